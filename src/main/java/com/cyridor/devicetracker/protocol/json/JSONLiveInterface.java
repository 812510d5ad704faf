package com.cyridor.devicetracker.protocol.json;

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

            public static void initNameMap() {
                for (Method v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Method getFromName(String name) {

                return sNameMap.get(name);
            }

        }
}
