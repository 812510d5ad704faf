package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two outside map web services the client calls at fixed URLs:
 * <ul>
 * <li>MapQuest directions, GET https://open.mapquestapi.com/directions/v1/route?...&from=lat,lon&to=lat,lon
 * (OpenMapQuestRouteService): answers a straight-line route between the two points,
 * {"route":{"distance":km,"time":s,"shape":{"shapePoints":[fromLat,fromLon,toLat,toLon]}}}, the time
 * at 30 km/h; an endpoint at 0,0 gets the service's "unable to calculate route" (statuscode 602).</li>
 * <li>Google reverse geocoding, GET https://maps.googleapis.com/maps/api/geocode/json?latlng=lat,lon
 * (GWSGeocoder): answers the nearest address a run supplied with addAddress,
 * {"status":"OK","results":[{"formatted_address":...,"geometry":{"location":{"lat","lng"}}}]}, or
 * {"status":"ZERO_RESULTS","results":[]} when none was supplied.</li>
 * </ul>
 * The URLs use HTTPS on port 443, so a run starts this on port 443 with a key for both host names
 * and gives the JVM a hosts file (-Djdk.net.hosts.file) with the line
 * "127.0.0.1 open.mapquestapi.com maps.googleapis.com".
 */
public class MapServicesServer implements HttpHandler {
    static final double KMH = 30;

    static class Address {
        final String text;
        final double lat, lon;

        Address(String text, double lat, double lon) {
            this.text = text;
            this.lat = lat;
            this.lon = lon;
        }
    }

    private final HttpServer http;
    private final List<Address> addresses = new ArrayList<Address>();
    /** How often each point ("lat,lon") was looked up. */
    private final Map<String, Integer> lookups = new HashMap<String, Integer>();

    private MapServicesServer(int port, SSLContext tls) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = https;
        http.createContext("/directions/v1/route", this);
        http.createContext("/maps/api/geocode/json", this);
    }

    /** Starts the server over HTTPS with the given key on 127.0.0.1; port 0 takes any free port. */
    public static MapServicesServer start(int port, SSLContext tls) throws IOException {
        MapServicesServer server = new MapServicesServer(port, tls);
        server.http.start();
        return server;
    }

    /** The listening server, so that another outside service's stand-in can share its port. */
    public HttpServer server() {
        return http;
    }

    /** An address the reverse geocoder may answer. */
    public synchronized void addAddress(String text, double lat, double lon) {
        addresses.add(new Address(text, lat, lon));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JSONObject route(double[] from, double[] to) throws JSONException {
        // 0,0 is the client's "no point"; like the real service, no road leads there.
        if (from[0] == 0 && from[1] == 0 || to[0] == 0 && to[1] == 0) {
            return new JSONObject().put("route", new JSONObject().put("routeError", new JSONObject().put("errorCode", 2)))
                    .put("info", new JSONObject().put("statuscode", 602));
        }
        double km = km(from[0], from[1], to[0], to[1]);
        JSONArray shape = new JSONArray().put(from[0]).put(from[1]).put(to[0]).put(to[1]);
        return new JSONObject().put("route", new JSONObject()
                .put("distance", km)
                .put("time", (int) Math.round(km / KMH * 3600))
                .put("shape", new JSONObject().put("shapePoints", shape)));
    }

    /** How often the reverse geocoder was asked for this point. */
    public synchronized int lookups(double lat, double lon) {
        Integer n = lookups.get(lat + "," + lon);
        return n != null ? n : 0;
    }

    synchronized JSONObject geocode(double[] at) throws JSONException {
        lookups.put(at[0] + "," + at[1], lookups(at[0], at[1]) + 1);
        Address best = null;
        for (Address a : addresses) {
            if (best == null || km(at[0], at[1], a.lat, a.lon) < km(at[0], at[1], best.lat, best.lon)) best = a;
        }
        JSONArray results = new JSONArray();
        if (best != null) {
            results.put(new JSONObject().put("formatted_address", best.text).put("geometry",
                    new JSONObject().put("location", new JSONObject().put("lat", best.lat).put("lng", best.lon))));
        }
        return new JSONObject().put("status", best != null ? "OK" : "ZERO_RESULTS").put("results", results);
    }

    static double[] point(String latLon) {
        String[] p = latLon.split(",");
        return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : (query != null ? query : "").split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        byte[] body;
        int status = 200;
        try {
            JSONObject reply = ex.getRequestURI().getPath().startsWith("/directions")
                    ? route(point(q.get("from")), point(q.get("to")))
                    : geocode(point(q.get("latlng")));
            body = reply.toString().getBytes("UTF-8");
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
