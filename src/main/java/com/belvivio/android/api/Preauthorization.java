/*
 * Preauthorization carries only an API id and is built two ways: fromJson and listFromJson parse
 * it from API JSON, while the Parcel constructor restores it from what writeToParcel wrote, so it
 * can travel inside Android Parcels.
 */
package com.belvivio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.service.PreauthorizationCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A preauthorization object of the mobile API, known by its id.
 */
public class Preauthorization implements Parcelable {

    public static final Parcelable.Creator<Preauthorization> CREATOR = new PreauthorizationCreator();

    public String id;

    private Preauthorization() {

    }

    public Preauthorization(final Parcel parcel) {
        // Must read the same fields in the same order that writeToParcel writes them; adding a
        // field means changing both together.
        this.id = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.id);
    }

    /**
     * Parses one object; a missing "id" throws.
     */
    public static Preauthorization fromJson(final String json) throws JSONException {
        final Preauthorization obj = new Preauthorization();
        obj.id = new JSONObject(json).getString("id");
        return obj;
    }

    /**
     * Parses an array of objects.
     */
    public static Collection<Preauthorization> listFromJson(final String json) throws JSONException {
        final JSONArray jarr = new JSONArray(json);
        final List<Preauthorization> list = new ArrayList<Preauthorization>(jarr.length());
        for (int i = 0; i < jarr.length(); i++) {
            // Each element is reserialized and parsed by fromJson, so one element without "id"
            // fails the whole list.
            list.add(fromJson(jarr.get(i).toString()));
        }
        return list;
    }
}
