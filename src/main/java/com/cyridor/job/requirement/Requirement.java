package com.cyridor.job.requirement;

import org.json.JSONObject;

/**
 * A requirement that a zone or a provider puts on a job. The app only collects them.
 */
public class Requirement {

    /**
     * Returns null when there is no object to read.
     */
    public static Requirement createFromJSON(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        return new Requirement();
    }
}
