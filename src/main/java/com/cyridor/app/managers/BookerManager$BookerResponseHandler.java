package com.cyridor.app.managers;

import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.RideShareTicket;

/**
 * onBookingFail is used both when adding a job fails and when joining one fails.
 */
public interface BookerManager$BookerResponseHandler {
    public void onBookingSuccess(long jobId);
    public void onBookingFail(int code);
    public void onJoinJobSuccess(RideShareTicket shareTicket,ClientJob job);

    public void onCancelSuccess(long jobId);
    public void onCancelFail(int code);

    public void onRouteUpdateSuccess(long jobId);
    public void onRouteUpdateFail(int code);
}
