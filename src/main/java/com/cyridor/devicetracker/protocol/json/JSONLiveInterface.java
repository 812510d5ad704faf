/*
 * Declares the live-vehicle location call and an enum of JSON method names, each paired with its
 * request type. getFromName looks names up in sNameMap, which starts empty, so initNameMap must
 * run before any lookup can succeed.
 */
package com.cyridor.devicetracker.protocol.json;

import com.cyridor.devicetracker.datatypes.FixBounds;
import com.cyridor.web.JSONResponseListener;

import java.util.HashMap;

public interface JSONLiveInterface {

    public enum Method {

            GET_VEHICLEINFOS("vinfos", JSONMethodType.GET),
            GET_VEHICLELOCATIONS("vlocs", JSONMethodType.GET);

            public static HashMap<String,Method> sNameMap = new HashMap<>();

            public final String name;
            public final JSONMethodType type;

            Method(String name, JSONMethodType type) {
                this.name = name;
                this.type = type;
            }

            /**
             * Each call puts every constant under its name again, so repeated calls leave the same
             * map. Until the first call, getFromName returns null for every name.
             */
            public static void initNameMap() {
                for (Method v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Method getFromName(String name) {

                return sNameMap.get(name);
            }

        }

    void doGetVehicleLocations(FixBounds bounds, int cid, JSONResponseListener responseListener, Object payload);
}
