package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in dispatch server (see DispatchServer): /TaxiServer/providers, the taxi
 * companies serving a pickup point with their fares and vehicle capacities, and
 * /TaxiServer/Places, named places a run supplies. The pickup is the ProviderQuery's "location"
 * {lat,lon}; providers within RANGE of it answer (all of them without a pickup).
 */
class ProviderCalls implements DispatchServer.Service {

    static final double RANGE = 50000;

    final DispatchServer s;
    final boolean places;

    ProviderCalls(DispatchServer s, boolean places) {
        this.s = s;
        this.places = places;
    }

    @Override
    public JSONObject call(DispatchServer.Call c) throws JSONException {
        JSONObject d = c.data;
        long now = System.currentTimeMillis();
        if (places) return placeCall(c.method, d);
        switch (c.method) {
            case "query": {
                JSONObject route = d.has("job") ? d.getJSONObject("job").optJSONObject("route") : null;
                JSONArray list = new JSONArray(), infos = new JSONArray();
                JSONObject processors = new JSONObject();
                for (Model.Provider p : near(d.optJSONObject("location"))) {
                    list.put(p.toJSON());
                    infos.put(new JSONObject().put("pid", p.id).put("fare", p.fare(route != null ? route.optDouble("dist", 0) : 0)));
                    processors.put(String.valueOf(p.idx), p.processor);
                }
                return new JSONObject().put("providers", list).put("infos", infos).put("splash", -1).put("ts", now)
                        .put("cardpay", new JSONObject().put("pidx_to_proc", processors));
            }
            case "caps": {
                JSONArray list = new JSONArray(), pcaps = new JSONArray();
                for (Model.Provider p : near(d.optJSONObject("location"))) {
                    list.put(p.toJSON());
                    pcaps.put(new JSONObject().put("pidx", p.idx).put("company_id", p.did)
                            .put("vehicle_types", p.vehicleTypes).put("vehicle_versions", p.vehicleVersions));
                }
                return new JSONObject().put("pcaps", pcaps).put("providers", list).put("ts", now);
            }
            case "multiple": {
                JSONArray ids = d.optJSONArray("ids"), list = new JSONArray();
                for (Model.Provider p : s.providers) {
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        if (ids.getLong(i) == p.id) list.put(p.toJSON());
                    }
                }
                return new JSONObject().put("providers", list);
            }
            case "call":
            case "rateride":
            case "rateprovider":
            case "suggestprovider":
            case "reporterror":
                return new JSONObject();
            default:
                throw new DispatchServer.Fail(DispatchServer.FAILURE);
        }
    }

    private List<Model.Provider> near(JSONObject from) {
        List<Model.Provider> list = new ArrayList<Model.Provider>();
        boolean any = from == null || (from.optDouble("lat", 0) == 0 && from.optDouble("lon", 0) == 0);
        for (Model.Provider p : s.providers) {
            if (any || DispatchServer.distance(p.lat, p.lon, from.optDouble("lat"), from.optDouble("lon")) <= RANGE) list.add(p);
        }
        return list;
    }

    /** query: places whose name holds "text"; popular, populardest: all; suggestplace adds one. */
    private JSONObject placeCall(String method, JSONObject d) throws JSONException {
        JSONArray list = new JSONArray();
        switch (method) {
            case "query":
            case "popular":
            case "populardest":
                String text = method.equals("query") ? d.optString("text").toLowerCase(Locale.ROOT) : "";
                for (Model.Place p : s.places) {
                    if (p.name.toLowerCase(Locale.ROOT).contains(text)) list.put(p.toJSON());
                }
                return new JSONObject().put("places", list);
            case "suggestplace": {
                JSONObject p = d.getJSONObject("placesuggestion");
                JSONObject at = p.optJSONObject("location");
                s.addPlace(p.optString("name"), at != null ? at.optDouble("lat") : 0, at != null ? at.optDouble("lon") : 0);
                return new JSONObject();
            }
            default:
                throw new DispatchServer.Fail(DispatchServer.FAILURE);
        }
    }
}
