package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Part of the stand-in for the taxi company's dispatch server (see DispatchServer): the records it
 * keeps in memory. Public fields are for runs that supply or look at data; the JSON they give is
 * what the client's datatypes read (BaseClient, Provider, VehicleInfo, PubDriverInfo, ClientCard).
 */
public class Model {

    public static class User {
        public long id;
        public String email, pwd, firstName, lastName, phone, country;
        public int phoneStatus, emailStatus;
        /** Device token handed out at sign-in; the client sends it back in "minf" and provider queries. */
        public String deviceToken;
        /** Facebook token linked to this account, or null. */
        public String fbToken;
        /** Last code sent by requestsmscode / requestpwdresetcode, or null. */
        public String smsCode, resetCode;
        public String avatarUrl = "";
        /** BaseAccount JSON objects (company accounts) a run gives this user. */
        public final JSONArray accounts = new JSONArray();
        /** What the client stored with setfavorites. */
        public JSONObject favorites = new JSONObject();

        public String name() {
            return firstName + " " + lastName;
        }

        /** BaseClient JSON. */
        JSONObject client() throws JSONException {
            return new JSONObject().put("id", id).put("email", email).put("first_name", firstName)
                    .put("last_name", lastName).put("phone", phone).put("country", country)
                    .put("phone_status", phoneStatus).put("email_status", emailStatus);
        }
    }

    public static class FacebookUser {
        public String token, email, firstName, lastName;
    }

    public static class Provider {
        public long id;
        public int idx, did, processor;
        public String name, number = "", country = "", city = "", currency = "EUR";
        public double lat, lon;
        /** Estimated fare: start price plus a price per km, in currency units. */
        public double fareStart = 5.0, farePerKm = 1.5;
        public boolean shareEnabled = true;
        public final JSONArray vehicleTypes = new JSONArray(), vehicleVersions = new JSONArray();

        /** Adds a vehicle type with one version of it (what the "caps" call reports). */
        public Provider addVehicleType(int type, String name, int seats, int luggage, int wc) throws JSONException {
            vehicleTypes.put(new JSONObject().put("id", type).put("name", name));
            vehicleVersions.put(new JSONObject().put("type", type).put("seats", seats).put("luggage", luggage).put("wc", wc));
            return this;
        }

        JSONObject toJSON() throws JSONException {
            return new JSONObject().put("id", id).put("idx", idx).put("name", name).put("number", number)
                    .put("did", did).put("country", country).put("city", city)
                    .put("location", new JSONObject().put("lat", lat).put("lon", lon))
                    .put("currency", new JSONArray().put(currency)).put("processor", processor)
                    .put("share_enabled", shareEnabled);
        }

        /** RideFare JSON for a ride of the given length: {"type":0 (estimate),"price","currency"}. */
        JSONObject fare(double metres) throws JSONException {
            double price = Math.round((fareStart + farePerKm * metres / 1000) * 100) / 100.0;
            return new JSONObject().put("type", 0).put("price", price).put("currency", currency);
        }
    }

    public static class Vehicle {
        public int cid, vid, uid, vtype, pidx, capacity = 4;
        /** VehicleInfo flags: 1 hireable, 2 hailable, 256 suspended. */
        public int flags = 3;
        public String callsign, type = "car", color = "yellow";
        public double lat, lon;
        public long driverId;
        public String driverFirstName = "", driverLastName = "", driverPhone = "", driverAvatar = "";
        /** PubDriverInfo categories shown: 1 first name, 2 last initial, 4 last name, 8 phone. */
        public int driverCat = 15;

        /** PubDriverInfo JSON. */
        JSONObject driver() throws JSONException {
            return new JSONObject().put("id", driverId).put("cid", cid).put("first_name", driverFirstName)
                    .put("last_name", driverLastName).put("phone_number", driverPhone).put("cat", driverCat);
        }

        /** VehicleInfo JSON. */
        JSONObject toJSON() throws JSONException {
            JSONObject tags = new JSONObject().put("type", type).put("color", color).put("capacity", capacity).put("pidx", pidx);
            return new JSONObject().put("uid", uid).put("cid", cid).put("vid", vid).put("num", vid).put("vtype", vtype)
                    .put("f", flags).put("callsign", callsign).put("tags", tags).put("driver", driver());
        }
    }

    public static class Job {
        public long id;
        public User user;
        /** The job object as the client sent it; server-kept fields are written over it on the way out. */
        JSONObject body;
        public int companyId;
        public long when, filed;
        public int status = 0x10000, state;
        public Vehicle vehicle;
        /** State times in ms: callout, arrived, on board, dropped off, closed. */
        public long start, arv, pob, drp, clo;
        /** Last change, in ms; "openjobs" resends closed jobs changed since the client's "ts". */
        long modified;
        JSONObject rating;
        long cardId;
        /** For a job that joined a shared ride: that ride's job, and the verification state. */
        Job sharedWith;
        String ticket;

        boolean isOpen() {
            return (status & 0x10000) != 0;
        }
    }

    public static class Offer {
        public int id;
        User user;
        /** The job the client offered, and the job made of it once a vehicle accepts. */
        JSONObject jobBody;
        Job job;
        /** 0 while a vehicle has not replied, then 1. */
        public int state;
        /** Reply per offered vehicle: 0 none yet, 1 accepted, 2 timeout, 3 client cancel, 10 declined ... */
        final LinkedHashMap<Vehicle, Integer> replies = new LinkedHashMap<Vehicle, Integer>();
    }

    public static class Card {
        public long id;
        User user;
        public int companyId = -1, processor;
        public String masked, brand, merchant = "";

        /** ClientCard JSON. */
        JSONObject toJSON() throws JSONException {
            return new JSONObject().put("id", id).put("entity_id", user.id).put("company_id", companyId)
                    .put("masked_number", masked).put("brand", brand).put("processor", processor).put("merchant_name", merchant);
        }
    }

    public static class Payment {
        Job job;
        Card card;
        /** CardPayState status: 0-2 requested, 5-6 processing, 8 paid, 21 client cancel, 22 driver cancel, 102 error. */
        public int status;
        public long base, extra, requested, closed;
        public String currency, token = "";
    }

    public static class JoinRequest {
        public long id;
        Job shared, joiner;
        /** RideShareTicket verification state: PENDING, ACCEPTED or DENIED. */
        public String state;
    }

    public static class Place {
        public long id;
        public String name;
        public double lat, lon;

        JSONObject toJSON() throws JSONException {
            return new JSONObject().put("id", id).put("name", name).put("location", new JSONObject().put("lat", lat).put("lon", lon));
        }
    }
}
