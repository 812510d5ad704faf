package com.belvivio.android.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A refund object of the mobile API, known by its id.
 */
public class Refund {

    public String id;

    /**
     * Parses one object; a missing "id" throws.
     */
    public static Refund fromJson(final String json) throws JSONException {
        final Refund obj = new Refund();
        obj.id = new JSONObject(json).getString("id");
        return obj;
    }

    /**
     * Parses an array of objects.
     */
    public static Collection<Refund> listFromJson(final String json) throws JSONException {
        final JSONArray jarr = new JSONArray(json);
        final List<Refund> list = new ArrayList<Refund>(jarr.length());
        for (int i = 0; i < jarr.length(); i++) {
            list.add(fromJson(jarr.get(i).toString()));
        }
        return list;
    }
}
