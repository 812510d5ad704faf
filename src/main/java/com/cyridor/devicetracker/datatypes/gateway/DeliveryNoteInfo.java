/*
 * Holds receipt data (id, price, currency and payment type) with a JSON form that uses the same
 * keys for reading and writing.
 */
package com.cyridor.devicetracker.datatypes.gateway;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryNoteInfo {
    public String idReceipt;
    public float price;
    public String currency;
    public String paymentType;

    public DeliveryNoteInfo(){
        idReceipt = "";
        price = 0;
        currency = "";
        paymentType = "";
    }

    public DeliveryNoteInfo(JSONObject obj) {
        fromJSON(obj);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("idReceipt", idReceipt);
        obj.put("price", price);
        obj.put("currency", currency);
        obj.put("paymentType", paymentType);
        return obj;
    }

    /**
     * Absent string keys become empty strings. An absent or non-numeric price comes back from
     * optDouble as NaN, and the cast keeps it NaN.
     */
    public void fromJSON(JSONObject obj) {
        idReceipt = obj.optString("idReceipt");
        price = (float)obj.optDouble("price");
        currency = obj.optString("currency");
        paymentType = obj.optString("paymentType");
    }
}
