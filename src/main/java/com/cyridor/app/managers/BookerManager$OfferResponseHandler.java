package com.cyridor.app.managers;

public interface BookerManager$OfferResponseHandler {
    /**
     * The same id has already been stored in the pending offer tracker.
     */
    public void onOfferSuccess(int offerId);
    public void onOfferFailed(int code);
}
