/*
 * Declares the card payment requests and an enum that maps each one to its wire name and to GET or
 * POST. The Method table must be filled by initNameMap before getFromName can resolve a name.
 * Every request method takes a JSONObject of parameters, a JSONResponseListener and a payload
 * object, so all request-specific data travels in params.
 */
package com.cyridor.devicetracker.protocol.json;

import com.cyridor.web.JSONResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public interface JSONCardPayInterface {

    /**
     * The wire names mix a hyphenated style with a joined style; lookups use each name exactly as
     * written.
     */
    public enum Method {

            GET_REGISTERED_CARD   ("getregisteredcard", JSONMethodType.GET),
            GET_PAYMENT_STATE     ("payment-state", JSONMethodType.GET),
            GET_PAYMENT_REQUEST   ("payment-request", JSONMethodType.GET),
            GET_PAYMENT_RECEIPT   ("payment-receipt", JSONMethodType.GET),
            GET_PAYMENT_HISTORY   ("payment-history", JSONMethodType.GET),
            GET_PUBLIC_KEY        ("public-key", JSONMethodType.GET),
            GET_PROCESSOR_DATA    ("processor-data", JSONMethodType.GET),
            POST_ACCEPT_PAYMENT   ("accept-payment", JSONMethodType.POST),
            POST_DENY_PAYMENT     ("deny-payment", JSONMethodType.POST),
            POST_REGISTER_CARD    ("registercard", JSONMethodType.POST),
            POST_UNREGISTER_CARD  ("unregistercard", JSONMethodType.POST),
            POST_MAKE_PAYMENT_REQUEST ("makepaymentrequest", JSONMethodType.POST),
            ;

            /**
             * The table is empty until initNameMap runs, and it is shared by all callers of
             * getFromName.
             */
            public static HashMap<String,Method> sNameMap = new HashMap<>();

            public final String name;
            public final JSONMethodType type;

            Method(String name, JSONMethodType type) {
                this.name = name;
                this.type = type;
            }

            /**
             * Puts one entry per constant, for example "payment-state" maps to GET_PAYMENT_STATE
             * and "registercard" maps to POST_REGISTER_CARD.
             */
            public static void initNameMap() {
                for (Method v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Method getFromName(String name) {

                // Returns null for a name with no matching constant, and for any name while the
                // table is still empty.
                return sNameMap.get(name);
            }

        }

    /**
     * From here on, the signatures differ only in name, since each request carries its data in
     * params.
     */
    void doRegisterCard(JSONObject params, JSONResponseListener responseListener, Object payload);
    void doUnRegisterCard(JSONObject params, JSONResponseListener responseListener, Object payload);
    void doGetRegisteredCards(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getPaymentRequest(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getPaymentState(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getPaymentReceipt(JSONObject params, JSONResponseListener responseListener, Object payload);
    void doAcceptPayment(JSONObject params, JSONResponseListener responseListener, Object payload);
    void doDenyPayment(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getPaymentHistory(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getPublicKey(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getProcessorData(JSONObject params, JSONResponseListener responseListener, Object payload);
}
