/*
 * Payment carries only an API id and is built two ways: fromJson and listFromJson parse it from
 * API JSON, while the Parcel constructor restores it from what writeToParcel wrote, so it can
 * travel inside Android Parcels.
 */
package com.belvivio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.service.PaymentCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment object of the mobile API, known by its id.
 */
public class Payment implements Parcelable {

    public static final Parcelable.Creator<Payment> CREATOR = new PaymentCreator();

    public String id;

    private Payment() {

    }

    public Payment(final Parcel parcel) {
        // Must read the same fields in the same order that writeToParcel writes them; adding a
        // field means changing both together.
        this.id = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true since only the id string
        // is written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.id);
    }

    /**
     * Parses one object; a missing "id" throws.
     */
    public static Payment fromJson(final String json) throws JSONException {
        final Payment obj = new Payment();
        obj.id = new JSONObject(json).getString("id");
        return obj;
    }

    /**
     * Parses an array of objects.
     */
    public static Collection<Payment> listFromJson(final String json) throws JSONException {
        final JSONArray jarr = new JSONArray(json);
        final List<Payment> list = new ArrayList<Payment>(jarr.length());
        for (int i = 0; i < jarr.length(); i++) {
            // Each element is reserialized and parsed by fromJson, so one element without "id"
            // fails the whole list with a JSONException.
            list.add(fromJson(jarr.get(i).toString()));
        }
        return list;
    }
}
