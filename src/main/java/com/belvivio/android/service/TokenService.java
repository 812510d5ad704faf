/*
 * Abstract background task that turns a payment method and optional payment parameters into a
 * token through a JSONP bridge request. execute builds a flat string map of common fields: channel
 * id, transaction mode and the JSONP callback name. It adds account fields chosen by the concrete
 * payment-method class, optionally adds amount and currency placeholders, and selects a server by
 * service mode and bridge type. The response must then carry an ACK result and a non-empty token.
 * Subclasses supply the channel id and service mode, and buildCallback reads the token and the
 * inherited error to choose the success, error or internal-failure runnable.
 */
package com.belvivio.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMGenerateTokenListener;
import com.belvivio.android.net.HttpClient;

import java.util.HashMap;

abstract class TokenService extends AbstractServiceTask {

    /**
     * Package-visible so TokenSuccessTask can read it. It is null before execute assigns it after
     * the ACK check, and it may hold an empty string, in which case execute throws.
     */
    String token;

    /**
     * Payment method.
     */
    private PMPaymentMethod paymentMethod;

    /**
     * Payment parameters.
     */
    private PMPaymentParams paymentParams;

    /**
     * Name of the JSONP function.
     */
    private static final String jsonPFunction = "mobileSDK";

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Runnable createTask(final Object listener) {
        // The cast throws ClassCastException if the listener passed in is not a
        // PMGenerateTokenListener.
        return buildCallback((PMGenerateTokenListener) listener);
    }

    /**
     * This is the public Constructor for the TokenService.
     * 
     * @param context
     *            Application context, for Executor initialisation.
     * @param paymentMethod
     *            Payment method used for transaction processing
     * @param paymentParams
     *            Params associated with payment used for transaction
     *            processing.
     */
    public TokenService(final Context context,
            final PMPaymentMethod paymentMethod,
            final PMPaymentParams paymentParams) {
        super(context);
        // Neither argument is checked here. execute validates the payment method, while null
        // payment params are allowed and simply add no amount fields.
        this.paymentMethod = paymentMethod;
        this.paymentParams = paymentParams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void execute() throws PMError {

        // The payment method is validated first, before the subclass is asked for its channel id
        // or service mode.
        checkNotNull(this.paymentMethod, "PaymentMethod");

        // The service mode is asked for again when the server URL is chosen, so the subclass has
        // to return the same mode both times for the transaction mode and the server to agree.
        final String channelId = getChannelId();
        final PMService.ServiceMode serviceMode = getServiceMode();

        // General params for all payment methods
        final HashMap<String, String> rawParams =
                new HashMap<String, String>();
        rawParams.put("channel.id", channelId);
        final String transactionMode;
        // Only LIVE maps to LIVE; every other service mode sends CONNECTOR_TEST.
        switch (serviceMode) {
            case LIVE:
                transactionMode = "LIVE";
                break;
            default:
                transactionMode = "CONNECTOR_TEST";
                break;
        }
        rawParams.put("transaction.mode", transactionMode);
        // The same callback name is sent in the request and later passed to requestBridge, so the
        // request and the response parsing agree on the JSONP wrapper.
        rawParams.put("jsonPFunction", jsonPFunction);

        BridgeFactory.BridgeType bridgeType;

        // Payment method is a ELV transaction
        if (this.paymentMethod instanceof PaymentMethodImpl) {
            final PaymentMethodImpl bankPayment =
                    (PaymentMethodImpl) this.paymentMethod;

            final HashMap<String, String> bankParams =
                    new HashMap<String, String>();

            // The four generic values map, in order, to holder, number, bank and country.
            bankParams.put("account.holder", bankPayment.firstValue);
            bankParams.put("account.number", bankPayment.secondValue);
            bankParams.put("account.bank", bankPayment.thirdValue);
            bankParams.put("account.country", bankPayment.fourthValue);

            // None of the account keys share a name with the common keys, so putAll only adds
            // entries here.
            rawParams.putAll(bankParams);
            bridgeType = BridgeFactory.BridgeType.ELV;

        } else
            // Payment method is a Credit Card transaction
            if (this.paymentMethod instanceof CreditCardPaymentMethod) {
                final CreditCardPaymentMethod ccPayment =
                        (CreditCardPaymentMethod) this.paymentMethod;

                final HashMap<String, String> ccParams =
                        new HashMap<String, String>();
                ccParams.put("account.number", ccPayment.number);
                ccParams.put("account.expiry.month", ccPayment.expiryMonth);
                ccParams.put("account.expiry.year", ccPayment.expiryYear);
                ccParams.put("account.verification", ccPayment.verification);

                // Holder is optional for cards: a null or empty holder leaves the key out entirely
                // rather than sending an empty value.
                if (!TextUtils.isEmpty(ccPayment.holder)) {
                    ccParams.put("account.holder", ccPayment.holder);
                }

                rawParams.putAll(ccParams);

                bridgeType = BridgeFactory.BridgeType.CreditCard;

            } else
                if (this.paymentMethod instanceof DirectDebitPaymentMethod) {
                    final DirectDebitPaymentMethod ddPayment =
                            (DirectDebitPaymentMethod) this.paymentMethod;

                    final HashMap<String, String> ddParams =
                            new HashMap<String, String>();
                    ddParams.put("account.holder", ddPayment.holder);
                    ddParams.put("account.iban", ddPayment.iban);
                    ddParams.put("account.bic", ddPayment.bic);

                    // The country is a fixed value rather than one taken from the payment method.
                    ddParams.put("account.country", "DE");

                    rawParams.putAll(ddParams);

                    bridgeType = BridgeFactory.BridgeType.DirectDebit;

                } else {
                    // Any other payment-method type is rejected here, before any request is made.
                    throw new PMError(PMError.Type.WRONG_PARAMS,
                            "Invalid PaymentMethod");
                }

        // Payment params are optional. When present they must be ApiPaymentParams, otherwise
        // WRONG_PARAMS is thrown.
        if (this.paymentParams != null) {

            if (!(this.paymentParams instanceof ApiPaymentParams)) {
                throw new PMError(PMError.Type.WRONG_PARAMS,
                        "Invalid PaymentParams");
            }

            final PMPaymentParams pParams = this.paymentParams;

            final HashMap<String, String> pPlaceholders =
                    new HashMap<String, String>();

            // The amount is turned into text by BridgeFactory.formatAmount; the currency is sent
            // as given.
            pPlaceholders.put("presentation.amount3D",
                    BridgeFactory.formatAmount(pParams.getAmount()));
            pPlaceholders.put("presentation.currency3D", pParams.getCurrency());

            rawParams.putAll(pPlaceholders);

        }

        // In LIVE mode the server depends on the bridge type, with direct debit going to a
        // different host than card and ELV. Every non-LIVE mode uses a single test host for all
        // types.
        final HttpClient httpClient = new HttpClient();

        // Select server URL according to ServiceMode flag
        final String serverUrl =
                getServiceMode() == PMService.ServiceMode.LIVE ? (
                        bridgeType == BridgeFactory.BridgeType.CreditCard ? "https://token-v2.belvivio.de/"
                                : (bridgeType == BridgeFactory.BridgeType.ELV ? "https://token-v2.belvivio.de/"
                                        : (bridgeType == BridgeFactory.BridgeType.DirectDebit ? "https://token.belvivio.de"
                                                : "https://token-v2.belvivio.de/")))
                        : "https://test-token.belvivio.de/";

        // requestBridge receives the assembled map and the JSONP name. The response then has to
        // pass two checks below before a token is accepted.
        final BridgeResponse response =
                httpClient.requestBridge(serverUrl, rawParams,
                        HttpClient.Method.GET, jsonPFunction);

        final String result;
        try {
            // A null anywhere along the transaction, processing and result chain throws
            // NullPointerException, which is turned into a PMError carrying the response text.
            result = response.getTransaction().getProcessing().getResult();
        } catch (NullPointerException e) {
            throw new PMError(bridgeErrorFromResponse(response), response
                    .toString());
        }

        // Anything other than exactly ACK fails; compareTo is case-sensitive, so "ack" would also
        // be rejected.
        if (result.compareTo("ACK") != 0) {
            throw new PMError(bridgeErrorFromResponse(response), response
                    .toString());
        }

        // Retrieve token and send it back
        try {
            // A present but empty token is treated the same as a missing one, and both raise a
            // PMError built from the response.
            this.token = response.getTransaction().getIdentification().getToken();
            if (TextUtils.isEmpty(this.token)) {
                throw new PMError(bridgeErrorFromResponse(response), response
                        .toString());
            }
        } catch (NullPointerException e) {
            throw new PMError(bridgeErrorFromResponse(response), response
                    .toString());
        }
    }

    /**
     * Return task for success or failure.
     * 
     * @param listener
     *            Listener for callback.
     * @return Callback Runnable
     */
    private Runnable buildCallback(final PMGenerateTokenListener listener) {
        // A set error takes priority. With no error, a null or empty token selects
        // FailedTokenTask, and only a non-empty token reaches TokenSuccessTask.
        return error == null ? (TextUtils.isEmpty(this.token) ? new FailedTokenTask(
                this, listener) : new TokenSuccessTask(this, listener))
                : new TokenErrorTask(this, listener);
    }

    /**
     * Get Channel-Id.
     * 
     * @return Channel-Id
     */
    abstract String getChannelId();

    /**
     * @return Returns the token, null if the token was not generated
     */
    public final String getToken() {
        // Returns null until execute assigns a token.
        return token;
    }

    /**
     * @param response
     *            Response from server.
     * @return bridge error, UNKNOWN if the response carries no code
     */
    private static PMError.BridgeError bridgeErrorFromResponse(
            final BridgeResponse response) {

        // Maps the response's return-status code to a BridgeError; a null anywhere on the path
        // yields UNKNOWN instead of an exception.
        try {
            final String code = response.getTransaction().getProcessing()
                    .getReturnStatus().getCode();

            // Codes are compared as exact strings. Example: "100.100.601" gives CC_INVALID_CVC,
            // "100.100.200" gives CC_INVALID_EXP_MONTH, and any code not listed gives UNKNOWN.
            return (code.equals("100.100.600")
                    || code.equals("100.100.601") ? PMError.BridgeError.CC_INVALID_CVC
                    : (code.equals("100.100.303") || code.equals("100.100.304") ? PMError.BridgeError.CC_INVALID_EXPIRY
                            : (code.equals("100.100.303")
                                    || code.equals("100.100.304") ? PMError.BridgeError.CC_INVALID_EXPIRY
                                    : (code.equals("100.100.301")
                                            || code.equals("100.100.300") ? PMError.BridgeError.CC_INVALID_EXP_YEAR
                                            : (code.equals("100.100.201")
                                                    || code.equals("100.100.200") ? PMError.BridgeError.CC_INVALID_EXP_MONTH
                                                    : (code.equals("100.100.100")
                                                            || code.equals(
                                                                    "100.100.101") ? PMError.BridgeError.INVALID_NUMBER
                                                            : (code.equals(
                                                                    "100.100.400")
                                                                    || code.equals(
                                                                            "100.100.401")
                                                                    || code.equals(
                                                                            "100.100.402") ? PMError.BridgeError.INVALID_HOLDER
                                                                    : PMError.BridgeError.UNKNOWN)))))));
        } catch (NullPointerException e) {
            // Could not find BridgeError in response message
            return PMError.BridgeError.UNKNOWN;
        }
    }

    /**
     * 
     * @param code
     *            Bridge return code.
     * @return bridge error
     */
    private static PMError.BridgeError bridgeErrorForCode(final String code) {
        // Uses the same code table as bridgeErrorFromResponse but takes the code directly. There
        // is no catch here, so a null code throws NullPointerException.
        return (code.equals("100.100.600")
                || code.equals("100.100.601") ? PMError.BridgeError.CC_INVALID_CVC
                : (code.equals("100.100.303") || code.equals("100.100.304") ? PMError.BridgeError.CC_INVALID_EXPIRY
                        : (code.equals("100.100.303")
                                || code.equals("100.100.304") ? PMError.BridgeError.CC_INVALID_EXPIRY
                                : (code.equals("100.100.301")
                                        || code.equals("100.100.300") ? PMError.BridgeError.CC_INVALID_EXP_YEAR
                                        : (code.equals("100.100.201")
                                                || code.equals("100.100.200") ? PMError.BridgeError.CC_INVALID_EXP_MONTH
                                                : (code.equals("100.100.100")
                                                        || code.equals(
                                                                "100.100.101") ? PMError.BridgeError.INVALID_NUMBER
                                                        : (code.equals(
                                                                "100.100.400")
                                                                || code.equals(
                                                                        "100.100.401")
                                                                || code.equals(
                                                                        "100.100.402") ? PMError.BridgeError.INVALID_HOLDER
                                                                : PMError.BridgeError.UNKNOWN)))))));
    }

    /**
     * 
     * @return Service mode.
     */
    abstract PMService.ServiceMode getServiceMode();
}
