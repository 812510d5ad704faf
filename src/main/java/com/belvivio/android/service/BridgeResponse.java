/*
 * Parses the token bridge's JSON into a tree of nullable parts: a Transaction holding Processing
 * (result and return status) and Identification (token). parse builds each level only when its
 * JSON object is present, so callers must null-check every getter chain. The raw text is kept for
 * toString.
 */
package com.belvivio.android.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the token bridge, the JSON inside the JSONP wrapper:
 * {"transaction":{"processing":{"result":"ACK","return":{"code":..,"message":..}},
 * "identification":{"token":..}}}. A missing part is left null.
 */
public final class BridgeResponse {

    private final String raw;

    private Transaction transaction;

    private BridgeResponse(final String raw) {
        this.raw = raw;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * @return the reply as received
     */
    @Override
    public String toString() {
        return raw;
    }

    public static BridgeResponse parse(final String json) throws JSONException {
        final BridgeResponse obj = new BridgeResponse(json);
        // optJSONObject yields null both for a missing key and for a non-object value, so either
        // case leaves transaction null instead of throwing.
        final JSONObject jtrans = new JSONObject(json).optJSONObject("transaction");
        if (jtrans != null) {
            obj.transaction = new Transaction();
            final JSONObject jproc = jtrans.optJSONObject("processing");
            if (jproc != null) {
                obj.transaction.processing = new Processing();
                // isNull treats a missing key and JSON null alike, so the result becomes null
                // rather than the string "null".
                obj.transaction.processing.result = jproc.isNull("result") ? null : jproc.getString("result");
                if (!jproc.isNull("return")) {
                    // The return value is reserialized and parsed separately by
                    // BridgeProcessingReturn.parse.
                    obj.transaction.processing.returnStatus =
                            BridgeProcessingReturn.parse(jproc.get("return").toString());
                }
            }
            final JSONObject jident = jtrans.optJSONObject("identification");
            if (jident != null) {
                obj.transaction.identification = new Identification();
                // Same null handling as result: an identification object without a token still
                // gives a non-null Identification whose token is null.
                obj.transaction.identification.token = jident.isNull("token") ? null : jident.getString("token");
            }
        }
        return obj;
    }

    public static final class Transaction {

        private Processing processing;

        private Identification identification;

        public Processing getProcessing() {
            return processing;
        }

        public Identification getIdentification() {
            return identification;
        }
    }

    public static final class Processing {

        private String result;

        private BridgeProcessingReturn returnStatus;

        public String getResult() {
            return result;
        }

        public BridgeProcessingReturn getReturnStatus() {
            return returnStatus;
        }
    }

    public static final class Identification {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
