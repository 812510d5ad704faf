/*
 * Lists the user methods with their wire names and GET or POST type. It maps wire names back to
 * constants the same way the dispatch enum does: initNameMap must run before getFromName finds
 * anything.
 */
package com.cyridor.devicetracker.protocol.json;

import java.util.HashMap;

public enum JSONUserInterface$Method {

    GET_MYUSERINFO("myuserinfo", JSONMethodType.GET),
    GET_MYCOMPANYINFO("mycompanyinfo", JSONMethodType.GET),
    GET_MYDRIVERINFO("mydriverinfo", JSONMethodType.GET),
    GET_SERVERSTATUS("serverstatus", JSONMethodType.GET),

    POST_DEVICELOGIN("devicelogin", JSONMethodType.POST),
    POST_DISPATCHLOGIN("dispatchlogin", JSONMethodType.POST),
    POST_DRIVERSETUP("driversetup", JSONMethodType.POST),
    POST_DRIVERSIGNUP("driversignup", JSONMethodType.POST),
    POST_LOGOUT("logout", JSONMethodType.POST),
    POST_UPDATEROLES("updateroles", JSONMethodType.POST),
    POST_PING("ping", JSONMethodType.POST);

    /**
     * Keyed by each constant's wire name; all seven names are distinct.
     */
    public static HashMap<String,JSONUserInterface$Method> sNameMap = new HashMap<>();

        public final String name;
        public final JSONMethodType type;

        JSONUserInterface$Method(String name, JSONMethodType type) {
            this.name = name;
            this.type = type;
        }

        public static void initNameMap() {
            for (JSONUserInterface$Method v : values()) {
                sNameMap.put(v.name, v);
            }
        }

        /**
         * Returns null for unknown names, for null, and for any name before initNameMap has run.
         */
        static public JSONUserInterface$Method getFromName(String name) {

            return sNameMap.get(name);
        }

    }
