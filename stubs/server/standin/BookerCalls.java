package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in dispatch server (see DispatchServer): /TaxiServer/booker (jobs, offers to
 * live vehicles, ratings, shared rides) and /TaxiServer/live (vehicle positions and infos,
 * app_options). Jobs go out as the ClientJob JSON the client sent, with the server's id,
 * company_id, when, filed, tzo, state, stimes (seconds), account.ewhen/driver, client.name,
 * extra.tags.fare/pname/clients and, for a rider who joined a shared ride, rideshare_ticket.
 */
class BookerCalls implements DispatchServer.Service {

    static final int F = DispatchServer.FAILURE;
    static final int INCOMPLETE_JOB = 0x10000 | F, MULTIPLE_ASAP_JOBS = 0x30000 | F, NO_AVAILABLE_VEHICLE = 0x70000 | F;
    static final int OPEN = 0x10000, CANCELED = 0x40000, CLIENTCANCEL = 0x80000, SHARED = 0x200000;
    /** Vehicle speed for pickup estimates (m/s), and how near a shared ride's pickup must be (m). */
    static final double SPEED = 10, SHARE_RANGE = 2000;

    final DispatchServer s;

    BookerCalls(DispatchServer s) {
        this.s = s;
    }

    @Override
    public JSONObject call(DispatchServer.Call c) throws JSONException {
        JSONObject d = c.data;
        long now = System.currentTimeMillis();
        switch (c.method) {
            // ---- live ----
            case "vlocs":
                return vehicleLocations(d.getJSONArray("bounds"), d.optInt("cid"));
            case "vinfos":
            case "assignedvinfos":
                return vehicleInfos(d.getJSONArray("co"));
            case "app_options":
                return s.branding != null ? new JSONObject().put("branding", s.branding) : new JSONObject();

            // ---- booker: booking ----
            case "addjob": {
                Model.User u = c.needUser();
                JSONObject jo = d.getJSONObject("job");
                checkComplete(jo);
                if (jo.optString("when_text").isEmpty()) {
                    for (Model.Job other : s.jobs.values()) {
                        if (other.user == u && other.isOpen() && other.when == 0) throw new DispatchServer.Fail(MULTIPLE_ASAP_JOBS);
                    }
                }
                if (d.has("share_criteria")) jo.put("share_criteria", d.getJSONObject("share_criteria"));
                Model.Job j = newJob(u, jo);
                JSONObject payment = d.optJSONObject("payment");
                if (payment != null) j.cardId = payment.optLong("card_id");
                return jobReply(j);
            }
            case "joinjob": {
                Model.User u = c.needUser();
                Model.Job shared = s.jobs.get(d.optLong("shared_job_id"));
                if (shared == null || !shared.isOpen() || !shared.body.has("share_criteria")) throw new DispatchServer.Fail(F);
                Model.Job j = newJob(u, d.getJSONObject("job"));
                JSONObject payment = d.optJSONObject("payment");
                if (payment != null) j.cardId = payment.optLong("card_id");
                j.sharedWith = shared;
                Model.JoinRequest r = new Model.JoinRequest();
                r.id = s.nextId++;
                r.shared = shared;
                r.joiner = j;
                s.joinRequests.add(r);
                boolean verify = shared.body.getJSONObject("share_criteria").optBoolean("verify_changes");
                decide(r, verify ? "PENDING" : "ACCEPTED");
                return jobReply(j).put("rideshare_ticket", new JSONObject().put("verification_state", j.ticket));
            }
            case "findjobs": {
                Model.User u = c.needUser();
                JSONObject from = d.getJSONObject("job").getJSONObject("route").getJSONObject("from");
                JSONArray shared = new JSONArray();
                for (Model.Job j : s.jobs.values()) {
                    if (j.user != u && j.isOpen() && j.state == 0 && j.sharedWith == null && j.body.has("share_criteria")
                            && DispatchServer.distance(lat(j), lon(j), from.optDouble("lat"), from.optDouble("lon")) <= SHARE_RANGE) {
                        shared.put(new JSONObject().put("job", jobJSON(j)).put("alternative", ride(j, 0, true)));
                    }
                }
                return new JSONObject().put("shared_jobs", shared).put("rideback_jobs", new JSONArray());
            }
            case "canceljob": {
                Model.Job j = own(c, d.optLong("jid"));
                if (!j.isOpen()) throw new DispatchServer.Fail(F);
                j.status = (j.status & ~OPEN) | CANCELED | CLIENTCANCEL;
                j.clo = now;
                j.modified = now;
                return jobReply(j);
            }
            case "updateroute": {
                Model.Job j = own(c, d.optLong("id"));
                if (!j.isOpen()) throw new DispatchServer.Fail(F);
                j.body.put("route", d.getJSONObject("route"));
                setFare(j);
                j.modified = now;
                return jobReply(j);
            }

            // ---- booker: offers to live vehicles ----
            case "offerjob": {
                Model.User u = c.needUser();
                Model.Vehicle v = s.vehicle(d.optInt("cid"), d.optInt("vid"));
                if (v == null || (v.flags & 2) == 0 || (v.flags & 256) != 0 || busy(v)) throw new DispatchServer.Fail(NO_AVAILABLE_VEHICLE);
                Model.Offer o = s.offers.get(d.optInt("offerid"));
                if (o == null || o.user != u) {
                    o = new Model.Offer();
                    o.id = (int) s.nextId++;
                    o.user = u;
                    o.jobBody = d.has("job") ? d.getJSONObject("job") : new JSONObject();
                    s.offers.put(o.id, o);
                }
                o.replies.put(v, 0);
                o.state = 0;
                return new JSONObject().put("offerid", o.id);
            }
            case "canceloffer": {
                Model.Offer o = s.offers.get(d.optInt("offerid"));
                if (o == null || o.user != c.needUser()) throw new DispatchServer.Fail(F);
                reply(o, 3);
                return new JSONObject();
            }

            // ---- booker: job look-ups ----
            case "job":
                return new JSONObject().put("job", jobJSON(own(c, d.optLong("id"))));
            case "openjobs":
            case "closedjobs": {
                Model.User u = c.needUser();
                boolean open = c.method.equals("openjobs");
                long since = d.optLong("ts");
                JSONArray list = new JSONArray();
                for (Model.Job j : s.jobs.values()) {
                    if (j.user == u && (open ? j.isOpen() || since > 0 && j.modified >= since : !j.isOpen())) list.put(jobJSON(j));
                }
                return new JSONObject().put("jobs", list).put("ts", now);
            }
            case "openjobtimes": {
                Model.User u = c.needUser();
                JSONArray times = new JSONArray();
                for (Model.Job j : s.jobs.values()) {
                    if (j.user == u && j.isOpen()) times.put(new JSONObject().put("id", j.id).put("ewhen", eta(j)));
                }
                return new JSONObject().put("times", times).put("ts", now);
            }
            case "pendingjob": {
                Model.User u = c.needUser();
                JSONObject r = new JSONObject().put("ts", now);
                JSONArray vlocs = new JSONArray();
                JSONArray ref = new JSONArray().put(0).put(0);
                Model.Job j = s.jobs.get(d.optLong("ajib"));
                if (j != null && j.user == u) {
                    // The job goes out when it changed since the client's copy (ajts, else ts).
                    if (j.modified >= d.optLong("ajts", d.optLong("ts"))) r.put("job", jobJSON(j));
                    if (j.vehicle != null && j.isOpen()) {
                        ref = new JSONArray().put(fix(j.vehicle.lon)).put(fix(j.vehicle.lat));
                        vlocs.put(new JSONArray().put(j.vehicle.cid).put(j.vehicle.vid).put(0).put(0));
                    }
                }
                r.put("ref", ref).put("vlocs", vlocs);
                Model.Offer last = null;
                for (Model.Offer o : s.offers.values()) {
                    if (o.user == u) last = o;
                }
                if (last != null) r.put("offer", offerJSON(last));
                return r;
            }
            case "jobvehicle": {
                Model.Job j = own(c, d.optLong("jobid"));
                JSONObject r = new JSONObject().put("job_id", j.id);
                if (j.vehicle != null) {
                    r.put("vinfo", j.vehicle.toJSON()).put("location", new JSONArray().put(fix(j.vehicle.lon)).put(fix(j.vehicle.lat)));
                }
                return r;
            }

            // ---- booker: rating, driver, passengers ----
            case "setjobrating": {
                JSONObject rating = d.getJSONObject("job_rating");
                Model.Job j = own(c, rating.optLong("job_id"));
                j.rating = rating;
                return new JSONObject().put("job_id", j.id);
            }
            case "jobrating": {
                Model.Job j = own(c, d.optLong("job_id"));
                return j.rating != null ? new JSONObject().put("job_rating", j.rating) : new JSONObject();
            }
            case "job_driver": {
                Model.Job j = own(c, d.optLong("job_id"));
                if (j.vehicle == null) throw new DispatchServer.Fail(F);
                return new JSONObject().put("driver", j.vehicle.driver());
            }
            case "driver_avatar":
                for (Model.Vehicle v : s.vehicles) {
                    if (v.driverId == d.optLong("driver_id")) return new JSONObject().put("avatar", v.driverAvatar);
                }
                throw new DispatchServer.Fail(F);
            case "passenger_avatars": {
                JSONArray avatars = new JSONArray();
                for (Model.User u : riders(own(c, d.optLong("job_id")))) {
                    avatars.put(new JSONObject().put("client_id", u.id).put("avatar_url", u.avatarUrl));
                }
                return new JSONObject().put("client_avatars", avatars);
            }

            // ---- booker: shared-ride verification (by the shared ride's owner) ----
            case "verify_shared_job": {
                Model.Job shared = own(c, d.optLong("job_id"));
                for (Model.JoinRequest r : s.joinRequests) {
                    if (r.id == d.optLong("verify_entry") && r.shared == shared) {
                        Model.User u = r.joiner.user;
                        JSONObject requester = new JSONObject().put("id", u.id).put("name", u.name()).put("phone", u.phone).put("picture_url", u.avatarUrl);
                        JSONObject request = new JSONObject().put("requester", requester)
                                .put("with", ride(shared, passengers(r.joiner), true)).put("without", ride(shared, 0, false));
                        return new JSONObject().put("join_request", request);
                    }
                }
                throw new DispatchServer.Fail(F);
            }
            case "shareverificationresponse": {
                Model.Job shared = own(c, d.optLong("job_id"));
                for (Model.JoinRequest r : s.joinRequests) {
                    if (r.shared == shared && r.state.equals("PENDING") && (!d.has("verify_entry") || r.id == d.optLong("verify_entry"))) {
                        decide(r, d.optBoolean("verified") ? "ACCEPTED" : "DENIED");
                    }
                }
                return new JSONObject();
            }
            case "verify_shared_job_ids": {
                Model.Job shared = own(c, d.optLong("jobid"));
                JSONArray ids = new JSONArray();
                for (Model.JoinRequest r : s.joinRequests) {
                    if (r.shared == shared && r.state.equals("PENDING")) ids.put(r.id);
                }
                return new JSONObject().put("verify_entries", ids);
            }
            default:
                throw new DispatchServer.Fail(F);
        }
    }

    // ---- state moves (DispatchServer's run methods) ----

    int advance(Model.Job j) {
        if (!j.isOpen()) throw new IllegalStateException("job " + j.id + " is closed");
        long now = System.currentTimeMillis();
        if (j.vehicle == null) {
            double best = Double.MAX_VALUE;
            for (Model.Vehicle v : s.vehicles) {
                double dist = DispatchServer.distance(v.lat, v.lon, lat(j), lon(j));
                if (v.cid == j.companyId && (v.flags & 256) == 0 && !busy(v) && dist < best) {
                    best = dist;
                    j.vehicle = v;
                }
            }
            if (j.vehicle == null) throw new IllegalStateException("no free vehicle of company " + j.companyId);
        } else if (j.state == 0) {
            j.state = 1;
            j.start = now;
        } else if (j.state == 1) {
            j.state = 2;
            j.arv = now;
        } else if (j.state == 2) {
            j.state = 3;
            j.pob = now;
        } else {
            j.state = 4;
            j.drp = now;
            j.clo = now;
            j.status &= ~OPEN;
        }
        j.modified = now;
        for (Model.JoinRequest r : s.joinRequests) {
            Model.Job rider = r.joiner;
            if (r.shared == j && r.state.equals("ACCEPTED") && rider.isOpen()) {
                rider.vehicle = j.vehicle;
                rider.state = j.state;
                rider.status = j.status;
                rider.start = j.start;
                rider.arv = j.arv;
                rider.pob = j.pob;
                rider.drp = j.drp;
                rider.clo = j.clo;
                rider.modified = now;
            }
        }
        return j.state;
    }

    long reply(Model.Offer o, int reply) {
        long jobId = 0;
        for (Map.Entry<Model.Vehicle, Integer> e : o.replies.entrySet()) {
            if (e.getValue() != 0) continue;
            e.setValue(reply);
            if (reply == 1) {
                Model.Vehicle v = e.getKey();
                try {
                    o.jobBody.put("company_id", v.cid);
                    o.job = newJob(o.user, o.jobBody);
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
                o.job.vehicle = v;
                o.job.state = 1;
                o.job.start = o.job.filed;
                jobId = o.job.id;
            }
        }
        o.state = 1;
        return jobId;
    }

    // ---- jobs ----

    /** A job needs a company and a pickup point. */
    private static void checkComplete(JSONObject jo) {
        JSONObject route = jo.optJSONObject("route");
        JSONObject from = route != null ? route.optJSONObject("from") : null;
        if (!jo.has("company_id") || from == null || (from.optDouble("lat", 0) == 0 && from.optDouble("lon", 0) == 0)) {
            throw new DispatchServer.Fail(INCOMPLETE_JOB);
        }
    }

    private Model.Job newJob(Model.User u, JSONObject jo) throws JSONException {
        checkComplete(jo);
        Model.Job j = new Model.Job();
        j.id = s.nextId++;
        j.user = u;
        j.body = new JSONObject(jo.toString());
        j.companyId = jo.getInt("company_id");
        j.filed = System.currentTimeMillis();
        j.modified = j.filed;
        String when = jo.optString("when_text");
        if (!when.isEmpty()) {
            try {
                j.when = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(when).getTime();
            } catch (ParseException e) {
                throw new DispatchServer.Fail(INCOMPLETE_JOB);
            }
        }
        setFare(j);
        s.jobs.put(j.id, j);
        return j;
    }

    /** The provider's estimate for the route goes into extra.tags.fare, with its name as pname. */
    private void setFare(Model.Job j) throws JSONException {
        JSONObject extra = j.body.optJSONObject("extra");
        if (extra == null) j.body.put("extra", extra = new JSONObject());
        JSONObject tags = extra.optJSONObject("tags");
        if (tags == null) extra.put("tags", tags = new JSONObject());
        int pidx = tags.optInt("pidx", extra.optInt("pidx"));
        Model.Provider p = null;
        for (Model.Provider candidate : s.providers) {
            if (pidx > 0 ? candidate.idx == pidx : candidate.did == j.companyId) p = candidate;
        }
        if (p != null) {
            tags.put("fare", p.fare(j.body.getJSONObject("route").optDouble("dist", 0)));
            if (!tags.has("pname") && !extra.has("pname")) tags.put("pname", p.name);
        }
    }

    private Model.Job own(DispatchServer.Call c, long id) {
        Model.Job j = s.jobs.get(id);
        if (j == null || j.user != c.needUser()) throw new DispatchServer.Fail(F);
        return j;
    }

    private boolean busy(Model.Vehicle v) {
        for (Model.Job j : s.jobs.values()) {
            if (j.vehicle == v && j.isOpen()) return true;
        }
        return false;
    }

    /** Estimated pickup (ms): for an assigned vehicle not yet there, its distance at SPEED. */
    private long eta(Model.Job j) {
        if (j.vehicle != null && j.state <= 1) {
            return System.currentTimeMillis() + (long) (1000 * DispatchServer.distance(j.vehicle.lat, j.vehicle.lon, lat(j), lon(j)) / SPEED);
        }
        return j.when;
    }

    JSONObject jobJSON(Model.Job j) throws JSONException {
        JSONObject o = new JSONObject(j.body.toString());
        o.put("id", j.id).put("company_id", j.companyId).put("when", j.when).put("filed", j.filed).put("tzo", DispatchServer.TZO);
        o.put("state", new JSONObject().put("vehicle", j.vehicle != null ? j.vehicle.vid : 0).put("status", j.status).put("state", j.state));
        o.put("stimes", new JSONObject().put("start", j.start / 1000).put("arv", j.arv / 1000).put("pob", j.pob / 1000)
                .put("drp", j.drp / 1000).put("clo", j.clo / 1000));
        JSONObject account = o.optJSONObject("account");
        if (account == null) o.put("account", account = new JSONObject());
        account.put("ewhen", j.isOpen() ? eta(j) / 1000 : 0).put("driver", j.vehicle != null ? j.vehicle.driverId : 0);
        JSONObject client = o.optJSONObject("client");
        if (client == null) o.put("client", client = new JSONObject());
        client.put("name", j.user.name()).put("phone", j.user.phone);
        JSONArray clients = new JSONArray();
        for (Model.User u : riders(j)) {
            clients.put(new JSONObject().put("name", u.name()).put("client_id", u.id).put("phone", u.phone));
        }
        o.getJSONObject("extra").getJSONObject("tags").put("clients", clients);
        if (j.ticket != null) o.put("rideshare_ticket", new JSONObject().put("verification_state", j.ticket));
        return o;
    }

    private JSONObject jobReply(Model.Job j) throws JSONException {
        return new JSONObject().put("job", jobJSON(j)).put("ts", System.currentTimeMillis());
    }

    private static double lat(Model.Job j) {
        return j.body.optJSONObject("route").optJSONObject("from").optDouble("lat");
    }

    private static double lon(Model.Job j) {
        return j.body.optJSONObject("route").optJSONObject("from").optDouble("lon");
    }

    private static int passengers(Model.Job j) {
        return j.body.optJSONObject("extra").optJSONObject("tags").optInt("passengers", 1);
    }

    // ---- shared rides ----

    /** Everyone riding in j: the shared ride's owner and the riders accepted into it. */
    private List<Model.User> riders(Model.Job j) {
        Model.Job ride = j.sharedWith != null && "ACCEPTED".equals(j.ticket) ? j.sharedWith : j;
        List<Model.User> users = new ArrayList<Model.User>();
        users.add(ride.user);
        for (Model.JoinRequest r : s.joinRequests) {
            if (r.shared == ride && r.state.equals("ACCEPTED")) users.add(r.joiner.user);
        }
        return users;
    }

    private void decide(Model.JoinRequest r, String state) {
        r.state = state;
        r.joiner.ticket = state;
        r.joiner.modified = r.shared.modified = System.currentTimeMillis();
        if (state.equals("ACCEPTED")) {
            r.shared.status |= SHARED;
            r.joiner.status |= SHARED;
        } else if (state.equals("DENIED")) {
            r.joiner.status = (r.joiner.status & ~OPEN) | CANCELED;
            r.joiner.clo = r.joiner.modified;
        }
    }

    /**
     * A ride as RideShareAlternative / RideShareJoinRequest show it: passengers already in the
     * ride plus more, the fare (1/1000 units) and what sharing saves (half the fare, 60 g CO2/km),
     * pickup, duration and time-zone offset in seconds.
     */
    private JSONObject ride(Model.Job j, int more, boolean shared) throws JSONException {
        int count = more;
        for (Model.JoinRequest r : s.joinRequests) {
            if (r.shared == j && r.state.equals("ACCEPTED")) count += passengers(r.joiner);
        }
        count += passengers(j);
        JSONObject route = j.body.getJSONObject("route");
        JSONObject fare = j.body.getJSONObject("extra").getJSONObject("tags").optJSONObject("fare");
        long base = fare != null ? (long) (fare.optDouble("price") * 1000) : 0;
        JSONObject money = new JSONObject().put("currency", fare != null ? fare.optString("currency") : "")
                .put("base_amount", base).put("saved_amount", shared ? base / 2 : 0);
        JSONObject env = new JSONObject().put("saved_co2", shared ? (long) (route.optDouble("dist") / 1000 * 60) : 0);
        long pickup = j.when != 0 ? j.when : eta(j) != 0 ? eta(j) : System.currentTimeMillis();
        return new JSONObject().put("passenger_count", count).put("savings", new JSONObject().put("fare", money).put("env", env))
                .put("expected_pickup", pickup / 1000).put("duration", route.optInt("edur")).put("timezone_offset", DispatchServer.TZO / 1000);
    }

    // ---- vehicles ----

    static int fix(double degrees) {
        return (int) (degrees * 1e6 + 0.5);
    }

    /** bounds: two [lon,lat] corners ×1e6; answers ref = the south-west corner, vlocs = [cid, vid, lon-ref, lat-ref]. */
    private JSONObject vehicleLocations(JSONArray bounds, int cid) throws JSONException {
        JSONArray a = bounds.getJSONArray(0), b = bounds.getJSONArray(1);
        int minLon = Math.min(a.getInt(0), b.getInt(0)), maxLon = Math.max(a.getInt(0), b.getInt(0));
        int minLat = Math.min(a.getInt(1), b.getInt(1)), maxLat = Math.max(a.getInt(1), b.getInt(1));
        JSONArray vlocs = new JSONArray();
        for (Model.Vehicle v : s.vehicles) {
            int lon = fix(v.lon), lat = fix(v.lat);
            if ((cid <= 0 || v.cid == cid) && (v.flags & 256) == 0 && lon >= minLon && lon <= maxLon && lat >= minLat && lat <= maxLat) {
                vlocs.put(new JSONArray().put(v.cid).put(v.vid).put(lon - minLon).put(lat - minLat));
            }
        }
        return new JSONObject().put("ref", new JSONArray().put(minLon).put(minLat)).put("vlocs", vlocs);
    }

    /** co: [{cid, vids}]; answers {"vinfos":[VehicleInfo], "companies":[{"cid","name"}]}. */
    private JSONObject vehicleInfos(JSONArray co) throws JSONException {
        JSONArray infos = new JSONArray(), companies = new JSONArray();
        for (int i = 0; i < co.length(); i++) {
            int cid = co.getJSONObject(i).getInt("cid");
            Model.Provider p = s.providerForCompany(cid);
            companies.put(new JSONObject().put("cid", cid).put("name", p != null ? p.name : ""));
            JSONArray vids = co.getJSONObject(i).getJSONArray("vids");
            for (int k = 0; k < vids.length(); k++) {
                Model.Vehicle v = s.vehicle(cid, vids.getInt(k));
                if (v != null) infos.put(v.toJSON());
            }
        }
        return new JSONObject().put("vinfos", infos).put("companies", companies);
    }

    private JSONObject offerJSON(Model.Offer o) throws JSONException {
        JSONArray replies = new JSONArray();
        for (Map.Entry<Model.Vehicle, Integer> e : o.replies.entrySet()) {
            replies.put(new JSONObject().put("cid", e.getKey().cid).put("vid", e.getKey().vid).put("reply", e.getValue()));
        }
        return new JSONObject().put("offerid", o.id).put("jobid", o.job != null ? o.job.id : 0).put("state", o.state).put("replies", replies);
    }
}
