/*
 * Declares how a notification builds its JSON object, and an enum of notification actions keyed by
 * their wire names. getAction looks names up in sNameMap, which stays empty until initNameMap
 * runs.
 */
package com.cyridor.devicetracker.protocol.json;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONNotificationInterface {

    public enum Action {
            CARDPAY_REQUEST ("cardpay_request"),
            CARDPAY_STATE_UPDATE ("cardpay_state_update"),
            /**
             * The HashMap matches names by exact case, so "cardpay_request" finds CARDPAY_REQUEST
             * but "CARDPAY_REQUEST" finds null, while "JOB_UPDATED" finds JOB_UPDATE.
             */
            JOB_UPDATE ("JOB_UPDATED"),
            VERIFY_REQUEST ("VERIFY_REQUEST"),
            VERIFY_UPDATE ("VERIFY_UPDATE")
            ;

            public static HashMap<String,Action> sNameMap = new HashMap<>();

            public final String name;

            Action(String name) {
                this.name = name;
            }

            public static void initNameMap() {
                for (Action v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Action getAction(String name) {

                return sNameMap.get(name);
            }

        }

    JSONObject getNotifyJSON() throws JSONException;
}
