/*
 * Waits for one vehicle's reply to a ride offer and then shows the result in place of the pending
 * view. newInstance stores the offer, company and vehicle ids in the arguments. onCreateView reads
 * them, wires the buttons and subscribes to the offer tracker; onDestroyView unsubscribes. Each
 * tracker event of type 1 runs refreshPending, which reads the tracked JobOfferState, records the
 * first non-zero reply and job id, and calls showResult. A reply of 1 clears the booking manager
 * and notifies DialogListener; any other reply shows a failure message.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.OfferTracker;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.JobOfferState;

public class HailWaitForDriverResponseDialog
    extends
        DialogFragment
    implements
        BookerManager.OfferResponseHandler
      , OfferTracker.OfferListener
{

    private static final String KEY_DISMISS_ON_SUCCESS = "dissmissOnSuccess";

    private static final String KEY_VEHICLE_ID = "vehicleId";

    private static final String KEY_COMPANY_ID = "companyId";

    public static final String KEY_OFFER_ID = "offerId";

    private boolean mDissmissOnSuccess = false;

    private int mCompanyId;

    private int mVehicleId;

    CyriDorAppBase mApp;

    private View mRootView;

    int mOfferId;

    /**
     * 0 means no reply yet; refreshPending only works while this is 0, so the first non-zero reply
     * is kept and showResult runs once.
     */
    private int mReply = 0;

    private long mJobId = 0;

    private Button mOkButton;

    /**
     * Keeps the dialog open on success so the result text and green button are shown.
     */
    public static HailWaitForDriverResponseDialog newInstance(int offerId, int companyId, int vehicleId) {
        return newInstance(offerId, companyId, vehicleId, false);
    }

    public static HailWaitForDriverResponseDialog newInstance(int offerId, int companyId, int vehicleId, boolean dismissOnSuccess) {
        HailWaitForDriverResponseDialog f = new HailWaitForDriverResponseDialog();

        Bundle args = new Bundle();
        args.putInt(KEY_OFFER_ID, offerId);
        args.putInt(KEY_COMPANY_ID, companyId);
        args.putInt(KEY_VEHICLE_ID, vehicleId);
        args.putBoolean(KEY_DISMISS_ON_SUCCESS, dismissOnSuccess);

        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // using custom animations for popup window
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.dialog_hail_wait_for_driver_response, null);

        // Requires the arguments that newInstance sets; getArguments() is null on an instance
        // built another way.
        mOfferId = getArguments().getInt(KEY_OFFER_ID);
        mCompanyId = getArguments().getInt(KEY_COMPANY_ID);
        mVehicleId = getArguments().getInt(KEY_VEHICLE_ID);
        mDissmissOnSuccess = getArguments().getBoolean(KEY_DISMISS_ON_SUCCESS, false);


        Button cancelButton = (Button)mRootView.findViewById(R.id.hail_wait_pending_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mApp is assigned later in this method, but clicks only arrive after the
                        // view is returned. The cancel result only reaches the two logging
                        // handlers below.
                        mApp.getBookerManager().cancelOffer(mOfferId, HailWaitForDriverResponseDialog.this);
                        dismiss();
                    }
                });

        mOkButton = (Button)mRootView.findViewById(R.id.hail_wait_ok_button);
        mOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // Must be set before the subscribe call on the next line, and before any event can call
        // refreshPending.
        mApp = (CyriDorAppBase) getActivity().getApplication();

        // Paired with the unsubscribe in onDestroyView, so events only arrive while mRootView
        // exists for showResult to change.
        mApp.getBookerManager().getPendingTracker().getOfferTracker().subscribe(this);

        // Together with setCanceledOnTouchOutside(false), back presses and outside touches can't
        // close the dialog; it closes only through its buttons or a success dismiss.
        setCancelable(false);

        return mRootView;
    }

    @Override
    public void onDestroyView() {

        mApp.getBookerManager().getPendingTracker().getOfferTracker().unsubscribe(this);

        super.onDestroyView();
    }


    @Override
    public void onOfferEvent(int event)
    {
        // Only event code 1 triggers a refresh; all other codes are ignored.
        if (event == 1) {
            refreshPending();
        }
    }

    private void refreshPending() {
        if (mReply == 0) {
            JobOfferState  jobOfferState = mApp.getBookerManager().getPendingTracker().getOfferTracker().getJobOfferState();
            // If the tracker moves on to another offer, for example 43 while this dialog waits on
            // 42, the reply is forced to 3 and shown as a failure.
            if (mOfferId == jobOfferState.mOfferId) {
                JobOfferState.VehicleReply vehicleReply = jobOfferState.getVehicleReply(mCompanyId, mVehicleId);
                // A null reply means this vehicle hasn't answered yet; mReply stays 0 and the next
                // event checks again.
                if (vehicleReply != null) {
                    mReply = vehicleReply.mReply;
                    mJobId = jobOfferState.mJobId;
                }
            } else {
                // tracked offer is no longer this dialog's offer
                mReply = 3;
            }

            if (mReply != 0) { // got response

                showResult();
            }
        }
    }

    private void showResult() {

        mRootView.findViewById(R.id.hail_wait_pending_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.hail_wait_result_layout).setVisibility(View.VISIBLE);

        TextView tv = (TextView) mRootView.findViewById(R.id.hail_wait_result_text);

        if (mReply == 1) {


            // The booking manager is cleared before the listener hears the job id.
            mApp.getBookingManager().clear();

            triggerRideAccepted(mJobId);

            // success
            if (mDissmissOnSuccess) {
                // The result layout is swapped in just before the dialog closes, so nothing
                // further is shown.
                dismiss();
            } else {
                tv.setText(R.string.Success_x_);
                mOkButton.setBackgroundResource(R.drawable.button_square_green);
            }

        } else {
            tv.setText(R.string.Failed);

            // A resource id of 0 means there is no extra text, leaving just "Failed"; otherwise
            // the reason is added on a second line.
            int id = TextResUtils.getOfferReplyResId(mReply);
            if (id != 0) {
                tv.setText(tv.getText() + "\n" + getResources().getString(id));
            }

            mOkButton.setBackgroundResource(R.drawable.button_square_red);
        }
    }

    /**
     * Both handlers answer the cancelOffer call from the cancel button and only log; the dialog is
     * already dismissed by then.
     */
    @Override
    public void onOfferSuccess(int offerId)
    {
        Log.d("HailWaitForDriverResp", "cancel clicked: onOfferSuccess response: offerId: " + offerId);
    }

    @Override
    public void onOfferFailed(int error)
    {
        Log.d("HailWaitForDriverResp", "cancel clicked: onOfferFailed response: error: " + error);
    }


    public interface DialogListener {
        void onRideAccepted(long jobId);
    }

    /**
     * Set with setDialogListener and kept only in this field; when it is null, a success is not
     * reported.
     */
    private DialogListener dialogListener;

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    protected void triggerRideAccepted(long jobId) {
        if (dialogListener != null) {
            dialogListener.onRideAccepted(jobId);
        }
    }
}
