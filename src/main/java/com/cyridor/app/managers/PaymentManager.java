/*
 * Keeps the signed-in user's cards and, per job id, the payment request, card processor, state and
 * receipt, plus the payment-history lists. Each load or action is sent through PaymentService with
 * this object as the reply listener. The userData travels with the request and comes back
 * unchanged: a boxed Long job id, a PaymentCallback, a PublicKeyCallback or null. handleSuccess
 * and handleFailure pick the case from the method name, fill the maps and notify listeners.
 * Session event 8 starts the card load and event 11 empties everything. Payment pushes are moved
 * onto the main looper before they touch the maps.
 */
package com.cyridor.app.managers;

import android.os.Handler;
import android.os.Looper;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.payment.gateway.CardTokenizerCallback;
import com.cyridor.app.payment.gateway.GatewayInitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.belvivio.Belvivio;
import com.cyridor.app.payment.gateway.eway.Eway;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.common.cardpay.CardPayReceipt;
import com.cyridor.common.cardpay.CardPayRequest;
import com.cyridor.common.cardpay.CardPayState;
import com.cyridor.common.cardpay.ClientCard;
import com.cyridor.common.cardpay.JobCardPayMeta;
import com.cyridor.devicetracker.protocol.json.JSONCardPayInterface;
import com.cyridor.services.PaymentService;
import com.cyridor.web.JSONResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card payments through PaymentService: the user's registered cards (fetched on sign-in), card
 * registration through a payment gateway, and per job the payment request, state and receipt a
 * driver's request leads to, kept here once loaded. Listeners get (event, data) where data is the
 * job id as a Long unless said otherwise:
 * 1 card registered (the card), 2 registration failed, 3 card list reloaded, 4 unregistration
 * failed, 5 / 6 request loaded / failed, 12 state loaded, 13 receipt loaded (followed by 16),
 * 14 / 15 history loaded / failed, 17 receipt failed, 18 / 19 processor data loaded (the
 * JSONObject) / failed.
 */
public class PaymentManager implements JSONResponseListener, ClientSessionManager.ClientSessionListener {

    /**
     * notifyEvent calls every subscribed listener in the order it subscribed.
     */
    public interface PaymentManagerListener {
        void onPaymentManagerEvent(int event, Object data);
    }

    /**
     * Carried as userData of the register-card request and cast back for POST_REGISTER_CARD;
     * registerCard also calls onFailure directly when the gateway cannot tokenize.
     */
    public interface PaymentCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Carried as userData of getPublicKey; the provider index and key are read from the reply, as
     * 0 and null when absent.
     */
    public interface PublicKeyCallback {
        void publicKeyReceived(int providerIdx, String publicKey);
        void publicKeyNotReceived();
    }

    /**
     * Used only as PaymentManagerResponse<Void> for accepting a payment; value is then null and
     * data is the server's reply object.
     */
    public interface PaymentManagerResponse<T> {
        void onSuccess(T value, Object data);
    }

    /**
     * These constants are private, so listeners compare against the literal numbers listed in the
     * class comment.
     */
    private static final int EVENT_CARD_REGISTERED = 1;
    private static final int EVENT_CARD_REGISTER_FAILED = 2;
    private static final int EVENT_CARDS_RELOADED = 3;
    private static final int EVENT_CARD_UNREGISTER_FAILED = 4;
    private static final int EVENT_REQUEST_LOADED = 5;
    private static final int EVENT_REQUEST_FAILED = 6;
    private static final int EVENT_STATE_LOADED = 12;
    private static final int EVENT_RECEIPT_UPDATED = 13;
    private static final int EVENT_HISTORY_LOADED = 14;
    private static final int EVENT_HISTORY_FAILED = 15;
    private static final int EVENT_RECEIPT_LOADED = 16;
    private static final int EVENT_RECEIPT_FAILED = 17;
    private static final int EVENT_PROCESSOR_DATA = 18;
    private static final int EVENT_PROCESSOR_DATA_FAILED = 19;

    private CyriDorAppBase mApp;
    private PaymentService mPaymentService;
    /**
     * Bound to the main looper so that work posted from push handling runs on the same thread as
     * the rest of this class.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<PaymentManagerListener> mListeners = new ArrayList<PaymentManagerListener>();

    /**
     * Replaced by a new list on reload and sign-out rather than cleared, so a list obtained
     * earlier from getRegisteredCards keeps its old contents; a newly registered card is appended
     * to the current list.
     */
    private ArrayList<ClientCard> mRegisteredCards = new ArrayList<ClientCard>();
    /**
     * One gateway per processor, so a gateway initialised once (Belvivio's SDK is, for the whole
     * process) is reused.
     */
    private HashMap<Integer, PaymentGateway> mGateways = new HashMap<Integer, PaymentGateway>();

    /**
     * Each map is keyed by job id and filled only from server replies whose userData is that id.
     */
    private HashMap<Long, CardPayRequest> mRequests = new HashMap<Long, CardPayRequest>();
    /**
     * Taken from the reply's "processor" with optInt, so it is 0 when the reply leaves it out.
     */
    private HashMap<Long, Integer> mProcessors = new HashMap<Long, Integer>();
    private HashMap<Long, CardPayState> mStates = new HashMap<Long, CardPayState>();
    private HashMap<Long, CardPayReceipt> mReceipts = new HashMap<Long, CardPayReceipt>();
    /**
     * One pending response per job; a second accept for the same job before the reply replaces the
     * first response, which is then never told.
     */
    private HashMap<Long, PaymentManagerResponse<Void>> mAcceptResponses = new HashMap<Long, PaymentManagerResponse<Void>>();

    /**
     * The three history lists are swapped whole when a history reply arrives or the user signs
     * out.
     */
    private List<JobCardPayMeta> mOpenRequestsMeta = new ArrayList<JobCardPayMeta>();
    private List<JobCardPayMeta> mReceiptsMeta = new ArrayList<JobCardPayMeta>();
    private List<JobCardPayMeta> mFailedRequestsMeta = new ArrayList<JobCardPayMeta>();

    /**
     * Only subscribes here; the card list is fetched when the session reports sign-in.
     */
    public PaymentManager(CyriDorAppBase app) {
        mApp = app;
        mPaymentService = new PaymentService(app.getNetErrorManager());
        app.getClientSessionManager().subscribe(this);
    }

    public void subscribe(PaymentManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unsubscribe(PaymentManagerListener listener) {
        mListeners.remove(listener);
    }

    private void notifyEvent(int event, Object data) {
        // A copy, so listeners may unsubscribe while being told.
        for (PaymentManagerListener listener : new ArrayList<PaymentManagerListener>(mListeners)) {
            listener.onPaymentManagerEvent(event, data);
        }
    }

    /**
     * The cards are fetched on sign-in and dropped, with everything else, on sign-out.
     */
    @Override
    public void onClientSessionEvent(int event, Object data) {
        // Session events other than 8 and 11 leave the state alone.
        switch (event) {
            case 8: // signed in
                loadRegisteredCards();
                break;
            case 11: // signed out
                mRegisteredCards = new ArrayList<ClientCard>();
                mRequests.clear();
                mProcessors.clear();
                mStates.clear();
                mReceipts.clear();
                mOpenRequestsMeta = new ArrayList<JobCardPayMeta>();
                mReceiptsMeta = new ArrayList<JobCardPayMeta>();
                mFailedRequestsMeta = new ArrayList<JobCardPayMeta>();
                // Event 3 with the empty list lets card screens clear themselves.
                notifyEvent(EVENT_CARDS_RELOADED, null);
                break;
        }
    }

    // ---- cards ----

    public ArrayList<ClientCard> getRegisteredCards() {
        return mRegisteredCards;
    }

    /**
     * Each card's processor is compared with the first card's. An empty list returns false without
     * reaching get(0). With processors 1, 1, 2 the third card differs and the method returns true.
     */
    public boolean hasCardsWithSeveralProcessors() {
        for (ClientCard card : mRegisteredCards) {
            if (card.processor != mRegisteredCards.get(0).processor) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first card of that processor registered for the company (dispatch id) or for any
     * company; null when there is none.
     */
    public ClientCard getCardForCompany(int companyId, int processor) {
        // Cards are tried in list order. If a company_id -1 card of processor 2 comes before a
        // company-5 card of processor 2, the -1 card is returned for company 5.
        for (ClientCard card : mRegisteredCards) {
            if ((card.company_id == companyId || card.company_id == -1) && card.processor == processor) {
                return card;
            }
        }
        return null;
    }

    private void loadRegisteredCards() {
        // The card request needs no parameters and no userData; the reply replaces the whole list.
        mPaymentService.doGetRegisteredCards(new JSONObject(), this, null);
    }

    /**
     * Gets the gateway key of the provider (its idx) from the server.
     */
    public void getPublicKey(int providerIdx, PublicKeyCallback callback) {
        try {
            // The callback rides as userData so the reply or failure can reach it.
            mPaymentService.getPublicKey(new JSONObject().put("pidx", providerIdx), this, callback);
        } catch (JSONException e) {
            callback.publicKeyNotReceived();
        }
    }

    /**
     * Processor 1 is Belvivio, 2 Eway; any other processor fails to initialise.
     */
    public void getGateway(int processor, String key, GatewayInitCallback callback) {
        // A cached gateway is reused, but init is called with the given key on every call. An
        // unknown processor is never cached, so each call fails again.
        PaymentGateway gateway = mGateways.get(processor);
        if (gateway == null) {
            switch (processor) {
                case Belvivio.GATEWAY:
                    gateway = new Belvivio(mApp);
                    break;
                case Eway.GATEWAY:
                    gateway = new Eway(mApp);
                    break;
                default:
                    callback.gatewayFailedToInitialize();
                    return;
            }
            mGateways.put(processor, gateway);
        }
        gateway.init(key, callback);
    }

    /**
     * The gateway turns the card into token data, which is registered with the server. Success
     * adds the card and gives event 1, then callback.onSuccess; any failure gives
     * callback.onFailure, a failure of the server also event 2.
     */
    public void registerCard(PaymentGateway gateway, int companyId, String cardholder, String cardNumber, String expiryDate,
            String securityCode, final PaymentCallback callback) {
        // The session's profile is handed to the gateway along with the card fields.
        gateway.registerCard(mApp.getClientSessionManager().getProfile(), companyId, cardholder, cardNumber, expiryDate, securityCode,
                new CardTokenizerCallback() {
                    @Override
                    public void onSuccess(JSONObject tokenData) {
                        // The caller's callback is forwarded as userData, so the register-card
                        // reply or failure can call it.
                        mPaymentService.doRegisterCard(tokenData, PaymentManager.this, callback);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A tokenizing failure never reaches the server, so no event 2 is sent,
                        // only callback.onFailure.
                        e.printStackTrace();
                        callback.onFailure();
                    }
                });
    }

    public void unregisterCard(long cardId) {
        try {
            // On success the whole card list is reloaded (event 3) rather than the card being
            // removed locally.
            mPaymentService.doUnRegisterCard(new JSONObject().put("card_id", cardId), this, null);
        } catch (JSONException e) {
            notifyEvent(EVENT_CARD_UNREGISTER_FAILED, null);
        }
    }

    // ---- payment of a job ----

    public CardPayRequest getRequest(long jobId) {
        return mRequests.get(jobId);
    }

    /**
     * The processor of the card the job's request is paid with; 0 until the request is loaded.
     */
    public int getProcessor(long jobId) {
        // The Integer is unboxed only when present, so an unknown job yields 0 instead of a
        // NullPointerException.
        Integer processor = mProcessors.get(jobId);
        return processor != null ? processor.intValue() : 0;
    }

    public CardPayState getState(long jobId) {
        return mStates.get(jobId);
    }

    public CardPayReceipt getReceipt(long jobId) {
        return mReceipts.get(jobId);
    }

    public void loadRequest(long jobId) {
        // The job id is boxed to a Long as userData; the reply cases cast it back to find the map
        // key.
        mPaymentService.getPaymentRequest(jobParams(jobId), this, jobId);
    }

    public void loadState(long jobId) {
        mPaymentService.getPaymentState(jobParams(jobId), this, jobId);
    }

    public void loadReceipt(long jobId) {
        mPaymentService.getPaymentReceipt(jobParams(jobId), this, jobId);
    }

    /**
     * Processor data is not kept; the reply object itself is passed with event 18.
     */
    public void getProcessorData(long jobId) {
        mPaymentService.getProcessorData(jobParams(jobId), this, jobId);
    }

    /**
     * Accepts the job's request with a tip (extra, in thousandths like the amounts). card_name and
     * phone_number are left out when null. response is told on success, after which the state is
     * reloaded.
     */
    public void acceptTransaction(long jobId, long extra, String card_name, String phone_number, PaymentManagerResponse<Void> response) {
        try {
            JSONObject params = jobParams(jobId);
            params.put("extra", extra);
            params.put("card_name", card_name);
            params.put("phone_number", phone_number);
            // The response is stored before sending so the reply can find it. If building the
            // params throws, nothing is stored or sent and response is never told.
            mAcceptResponses.put(jobId, response);
            mPaymentService.doAcceptPayment(params, this, jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The state is reloaded once the server has the answer.
     */
    public void denyTransaction(long jobId) {
        // Unlike accept, no caller callback is kept; only the state reload follows.
        mPaymentService.doDenyPayment(jobParams(jobId), this, jobId);
    }

    /**
     * A push said the job has a new payment request: the one kept here is stale.
     */
    public void onCardRequestUpdate(final long jobId, long ts) {
        // Pushes are handled on the GCM service's own thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the cached request is dropped; nothing reloads it, so getRequest returns
                // null until loadRequest is called.
                mRequests.remove(jobId);
            }
        });
    }

    /**
     * A push said the job's payment state changed: it is reloaded (event 12).
     */
    public void onCardPayStateUpdate(final long jobId, long ts) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reload is started on the main thread; its reply gives event 12.
                loadState(jobId);
            }
        });
    }

    // ---- history ----

    public void getPaymentHistory(long userId) {
        try {
            // If building the params throws, listeners hear event 15 at once and no request is
            // sent.
            mPaymentService.getPaymentHistory(new JSONObject().put("user_id", userId), this, null);
        } catch (JSONException e) {
            notifyEvent(EVENT_HISTORY_FAILED, null);
        }
    }

    public List<JobCardPayMeta> getOpenRequestsMeta() {
        return mOpenRequestsMeta;
    }

    public List<JobCardPayMeta> getReceiptsMeta() {
        return mReceiptsMeta;
    }

    public List<JobCardPayMeta> getFailedRequestsMeta() {
        return mFailedRequestsMeta;
    }

    // ---- replies ----

    private static JSONObject jobParams(long jobId) {
        // If the put throws, the caller gets an empty params object and the request goes out
        // without "job_id".
        JSONObject params = new JSONObject();
        try {
            params.put("job_id", jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * optJSONArray yields null when the key is missing or not an array; the null check then gives
     * an empty list.
     */
    private static <T> ArrayList<T> readList(JSONArray array, Class<T> type) throws JSONException {
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JSONMapper.fromJSON(array.getJSONObject(i), type));
        }
        return list;
    }

    @Override
    public void handleSuccess(String method, Object userData, JSONObject data) {
        try {
            switch (JSONCardPayInterface.Method.getFromName(method)) {
                case GET_REGISTERED_CARD:
                    // A reply without "cards" gives an empty card list, not a failure.
                    mRegisteredCards = readList(data.optJSONArray("cards"), ClientCard.class);
                    notifyEvent(EVENT_CARDS_RELOADED, null);
                    break;
                case POST_REGISTER_CARD: {
                    // A reply without "card" throws here and reaches the catch, which calls
                    // handleFailure; that gives event 2 and callback.onFailure.
                    ClientCard card = JSONMapper.fromJSON(data.getJSONObject("card"), ClientCard.class);
                    mRegisteredCards.add(card);
                    notifyEvent(EVENT_CARD_REGISTERED, card);
                    ((PaymentCallback) userData).onSuccess();
                    break;
                }
                case POST_UNREGISTER_CARD:
                    loadRegisteredCards();
                    break;
                case GET_PUBLIC_KEY:
                    ((PublicKeyCallback) userData).publicKeyReceived(data.optInt("pidx"), data.optString("key", null));
                    break;
                case GET_PAYMENT_REQUEST:
                    // The job id is used once for the request and once for the processor; a reply
                    // without "request" throws and gives event 6 through handleFailure.
                    mRequests.put((Long) userData, JSONMapper.fromJSON(data.getJSONObject("request"), CardPayRequest.class));
                    mProcessors.put((Long) userData, data.optInt("processor"));
                    notifyEvent(EVENT_REQUEST_LOADED, userData);
                    break;
                case GET_PAYMENT_STATE:
                    mStates.put((Long) userData, JSONMapper.fromJSON(data.getJSONObject("state"), CardPayState.class));
                    notifyEvent(EVENT_STATE_LOADED, userData);
                    break;
                case GET_PAYMENT_RECEIPT:
                    mReceipts.put((Long) userData, JSONMapper.fromJSON(data.getJSONObject("receipt"), CardPayReceipt.class));
                    notifyEvent(EVENT_RECEIPT_UPDATED, userData);
                    // Both events carry the same job id, 13 first and then 16.
                    notifyEvent(EVENT_RECEIPT_LOADED, userData);
                    break;
                case POST_ACCEPT_PAYMENT:
                    // The Long userData equals the stored Long key, so the pending response is
                    // found and removed. It is told before the state reload begins.
                    PaymentManagerResponse<Void> response = mAcceptResponses.remove(userData);
                    if (response != null) {
                        response.onSuccess(null, data);
                    }
                    loadState((Long) userData);
                    break;
                case POST_DENY_PAYMENT:
                    loadState((Long) userData);
                    break;
                case GET_PAYMENT_HISTORY:
                    // Each list missing from the reply becomes empty rather than keeping its old
                    // contents.
                    mOpenRequestsMeta = readList(data.optJSONArray("open"), JobCardPayMeta.class);
                    mReceiptsMeta = readList(data.optJSONArray("receipts"), JobCardPayMeta.class);
                    mFailedRequestsMeta = readList(data.optJSONArray("failed"), JobCardPayMeta.class);
                    notifyEvent(EVENT_HISTORY_LOADED, null);
                    break;
                case GET_PROCESSOR_DATA:
                    // Here the event data is the whole reply object, not a job id.
                    notifyEvent(EVENT_PROCESSOR_DATA, data);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply goes through the same path as a server failure with error code 0,
            // so listeners and callbacks are told the same way.
            handleFailure(method, userData, 0);
        }
    }

    /**
     * Failures are shown by the screens from the events and callbacks, so nothing is shown here.
     */
    @Override
    public int handleFailure(String method, Object userData, int errorCode) {
        // Failures of the card-list, state and deny requests match no case and are dropped without
        // an event.
        switch (JSONCardPayInterface.Method.getFromName(method)) {
            case POST_REGISTER_CARD:
                notifyEvent(EVENT_CARD_REGISTER_FAILED, null);
                ((PaymentCallback) userData).onFailure();
                break;
            case POST_UNREGISTER_CARD:
                notifyEvent(EVENT_CARD_UNREGISTER_FAILED, null);
                break;
            case GET_PUBLIC_KEY:
                ((PublicKeyCallback) userData).publicKeyNotReceived();
                break;
            case GET_PAYMENT_REQUEST:
                notifyEvent(EVENT_REQUEST_FAILED, userData);
                break;
            case GET_PAYMENT_RECEIPT:
                notifyEvent(EVENT_RECEIPT_FAILED, userData);
                break;
            case POST_ACCEPT_PAYMENT:
                // The pending response is dropped without being told; the state reload still
                // brings event 12 with the job's current state.
                mAcceptResponses.remove(userData);
                loadState((Long) userData);
                break;
            case GET_PAYMENT_HISTORY:
                notifyEvent(EVENT_HISTORY_FAILED, null);
                break;
            case GET_PROCESSOR_DATA:
                notifyEvent(EVENT_PROCESSOR_DATA_FAILED, userData);
                break;
            default:
                break;
        }
        // Every failure returns 0 to the caller, whatever the method or error code.
        return 0;
    }
}
