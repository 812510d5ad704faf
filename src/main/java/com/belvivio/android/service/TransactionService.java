package com.belvivio.android.service;

import android.content.Context;

import com.belvivio.android.api.Transaction;
import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMTransListener;
import com.belvivio.android.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a transaction by POST, either from a given token or from a token first generated from a
 * payment method.
 */
final class TransactionService extends AbstractServiceTask {

    Transaction transaction;

    /**
     * Whether the service starts from a token or a payment method.
     */
    private TransactionInputMode inputMode;

    /**
     * Transaction token.
     */
    private String token;

    /**
     * Payment method.
     */
    private PMPaymentMethod paymentMethod;

    /**
     * Payment params.
     */
    private PMPaymentParams paymentParams;

    /**
     * Consumable flag.
     */
    private boolean consumable;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Runnable createTask(final Object listener) {
        // The listener must be a PMTransListener; any other type fails here with
        // ClassCastException.
        return buildCallback((PMTransListener) listener);
    }

    /**
     * This is the public Constructor for the token based TransactionService.
     * 
     * @param context
     *            Application context, for Executor initialisation.
     * @param aToken
     *            Token for belvivio transaction
     * @param paymentParams
     *            Payment params of the transaction
     * @param consumable
     *            Consumable flag
     */
    public TransactionService(final Context context, final String aToken,
            final PMPaymentParams paymentParams, final boolean consumable) {
        super(context);

        this.inputMode = TransactionInputMode.WithToken;

        this.token = aToken;
        this.paymentParams = paymentParams;
        this.consumable = consumable;
    }

    /**
     * This is the public Constructor for the PaymentMethod based
     * TransactionService.
     * 
     * @param context
     *            Application context, for Executor initialisation.
     * @param paymentMethod
     *            Payment method to generate the token from
     * @param paymentParams
     *            Payment params of the transaction
     * @param consumable
     *            Consumable flag
     */
    public TransactionService(final Context context,
            final PMPaymentMethod paymentMethod,
            final PMPaymentParams paymentParams, final boolean consumable) {
        super(context);

        this.inputMode = TransactionInputMode.WithMethod;

        this.paymentMethod = paymentMethod;
        this.paymentParams = paymentParams;
        this.consumable = consumable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void execute() throws PMError {

        // Params are required in both modes and must be ApiPaymentParams, because their map is
        // merged into the request.
        checkNotNull(this.paymentParams, "PaymentParams");

        if (this.paymentParams == null
                || !(this.paymentParams instanceof ApiPaymentParams)) {
            throw new PMError(PMError.Type.WRONG_PARAMS,
                    "Invalid PaymentParams");
        }

        final Map<String, String> paymentParams = ((ApiPaymentParams) this.paymentParams).toMap();

        if (this.inputMode == TransactionInputMode.WithMethod) {

            checkNotNull(this.paymentMethod, "PaymentMethod");

            // The token is generated inside this same task before the transaction request and
            // replaces the token field.
            this.token =
                    PaymentTokenizer.generateToken(super.context, this.paymentMethod,
                            this.paymentParams);

        } else {
            // In token mode, a null or empty token is rejected before any request is made.
            checkNotEmpty(this.token, "token");
        }

        final HttpClient httpClient = new HttpClient();
        final Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", this.token);
        requestParams.put("consumable", Boolean.toString(this.consumable));
        // Merged last, so "token" or "consumable" keys in the params map would overwrite the two
        // values above.
        requestParams.putAll(paymentParams);
        this.transaction = httpClient.requestObject(
                "https://mobile.belvivio.com/transactions",
                PMService.authKey, PMService.authToken, requestParams,
                HttpClient.Method.POST,
                Transaction.class, true, true);

    }

    /**
     * Return task for success or failure.
     * 
     * @param listener
     *            Listener for callback.
     * @return Callback Runnable
     */
    private Runnable buildCallback(final PMTransListener listener) {
        // A recorded error always wins; without one, a null transaction is reported as an internal
        // error.
        return error == null ? (transaction == null ? new FailedTransactionTask(
                this, listener) : new TransactionSuccessTask(this, listener))
                : new TransactionErrorTask(this, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isBackground() {
        return true;
    }

}
