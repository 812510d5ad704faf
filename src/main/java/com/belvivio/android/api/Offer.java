package com.belvivio.android.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A offer object of the mobile API, known by its id.
 */
public class Offer {

    public String id;

    /**
     * Parses one object; a missing "id" throws.
     */
    public static Offer fromJson(final String json) throws JSONException {
        final Offer obj = new Offer();
        obj.id = new JSONObject(json).getString("id");
        return obj;
    }

    /**
     * Parses an array of objects.
     */
    public static Collection<Offer> listFromJson(final String json) throws JSONException {
        final JSONArray jarr = new JSONArray(json);
        final List<Offer> list = new ArrayList<Offer>(jarr.length());
        for (int i = 0; i < jarr.length(); i++) {
            list.add(fromJson(jarr.get(i).toString()));
        }
        return list;
    }
}
