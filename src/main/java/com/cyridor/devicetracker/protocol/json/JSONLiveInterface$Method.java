package com.cyridor.devicetracker.protocol.json;

import java.util.HashMap;

public enum JSONLiveInterface$Method {

        GET_VEHICLEINFOS("vinfos", JSONMethodType.GET),
        GET_VEHICLELOCATIONS("vlocs", JSONMethodType.GET);

        public static HashMap<String,JSONLiveInterface$Method> sNameMap = new HashMap<>();

        public final String name;
        public final JSONMethodType type;

        JSONLiveInterface$Method(String name, JSONMethodType type) {
            this.name = name;
            this.type = type;
        }

        public static void initNameMap() {
            for (JSONLiveInterface$Method v : values()) {
                sNameMap.put(v.name, v);
            }
        }

        static public JSONLiveInterface$Method getFromName(String name) {

            return sNameMap.get(name);
        }

    }
