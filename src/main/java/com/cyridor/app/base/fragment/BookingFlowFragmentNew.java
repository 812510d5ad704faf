/*
 * Shows a booking as a vertical list of cards (route, chosen vehicle, time, extras, ride share,
 * company, payment and message to the driver) and sends the booking those cards describe. The
 * cards and the fragment all read one shared booking state held by the app's booking manager and
 * listen to it. On each change the fragment re-checks whether every card's conditions hold and
 * swaps the Continue button for Confirm. Confirm takes one of three paths: hail the chosen live
 * vehicle, join an existing shared job, or build a new job JSON with payment and share extras.
 * Results come back through the booker callbacks, which hide the "BOOK_RIDE" progress and open the
 * ride tracker or an error alert. Listeners are added in onCreateView and removed in
 * onDestroyView, and the hail listener is removed in onDestroy.
 */
package com.cyridor.app.base.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.dialog.BookingFlowCompanyDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowDateDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowExtraDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowExtraShareDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowInfoDialogFragment;
import com.cyridor.app.base.dialog.CustomConfirmDialog;
import com.cyridor.app.base.dialog.HailWaitForDriverResponseDialog;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderBookingCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderCompanyCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderExtraCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderInfoCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderPaymentCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderRideShareCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderRouteCard;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle;
import com.cyridor.app.base.fragment.adapter.BookingFlowNewRecyclerAdapter$ViewHolderTimeCard;
import com.cyridor.app.live.VehicleItemMap;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.BookingManager;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.managers.OfferTracker;
import com.cyridor.app.managers.PaymentMethodManager;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.data.rideback.RidebackJob;
import com.cyridor.datatypes.ridepoint.CustomLocation;
import com.cyridor.datatypes.ridepoint.RidePoint;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.RideShareTicket;
import com.cyridor.devicetracker.datatypes.ShareExtra;
import com.cyridor.live.LiveImageSource;
import com.cyridor.util.TimeFormatter;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the response handler passed to book and joinJob, a booking manager listener so
 * the buttons follow the booking state, and a client session listener for payment method reloads.
 */
public class BookingFlowFragmentNew extends Fragment implements BookerManager.BookerResponseHandler, BookingManager.BookingManagerListener, ClientSessionManager.ClientSessionListener {
    public static final String BACKSTACK_KEY_SIGN_IN = "SignInFragment";

    /**
     * Set in onCreateView, and every manager is reached through it, so no other method may run
     * before the view has been created.
     */
    CyriDorAppBase mApp;
    /**
     * The hosting activity, used to push the map screen over this fragment.
     */
    CyriDorBase mActivity;

    RecyclerView mCardsRecyclerView;
    /**
     * Holds the cards, decides which are shown and which conditions are met, and redraws single
     * cards when their booking data changes.
     */
    BookingFlowNewRecyclerAdapter mCardRecyclerAdapter;
    /**
     * Confirm and Continue take the same slot: refresh makes exactly one of them visible.
     */
    private Button mConfirmButton;
    private Button mContinueButton;

    public static BookingFlowFragmentNew newInstance() {
        return new BookingFlowFragmentNew();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Listeners registered here are removed in onDestroyView, when the view is destroyed.
        mApp = (CyriDorAppBase) getActivity().getApplication();
        mApp.getBookingManager().addListener(this);
        mApp.getClientSessionManager().subscribe(this);

        mActivity = (CyriDorBase) getActivity();

        // The toolbar is looked up in the activity's layout rather than in this fragment's, so the
        // host activity must contain a CustomToolbar with this id or the cast fails.
        CustomToolbar toolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.showHeader();
        toolbar.setHeader(getString(R.string.Make_booking));

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_booking_flow_new, container, false);

        mCardsRecyclerView = (RecyclerView) v.findViewById(R.id.fragment_booking_flow_recycler_view_cards);

        mConfirmButton = (Button) v.findViewById(R.id.fragment_booking_flow_button_confirm);
        mContinueButton = (Button) v.findViewById(R.id.fragment_booking_flow_button_continue);

        // Adds, removes and moves fade over 250 ms while changes take no time and change
        // animations are switched off, so a card redrawn on every booking event is rebound in
        // place instead of cross-fading.
        mCardsRecyclerView.setItemAnimator(new FadeInAnimator());
        mCardsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mCardsRecyclerView.getItemAnimator().setAddDuration(250);
        mCardsRecyclerView.getItemAnimator().setRemoveDuration(250);
        mCardsRecyclerView.getItemAnimator().setMoveDuration(250);
        mCardsRecyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) mCardsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter is created before any card is added; the cards are inner classes and reach
        // mApp and mCardRecyclerAdapter through this fragment instance.
        mCardRecyclerAdapter = new BookingFlowNewRecyclerAdapter(getActivity());
        mCardsRecyclerView.setAdapter(mCardRecyclerAdapter);

        // The adapter receives the cards in this sequence. subscribeAll below is paired with
        // unsubscribeAll in onDestroyView.
        mCardRecyclerAdapter.addBookingCard(new BookingCardRoute());
        // Cards go in the same order as the BookingCardType constants, so the list reads route
        // first and message to the driver last.
        mCardRecyclerAdapter.addBookingCard(new BookingCardSelectedVehicle());
        mCardRecyclerAdapter.addBookingCard(new BookingCardDate());
        mCardRecyclerAdapter.addBookingCard(new BookingCardExtra());
        mCardRecyclerAdapter.addBookingCard(new BookingCardRideShare());
        mCardRecyclerAdapter.addBookingCard(new BookingCardCompany());
        mCardRecyclerAdapter.addBookingCard(new BookingCardPayment());
        mCardRecyclerAdapter.addBookingCard(new BookingCardInfo());

        mCardRecyclerAdapter.subscribeAll();

        // Confirm is visible only when every condition is met, so book runs with a complete
        // booking state.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                book();
            }
        });

        // Continue is visible while some condition is unmet, and a tap asks the adapter to point
        // out the cards that still lack input instead of booking.
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCardRecyclerAdapter.showUnfullfilledConditions();
            }
        });

        // Called once before returning so the buttons start in the right state; both the adapter
        // and the buttons must already be set, since refresh touches all three.
        refresh();

        return v;
    }

    @Override
    public void onDestroyView() {
        // The try keeps any failure in removing listeners from skipping super.onDestroyView; the
        // exception is sent to the crash reporting handler instead.
        try {
            mApp.getBookingManager().removeListener(this);
            mApp.getClientSessionManager().unsubscribe(this);

            // Matches subscribeAll in onCreateView so the cards stop hearing booking events once
            // their views are gone.
            mCardRecyclerAdapter.unsubscribeAll();
        } catch (Exception e) {
            BugSenseHandler.sendException(e);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // The hail listener belongs to the fragment rather than its view, so it is removed
            // here in case no offer event arrived to make it remove itself.
            mApp.getBookerManager().getPendingTracker().getOfferTracker().unsubscribe(mHailListener);
        } catch (Exception e) {
            BugSenseHandler.sendException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onBookingManagerEvent(BookingManager.BookingManagerEvent event) {
        // Any change to the booking state, from any card's dialog, re-evaluates the buttons and
        // the visible cards.
        refresh();
    }

    public void refresh() {
        // The same test drives both buttons with opposite outcomes: with one card unmet, Continue
        // shows and Confirm hides; with all met, the reverse.
        mContinueButton.setVisibility(mCardRecyclerAdapter.areAllConditionsMet() ? View.GONE : View.VISIBLE);
        mConfirmButton.setVisibility(mCardRecyclerAdapter.areAllConditionsMet() ? View.VISIBLE : View.GONE);

        // Lets the adapter re-evaluate which cards to display after the booking changed.
        mCardRecyclerAdapter.refreshVisible();
    }

    @Override
    public void onClientSessionEvent(int type, Object data) {
        // Only this one session event type triggers a reload of the payment methods; every other
        // type is ignored.
        if (8 == type) {
            mApp.getBookingManager().refreshPaymentMethods();
        }
    }

    /**
     * The order of the tests decides the path: a selected vehicle wins over a shared job id, which
     * wins over a new booking. With a vehicle selected and shared job id 42 set, the ride is
     * hailed and the shared job is ignored.
     */
    public void book() {
        if (mApp.getBookingManager().getSelectedVehicle() != null) {
            hailSelectedVehicle();
        }
        else if (mApp.getBookingManager().getSharedJobId() > 0) {
            bookShared();
        }
        else {
            try {
                // Starts from a default job and fills it from the booking manager: route, text
                // forms of pickup and destination, company, tags, extras, payment timing and
                // sharing options.
                ClientJob job = ClientJob.createDefault();
                job.mRoute = mApp.getBookingManager().getRouteUpdater().getRoute();

                RidePoint fromPoint = mApp.getBookingManager().getRidePointFrom();
                RidePoint toPoint = mApp.getBookingManager().getRidePointTo();

                // Invalid points keep whatever text the route already has. Addresses are flattened
                // to one line, so "Main St\nTown" becomes "Main St, Town"; a CustomLocation is
                // written with its original text through the activity context instead.
                if (fromPoint.isValid()) {
                    job.mRoute.mFromText = fromPoint.getLocation().stringifyLocal().replace("\n", ", ");
                    if (fromPoint.getLocation() instanceof CustomLocation) {
                        job.mRoute.mFromText = ((CustomLocation) fromPoint.getLocation()).stringifyWithOriginal(getActivity()).replace("\n", ", ");
                    }
                }
                if (toPoint.isValid()) {
                    job.mRoute.mToText = toPoint.getLocation().stringifyLocal().replace("\n", ", ");
                    if (toPoint.getLocation() instanceof CustomLocation) {
                        job.mRoute.mToText = ((CustomLocation) toPoint.getLocation()).stringifyWithOriginal(getActivity()).replace("\n", ", ");
                    }
                }

                // With no destination address the route points are cleared before the job is
                // turned into JSON.
                if (mApp.getBookingManager().getRouteUpdater().getToAddress() == null) {
                    mApp.getBookingManager().getRouteUpdater().getRoute().mRoutePoints.clear();
                }

                // When a rideback id is set and its job is found, that job supplies the company id
                // and the provider index and name in place of the provider chosen by id.
                RidebackJob rideback = null;
                if (mApp.getBookingManager().getRidebackId() != null) {
                    rideback = mApp.getBookerManager().getRidebackJob(mApp.getBookingManager().getRidebackId());
                }

                // Looked up even for a rideback, because the card payment below takes its dispatch
                // id and card processor from this provider.
                ProviderManager.ProviderListItem providerInfo = mApp.getProviderManager().getProviderItemById(mApp.getBookingManager().getProviderId());
                if (rideback != null) {
                    job.mCompanyId = rideback.company_id;
                } else {
                    job.mCompanyId = providerInfo.mProvider.mDispatchId;
                }

                // The same source value is set in all three booking paths.
                job.mAccount.mSource = 18;

                // Passenger count, bags and provider index and name travel as one JSON object
                // serialised to a string, e.g. {"passengers":2,"bags":1,"pidx":…,"pname":…}.
                JSONObject extraTagsJson = new JSONObject();
                extraTagsJson.put("passengers", mApp.getBookingManager().getPassengers());
                extraTagsJson.put("bags", mApp.getBookingManager().getBags());
                if (rideback != null) {
                    extraTagsJson.put("pidx", rideback.provider_idx);
                    extraTagsJson.put("pname", rideback.provider_name);
                } else {
                    extraTagsJson.put("pidx", providerInfo.mProvider.mIdx);
                    extraTagsJson.put("pname", providerInfo.mProvider.mName);
                }
                job.mExtra.mTags = extraTagsJson.toString();
                job.mExtra.mInfo = mApp.getBookingManager().getInfo();

                // A missing vehicle type or type 0 leaves the default from createDefault in place.
                if (mApp.getBookingManager().getVehicleType() != null && mApp.getBookingManager().getVehicleType().type != 0) {
                    job.mExtra.mVehicleType = mApp.getBookingManager().getVehicleType().type;
                }

                // extras
                job.mExtra.mReference = mApp.getBookingManager().getReference();
                job.mExtra.mProject = mApp.getBookingManager().getProject();
                job.mExtra.mCostCode = mApp.getBookingManager().getCostCode();

                // Payment timing is set only when the selected payment option has an account;
                // without one the default from createDefault stays. With an account, BILL gives 10
                // and every other method 0.
                if (mApp.getPaymentMethodManager().getSelectedPaymentOption().getPaymentAccount() != null) {
                    if (mApp.getPaymentMethodManager().getSelectedPaymentMethod() != PaymentMethodManager.PaymentMethod.BILL) {
                        job.mExtra.mPayWhen = 0;
                    } else {
                        job.mExtra.mPayWhen = 10; // set to bill
                    }
                }

                // Sharing options are copied onto the job itself with date-only text; the block at
                // 298 builds a separate share extra with date and time text for the book call.
                if (mApp.getBookingManager().getSharedRideExtras() != null &&
                        mApp.getBookingManager().getSharedRideExtras().mIsSharedRide) {

                    if (job.mSharedExtra == null) job.mSharedExtra = new ShareExtra();

                    job.mSharedExtra.mIsShared = true;
                    job.mSharedExtra.mOnlyWomen = mApp.getBookingManager().getSharedRideExtras().mOnlyWomen;
                    job.mSharedExtra.mVeriyCompanions = mApp.getBookingManager().getSharedRideExtras().mVeriyCompanions;
                    job.mSharedExtra.mMaxCompanions = mApp.getBookingManager().getSharedRideExtras().mMaxCompanions;
                    job.mSharedExtra.mEarliestPickup = mApp.getBookingManager().getSharedRideExtras().mEarliestPickup;
                    job.mSharedExtra.mLatestArrival = mApp.getBookingManager().getSharedRideExtras().mLatestArrival;
                    job.mSharedExtra.mEarliestPickupText = TimeFormatter.jobWhenStringDate(mApp.getBookingManager().getSharedRideExtras().mEarliestPickup);
                    job.mSharedExtra.mLatestArrivalText = TimeFormatter.jobWhenStringDate(mApp.getBookingManager().getSharedRideExtras().mLatestArrival);
                }

                // The keys added after this point (notify, when_text, accextra) are put on the
                // JSON directly, not on the ClientJob.
                JSONObject jobJson = job.toJSON();

                jobJson.put("notify", mApp.getGcmManager().getNotifyJSON());

                jobJson.put("when_text", mApp.getBookingManager().getWhenText());

                JSONObject paymentJson = null;
                // The account of the selected payment option travels as its own JSON under
                // "accextra".
                if (mApp.getPaymentMethodManager().getSelectedPaymentOption().getPaymentAccount() != null) {
                    jobJson.put("accextra", mApp.getPaymentMethodManager().getSelectedPaymentOption().getPaymentAccount().toJSON());
                }

                // Only card payment sends a payment object; for any other method paymentJson stays
                // null. The card is the one registered for the provider's dispatch id and
                // processor.
                if (mApp.getPaymentMethodManager().getSelectedPaymentMethod() == PaymentMethodManager.PaymentMethod.CARD) {
                    paymentJson = new JSONObject();
                    paymentJson.put("notify", mApp.getGcmManager().getNotifyJSON());
                    paymentJson.put("type", "card");
                    paymentJson.put("card_id", mApp.getPaymentManager().getCardForCompany(providerInfo.mProvider.mDispatchId, providerInfo.mCardPayProcessor).id);
                    paymentJson.put("processor", providerInfo.mCardPayProcessor);
                }

                // Shared rides use the book overload that also takes the share extra and the
                // notify JSON; all others send only the job and payment.
                if (mApp.getBookingManager().getSharedRideExtras() != null &&
                        mApp.getBookingManager().getSharedRideExtras().mIsSharedRide) {

                    ShareExtra shareExtra = new ShareExtra();
                    shareExtra.mIsShared = true;
                    shareExtra.mOnlyWomen = mApp.getBookingManager().getSharedRideExtras().mOnlyWomen;
                    shareExtra.mVeriyCompanions = mApp.getBookingManager().getSharedRideExtras().mVeriyCompanions;
                    shareExtra.mMaxCompanions = mApp.getBookingManager().getSharedRideExtras().mMaxCompanions;
                    shareExtra.mEarliestPickup = mApp.getBookingManager().getSharedRideExtras().mEarliestPickup;
                    shareExtra.mLatestArrival = mApp.getBookingManager().getSharedRideExtras().mLatestArrival;

                    // Text here is date, a space, then time, each formatted from the same
                    // timestamp.
                    shareExtra.mEarliestPickupText = TimeFormatter.jobWhenStringDate(mApp.getBookingManager().getSharedRideExtras().mEarliestPickup) + " " +
                            TimeFormatter.jobWhenStringTime(mApp.getBookingManager().getSharedRideExtras().mEarliestPickup);
                    shareExtra.mLatestArrivalText = TimeFormatter.jobWhenStringDate(mApp.getBookingManager().getSharedRideExtras().mLatestArrival) + " " +
                            TimeFormatter.jobWhenStringTime(mApp.getBookingManager().getSharedRideExtras().mLatestArrival);

                    JSONObject shareExtraJSON = shareExtra.toJSON();

                    mApp.getBookerManager().book(jobJson, shareExtraJSON, paymentJson, mApp.getGcmManager().getNotifyJSON(), this);

                } else {
                    mApp.getBookerManager().book(jobJson, paymentJson, this);
                }


                // Shown after the request is issued and keyed "BOOK_RIDE", the key
                // onBookingSuccess and onBookingFail hide. A JSONException thrown earlier skips
                // both the request and the dialog.
                mApp.getInterfaceManager().showProgressDialog("BOOK_RIDE", getResources().getString(R.string.Processing_booking), false, null, getResources().getString(R.string.icon_my_bookings));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Joins the shared job whose id the booking manager holds. Job id, company id and provider
     * index and name come from that existing job, "book_existing" is set, and the request goes
     * through joinJob, answered by onJoinJobSuccess or onBookingFail.
     */
    public void bookShared() {

        try {
            // The existing job is read by the shared job id before anything else, since its id,
            // company and provider fields fill the new job.
            ClientJob existingJob = mApp.getBookerManager().getExistingJob(mApp.getBookingManager().getSharedJobId());

            ClientJob job = ClientJob.createDefault();
            job.mRoute = mApp.getBookingManager().getRouteUpdater().getRoute();

            RidePoint fromPoint = mApp.getBookingManager().getRidePointFrom();
            RidePoint toPoint = mApp.getBookingManager().getRidePointTo();

            // Only the plain local text is used here, and newlines become ", " as in book.
            if (fromPoint.isValid()) {
                job.mRoute.mFromText = fromPoint.getLocation().stringifyLocal().replace("\n", ", ");
            }
            if (toPoint.isValid()) {
                job.mRoute.mToText = toPoint.getLocation().stringifyLocal().replace("\n", ", ");
            }

            if (mApp.getBookingManager().getRouteUpdater().getToAddress() == null) {
                mApp.getBookingManager().getRouteUpdater().getRoute().mRoutePoints.clear();
            }

            job.mId = existingJob.mId;
            job.mCompanyId = existingJob.mCompanyId;

            job.mAccount.mSource = 18;

            JSONObject extraTagsJson = new JSONObject();
            extraTagsJson.put("passengers", mApp.getBookingManager().getPassengers());
            extraTagsJson.put("bags", mApp.getBookingManager().getBags());

            extraTagsJson.put("pidx", existingJob.mExtra.mProviderIdx);
            extraTagsJson.put("pname", existingJob.mExtra.mProviderName);

            job.mExtra.mTags = extraTagsJson.toString();
            job.mExtra.mInfo = mApp.getBookingManager().getInfo();

            if (mApp.getBookingManager().getVehicleType() != null && mApp.getBookingManager().getVehicleType().type != 0) {
                job.mExtra.mVehicleType = mApp.getBookingManager().getVehicleType().type;
            }

            // extras
            job.mExtra.mReference = mApp.getBookingManager().getReference();
            job.mExtra.mProject = mApp.getBookingManager().getProject();
            job.mExtra.mCostCode = mApp.getBookingManager().getCostCode();

            JSONObject jobJson = job.toJSON();

            jobJson.put("notify", mApp.getGcmManager().getNotifyJSON());

            jobJson.put("when_text", mApp.getBookingManager().getWhenText());

            // Marks the request as a booking onto an existing job rather than a new one.
            jobJson.put("book_existing", true);

            // Assigned on both branches below: a card object for CARD payment, null otherwise.
            JSONObject paymentJson;
            if (mApp.getPaymentMethodManager().getSelectedPaymentOption().getPaymentAccount() != null) {
                jobJson.put("accextra", mApp.getPaymentMethodManager().getSelectedPaymentOption().getPaymentAccount().toJSON());
            }

            // The provider is taken from the booking's provider id, not from the existing job, and
            // is used only for card lookup.
            ProviderManager.ProviderListItem providerInfo = mApp.getProviderManager().getProviderItemById(mApp.getBookingManager().getProviderId());

            if (mApp.getPaymentMethodManager().getSelectedPaymentMethod() == PaymentMethodManager.PaymentMethod.CARD) {
                paymentJson = new JSONObject();
                paymentJson.put("notify", mApp.getGcmManager().getNotifyJSON());
                paymentJson.put("type", "card");
                paymentJson.put("card_id", mApp.getPaymentManager().getCardForCompany(providerInfo.mProvider.mDispatchId, providerInfo.mCardPayProcessor).id);
                paymentJson.put("processor", providerInfo.mCardPayProcessor);
            } else {
                paymentJson = null;
            }

            mApp.getBookerManager().joinJob(mApp.getBookingManager().getSharedJobId(), jobJson, paymentJson, mApp.getGcmManager().getNotifyJSON(), this);

            // Uses the same "BOOK_RIDE" key as book, so the shared result callbacks hide it the
            // same way.
            mApp.getInterfaceManager().showProgressDialog("BOOK_RIDE", getResources().getString(R.string.Sending_request_to_join_ride), false, null, getResources().getString(R.string.icon_my_bookings));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the offer of a hail has its id, the progress gives way to the screen that waits for the
     * driver's answer; an accepted ride goes on as a booking.
     */
    final OfferTracker.OfferListener mHailListener = new OfferTracker.OfferListener() {
        @Override
        public void onOfferEvent(int event) {
            // Removing itself first means one hail opens at most one waiting dialog, even if the
            // tracker reports more events.
            OfferTracker offerTracker = mApp.getBookerManager().getPendingTracker().getOfferTracker();
            offerTracker.unsubscribe(this);
            mApp.getInterfaceManager().hideProgressDialog("BOOK_RIDE");

            // The selected vehicle is read when the event arrives, and its company and vehicle ids
            // go to the waiting dialog along with the offer id from the tracker's state.
            VehicleItemMap.VehicleItem vehicle = mApp.getBookingManager().getSelectedVehicle();
            HailWaitForDriverResponseDialog dialog = HailWaitForDriverResponseDialog.newInstance(offerTracker.getJobOfferState().mOfferId,
                    vehicle.mVehicleInfo.mCompanyId, vehicle.mVehicleInfo.mVehicleId, true);
            dialog.setDialogListener(new HailWaitForDriverResponseDialog.DialogListener() {
                @Override
                public void onRideAccepted(long jobId) {
                    onBookingSuccess(jobId);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "hail");
        }
    };

    /**
     * Does nothing unless a client session is open and no other submission is running, so repeated
     * taps while one hail is being sent send nothing more.
     */
    public void hailSelectedVehicle() {
        if (mApp.getClientSessionManager().isSessionOpen()) {

            if (mApp.getBookerManager().isSubmitting() == false) {
                ClientJob job = ClientJob.createDefault();

                // Tags are fixed at one passenger and no bags, since the extras card is hidden
                // while hailing.
                job.mAccount.mSource = 18;

                JSONObject tags = new JSONObject();
                try {
                    tags.put("passengers", 1);
                    tags.put("bags", 0);
                } catch (JSONException e) {

                }

                job.mExtra.mTags = tags.toString();
                job.mRoute = mApp.getBookingManager().getRouteUpdater().getRoute();

                RidePoint fromPoint = mApp.getBookingManager().getRidePointFrom();
                RidePoint toPoint = mApp.getBookingManager().getRidePointTo();

                if (fromPoint.isValid()) {
                    job.mRoute.mFromText = fromPoint.getLocation().stringifyLocal().replace("\n", ", ");
                }
                if (toPoint.isValid()) {
                    job.mRoute.mToText = toPoint.getLocation().stringifyLocal().replace("\n", ", ");
                }

                // As in book, a route without a destination address loses its route points before
                // the offer is sent.
                if (mApp.getBookingManager().getRouteUpdater().getToAddress() == null) {
                    mApp.getBookingManager().getRouteUpdater().getRoute().mRoutePoints.clear();
                }

                int companyId = mApp.getBookingManager().getSelectedVehicle().mVehicleInfo.mCompanyId;
                int vehicleId = mApp.getBookingManager().getSelectedVehicle().mVehicleInfo.mVehicleId;

                // Progress is shown before the offer goes out and is hidden by the hail listener,
                // onBookingSuccess or onBookingFail.
                mApp.getInterfaceManager().showProgressDialog("BOOK_RIDE", mApp.getString(R.string.Sending_request_to_driver), false, null, getResources().getString(R.string.icon_my_bookings));

                // Subscribing before offerJob makes sure the tracker event for this offer cannot
                // come before the listener is in place.
                mApp.getBookerManager().getPendingTracker().getOfferTracker().subscribe(mHailListener);

                // Success and failure are forwarded to this fragment's own handlers. Join, cancel
                // and route update results do not arise from an offer, so those bodies stay empty.
                mApp.getBookerManager().offerJob(companyId, vehicleId, 0, job, new BookerManager.BookerResponseHandler() {
                    @Override
                    public void onBookingSuccess(long jobId) {
                        BookingFlowFragmentNew.this.onBookingSuccess(jobId);
                    }

                    @Override
                    public void onBookingFail(int code) {
                        BookingFlowFragmentNew.this.onBookingFail(code);
                    }

                    @Override
                    public void onJoinJobSuccess(RideShareTicket ticket, ClientJob job) {

                    }

                    @Override
                    public void onCancelSuccess(long jobId) {

                    }

                    @Override
                    public void onCancelFail(int code) {

                    }

                    @Override
                    public void onRouteUpdateSuccess(long jobId) {

                    }

                    @Override
                    public void onRouteUpdateFail(int code) {

                    }
                });
            }
        }
    }

    /**
     * Ends every successful path, whether new booking, hail accepted or otherwise.
     */
    @Override
    public void onBookingSuccess(long jobId) {
        // Progress is hidden and the booking state cleared before the tracker opens, so the next
        // booking starts empty and the job list includes the new job.
        mApp.getInterfaceManager().hideProgressDialog("BOOK_RIDE");
        mApp.getBookingManager().clear();
        mApp.getBookerManager().getMyJobsTracker().refresh();

        // The tracker replaces this fragment with the tabs hidden; the job id is the one the
        // booker returned.
        RideTrackerFragment f = RideTrackerFragment.newInstance(jobId, true);
        ((CyriDorBase) getActivity()).hideTabsLayout(true);
        ((CyriDorBase) getActivity()).replaceFragment(f);
    }

    @Override
    public void onJoinJobSuccess(RideShareTicket ticket, ClientJob joinedJob) {
        // A join is not a booking yet: the user is told to wait for verification, and the dialog's
        // decline button closes it while accept does nothing.
        mApp.getInterfaceManager().hideProgressDialog("BOOK_RIDE");

        final CustomConfirmDialog dialog = CustomConfirmDialog.newInstance(getResources().getString(R.string.Waiting_for_verification), getResources().getString(R.string.You_will_be_notified_), getResources().getString(R.string.icon_share_ride));
        dialog.setCallback(new CustomConfirmDialog.ConfirmCallback() {
            @Override
            public void onAccept() {

            }

            @Override
            public void onDecline() {
                dialog.dismiss();
            }
        });

        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Cancel and route update results need no handling on this screen.
     */
    @Override
    public void onCancelSuccess(long jobId) {

    }

    @Override
    public void onCancelFail(int code) {

    }

    @Override
    public void onRouteUpdateSuccess(long jobId) {

    }

    @Override
    public void onRouteUpdateFail(int code) {

    }

    /**
     * Reached from book, bookShared and a failed hail offer.
     */
    @Override
    public void onBookingFail(int code) {
        mApp.getInterfaceManager().hideProgressDialog("BOOK_RIDE");
        // Only the bits kept by the mask choose the message: 0x00120034 & 0x0FFF0000 gives
        // 0x00120000. When the lookup returns 0, the generic unknown-error text is shown instead.
        int textRes = TextResUtils.getBookerErrorResId(code & 0xfff0000);

        // Not cancelable, so the alert stays until OK is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(textRes != 0 ? textRes : R.string.booker_error_unknown)
                .setCancelable(false)
                .setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog booBooAlert = builder.create();

        booBooAlert.show();

    }

    /**
     * Stops repeated taps from stacking several vehicle dialogs; cleared in the dismiss listener,
     * which runs whether the dialog closes by back, select, deselect or cancel.
     */
    boolean mShowingVehicleSelectionAlert = false;
    /**
     * Builds a dialog describing one live vehicle from its tags, driver and company. Select stores
     * it as the booking's selected vehicle, which turns the booking into a hail; deselect clears
     * it.
     */
    final void showVehicleSelectionAlert(final VehicleItemMap.VehicleItem item) {
        if (mShowingVehicleSelectionAlert) return;
        mShowingVehicleSelectionAlert = true;

        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_vehicle_selection, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setCancelable(true)
                                                                         .setView(view)
                                                                         .create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mShowingVehicleSelectionAlert = false;

            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        JSONObject tags = item.mVehicleInfo.mTags;

        String driverName = null;

        // A missing capacity gives 0 from optInt, which hides the seats line.
        final int numPassengers = tags.optInt("capacity");
        final String vehicleType = tags.optString("type"), vehicleColor = tags.optString("color");

        // Full or short driver name according to the app setting; any exception leaves the name
        // null, and the name line is then hidden.
        try {
            if(CyriDorAppSettings.driverFullLastName){
                driverName = item.mVehicleInfo.mDriver.getFullDriverName();
            } else {
                driverName = item.mVehicleInfo.mDriver.getShortDriverName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built from the vehicle info and the live company info for its company id; a null result
        // hides the company line.
        final String companyName = VehicleInfoMap.getCompanyName(item.mVehicleInfo,
                                                           null,
                                                           mApp.getLiveManager().getCompanyInfo(item.mVehicleInfo.mCompanyId));

        // The vehicle number is shown with a leading "#", e.g. 17 becomes "#17".
        final String vehicleIdText = "#" + item.mVehicleInfo.mNum;
        final String callsign = item.mVehicleInfo.mCallsign;

        String capacityText = null;
        if (numPassengers>0) capacityText = Integer.toString(numPassengers);



        // Driver Name
        if (driverName!=null && driverName.length()>0) {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_driver_name)).setText(driverName);
        }
        else {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_driver_name)).setVisibility(View.GONE);
        }

        // Capacity
        if (capacityText!=null) {
            // With capacity 4 this reads as the Has_seats_for text, then "4", then the people
            // text, joined by spaces.
            String fullText = getString(R.string.Has_seats_for) + " " + capacityText + " " + getString(R.string.people);
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_capacity)).setText(fullText);
        }
        else {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_capacity)).setVisibility(View.GONE);
        }

        // Vehicle Image
        if (vehicleType!=null && vehicleColor!=null) {
            // The full-size bitmap of the image pack for this type and colour is shown.
            LiveImageSource.BitmapPack pack = mApp.getLiveManager().getImageSource().getBitmapPack(vehicleType, vehicleColor);
            ((ImageView) view.findViewById(R.id.alert_dialog_vehicle_selection_image_view_vehicle)).setImageBitmap(pack.mFull);

        }

        // Company
        if (companyName!=null) {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_company)).setText(companyName);
        }
        else {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_company)).setVisibility(View.GONE);
        }

        // Vehicle ID
        ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_vehicleid)).setText(vehicleIdText);

        // Callsign
        if (callsign!=null) {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_callsign)).setText(callsign);
        }
        else {
            ((TextView) view.findViewById(R.id.alert_dialog_vehicle_selection_text_view_callsign)).setVisibility(View.GONE);
        }

        // Buttons

        ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApp.getBookingManager().setSelectedVehicle(item);
                dialog.dismiss();
            }
        });

        ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_deselect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApp.getBookingManager().setSelectedVehicle(null);
                dialog.dismiss();
            }
        });

        // Vehicles are compared by uid: if this one is already the selected vehicle only Deselect
        // shows, otherwise only Select.
        if (mApp.getBookingManager().getSelectedVehicle() != null && mApp.getBookingManager().getSelectedVehicle().mVehicleInfo.mUid == item.mVehicleInfo.mUid) {
            ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_select)).setVisibility(View.GONE);
            ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_deselect)).setVisibility(View.VISIBLE);
        } else {
            ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_select)).setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.alert_dialog_vehicle_selection_button_deselect)).setVisibility(View.GONE);
        }

        // The avatar frame lives in the dialog's layout; both views are final so the avatar
        // callback can still reach them.
        final ImageView imageViewPicture = (ImageView) view.findViewById(R.id.alert_dialog_vehicle_selection_image_view_driver);
        final FrameLayout frameLayoutAvatar = (FrameLayout) view.findViewById(R.id.fragment_map_search_card_view_vehicle_round);

        // The avatar arrives through a callback and may fill in after the dialog is open; a null
        // avatar hides the frame, and the frame is hidden at once when driver pictures are off.
        if (CyriDorAppSettings.driverPicturesEnabled) {
            mApp.getBookerManager().getDriverAvatar(item.mVehicleInfo.mUid, new BookerManager.BookingAvatarListener() {
                @Override
                public void onReceiveAvatar(Bitmap avatar, Bitmap avatarSmall) {
                    if (avatar != null) {
                        imageViewPicture.setImageBitmap(avatar);
                    } else {
                        frameLayoutAvatar.setVisibility(View.GONE);
                    }
                }
            });
        }
        else {
            frameLayoutAvatar.setVisibility(View.GONE);
        }

        // Shown only after every view is filled and every button is wired.
        dialog.show();
    }

    /**
     * The kinds of card, each with its layout and view holder. The adapter uses the ordinal as the
     * view type, so the order here is the one getItemViewType returns.
     */
    public enum BookingCardType {
        ROUTE(R.layout.booking_flow_card_route),
        SELECTED_VEHICLE(R.layout.booking_flow_card_selected_vehicle),
        DATE(R.layout.booking_flow_card_time),
        EXTRA(R.layout.booking_flow_card_extra),
        RIDESHARE(R.layout.booking_flow_card_rideshare),
        COMPANY(R.layout.booking_flow_card_company),
        PAYMENT(R.layout.booking_flow_card_payment),
        INFO(R.layout.booking_flow_card_info);

        /**
         * Layout inflated for each new view holder of this kind.
         */
        final int mLayout;

        BookingCardType(int layout) {
            mLayout = layout;
        }

        /**
         * Inflates the layout without attaching it, because RecyclerView attaches its holders
         * itself, then wraps it in the matching holder. INFO falls to default, as would any
         * constant added without its own case.
         */
        public RecyclerView.ViewHolder getViewHolder(BookingFlowNewRecyclerAdapter adapter, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
            switch (this) {
                case ROUTE:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderRouteCard(adapter, v);
                case SELECTED_VEHICLE:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle(adapter, v);
                case DATE:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderTimeCard(adapter, v);
                case EXTRA:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderExtraCard(adapter, v);
                case RIDESHARE:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderRideShareCard(adapter, v);
                case COMPANY:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderCompanyCard(adapter, v);
                case PAYMENT:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderPaymentCard(adapter, v);
                default:
                    return new BookingFlowNewRecyclerAdapter$ViewHolderInfoCard(adapter, v);
            }
        }
    }

    /**
     * One step of the booking. While subscribed it hears every booking change and has the adapter
     * redraw it; a tap opens its editor. Cards that are not clickable (a hailed vehicle fixes time
     * and payment) count as met.
     */
    public abstract class BookingCard implements BookingManager.BookingManagerListener {
        /**
         * Set by the adapter through setViewHolder; until then blink does nothing.
         */
        BookingFlowNewRecyclerAdapter$ViewHolderBookingCard mViewHolder;
        /**
         * Set from shouldShow when subscribing and changed through setShowing.
         */
        boolean mShowing;

        public abstract BookingCardType getCardType();

        public abstract void onClick();

        public boolean shouldShow() {
            return true;
        }

        public boolean isClickable() {
            return true;
        }

        /**
         * The default is met, so a card that overrides neither this nor isClickable never blocks
         * Confirm.
         */
        public boolean areConditionsMet() {
            return true;
        }

        /**
         * Whether the adapter last counted this card as shown.
         */
        public boolean isShowing() {
            return mShowing;
        }

        public void setShowing(boolean showing) {
            mShowing = showing;
        }

        public void setViewHolder(BookingFlowNewRecyclerAdapter$ViewHolderBookingCard viewHolder) {
            mViewHolder = viewHolder;
        }

        public void blink() {
            if (mViewHolder != null) {
                mViewHolder.blink();
            }
        }

        /**
         * Records whether the card should show at the moment it subscribes, then starts hearing
         * booking events.
         */
        public void subscribe() {
            mShowing = shouldShow();
            mApp.getBookingManager().addListener(this);
        }

        public void unsubscribe() {
            mApp.getBookingManager().removeListener(this);
        }

        @Override
        public void onBookingManagerEvent(BookingManager.BookingManagerEvent event) {
            // Each booking change redraws just this card, on top of the fragment's own refresh.
            mCardRecyclerAdapter.notifyCardChanged(this);
        }

        final void showDialog(DialogFragment dialog) {
            // The dialog is tagged with its class's simple name in the activity's fragment
            // manager.
            dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }

        final boolean isHailing() {
            // Hailing means a live vehicle is selected; the cards use it to decide what to show,
            // what is clickable and what is met.
            return mApp.getBookingManager().getSelectedVehicle() != null;
        }
    }

    /**
     * Pickup and destination, each picked on the map. Without a pickup the map asks for the pickup
     * first and then the destination.
     */
    public class BookingCardRoute extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.ROUTE;
        }

        @Override
        public boolean areConditionsMet() {
            // A valid pickup is always required; the destination only when the setting demands it.
            // With the setting off and a valid pickup, the card is met without a destination.
            return mApp.getBookingManager().getRidePointFrom().isValid()
                    && (!CyriDorAppSettings.doesRequireDestination || mApp.getBookingManager().getRidePointTo().isValid());
        }

        @Override
        public void onClick() {
            // A tap on the card body edits the pickup; onDropoffClick opens the map for the
            // destination.
            onPickupClick();
        }

        public void onPickupClick() {
            openMap(MapSearchFragment.MapLocationType.PICKUP);
        }

        public void onDropoffClick() {
            openMap(MapSearchFragment.MapLocationType.DESTINATION);
        }

        /**
         * The map closes once the point asked for is set; in the two-step mode that is when the
         * destination is set too.
         */
        final void openMap(MapSearchFragment.MapLocationType type) {
            // Without a pickup location the requested type is overridden, so both points are asked
            // for in turn.
            if (mApp.getBookingManager().getRidePointFrom().getLocation() == null) {
                type = MapSearchFragment.MapLocationType.FIRST_PICKUP_THEN_DESTINATION;
            }
            mActivity.addFragment(MapSearchFragment.newInstance(type, new MapSearchFragment.MapSearchFragmentResultCallback() {
                @Override
                public void onCreated(MapSearchFragment mapSearchFragment) {
                }

                @Override
                public void locationSet(MapSearchFragment mapSearchFragment, RequestAddressFragment.RequestAddressType requestAddressType) {
                    // Pops the map off the back stack when the pickup was the point set or a
                    // destination is now present.
                    if (requestAddressType == RequestAddressFragment.RequestAddressType.PICKUP
                            || mApp.getBookingManager().getRidePointTo().getLocation() != null) {
                        mActivity.getSupportFragmentManager().popBackStack();
                    }
                }

                @Override
                public void openVehiclesFragment() {
                }
            }));
        }
    }

    /**
     * The live vehicle chosen on the map; shown only while one is chosen, a tap offers to drop it.
     */
    public class BookingCardSelectedVehicle extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.SELECTED_VEHICLE;
        }

        @Override
        public boolean shouldShow() {
            // Shown only while a vehicle is selected; the tap reopens that vehicle's dialog so it
            // can be deselected.
            return isHailing();
        }

        @Override
        public void onClick() {
            showVehicleSelectionAlert(mApp.getBookingManager().getSelectedVehicle());
        }
    }

    public class BookingCardDate extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.DATE;
        }

        @Override
        public boolean isClickable() {
            // A hail goes out without a time choice, so the card cannot be tapped then.
            return !isHailing();
        }

        @Override
        public boolean areConditionsMet() {
            // Met when hailing, when ASAP booking is allowed, or when a later time is chosen. With
            // ASAP disabled and no later time, the card blocks Confirm.
            return isHailing() || !CyriDorAppSettings.isAsapDisabled || mApp.getBookingManager().isLater();
        }

        @Override
        public void onClick() {
            // Checked again here because the adapter may still deliver a tap to a card that cannot
            // be clicked.
            if (isClickable()) {
                showDialog(BookingFlowDateDialogFragment.newInstance());
            }
        }
    }

    /**
     * Vehicle type, passengers and bags; a hail always carries one passenger, so it is hidden then.
     */
    public class BookingCardExtra extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.EXTRA;
        }

        @Override
        public boolean shouldShow() {
            return !isHailing();
        }

        @Override
        public boolean areConditionsMet() {
            // Met once a vehicle type is chosen.
            return mApp.getBookingManager().getVehicleType() != null;
        }

        @Override
        public void onClick() {
            showDialog(BookingFlowExtraDialogFragment.newInstance());
        }
    }

    public class BookingCardRideShare extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.RIDESHARE;
        }

        @Override
        public boolean shouldShow() {
            // Hidden while hailing, and it never blocks Confirm since it keeps the default
            // conditions.
            return !isHailing();
        }

        @Override
        public void onClick() {
            showDialog(BookingFlowExtraShareDialogFragment.newInstance());
        }
    }

    /**
     * A company, a shared ride to join or a rideback.
     */
    public class BookingCardCompany extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.COMPANY;
        }

        @Override
        public boolean shouldShow() {
            return !isHailing();
        }

        @Override
        public boolean areConditionsMet() {
            // Met by any of three choices: a provider found by id, a shared job id above 0, or a
            // rideback id whose job the booker manager still finds.
            return mApp.getProviderManager().getProviderItemById(mApp.getBookingManager().getProviderId()) != null
                    || mApp.getBookingManager().getSharedJobId() > 0 || (mApp.getBookingManager().getRidebackId() != null
                    && mApp.getBookerManager().getRidebackJob(mApp.getBookingManager().getRidebackId()) != null);
        }

        @Override
        public void onClick() {
            showDialog(BookingFlowCompanyDialogFragment.newInstance());
        }
    }

    /**
     * The dialog gets the chosen company, whose card processor takes a new card when none is
     * registered with that company yet.
     */
    public class BookingCardPayment extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.PAYMENT;
        }

        @Override
        public boolean isClickable() {
            // A hail uses no payment choice, so the card cannot be tapped and counts as met then.
            return !isHailing();
        }

        @Override
        public boolean areConditionsMet() {
            // Met when hailing, or when a method is selected and either it is not CARD or the
            // provider is known, since card payment needs the provider's dispatch id and
            // processor.
            return isHailing() || (mApp.getPaymentMethodManager().getSelectedPaymentMethod() != null
                    && (mApp.getPaymentMethodManager().getSelectedPaymentMethod() != PaymentMethodManager.PaymentMethod.CARD
                    || mApp.getProviderManager().getProviderItemById(mApp.getBookingManager().getProviderId()) != null));
        }

        @Override
        public void onClick() {
            if (isClickable()) {
                ProviderManager.ProviderListItem p = mApp.getProviderManager().getProviderItemById(mApp.getBookingManager().getProviderId());
                if (p != null) {
                    // register is true only when no card is registered for this provider's
                    // dispatch id and card processor.
                    boolean register = mApp.getPaymentManager().getCardForCompany(p.mProvider.mDispatchId, p.mCardPayProcessor) == null;
                    showDialog(BookingFlowPaymentDialogFragment.newInstance(register, p.mProvider.mDispatchId, p.mProvider.mIdx, p.mCardPayProcessor));
                } else {
                    // Without a provider the dialog opens with register false, ids -1 and
                    // processor 0.
                    showDialog(BookingFlowPaymentDialogFragment.newInstance(false, -1, -1, 0));
                }
            }
        }
    }

    /**
     * The message to the driver; a hail sends none.
     */
    public class BookingCardInfo extends BookingCard {
        @Override
        public BookingCardType getCardType() {
            return BookingCardType.INFO;
        }

        @Override
        public boolean shouldShow() {
            // Hidden while hailing, since book sends the message to the driver and the hail path
            // does not.
            return !isHailing();
        }

        @Override
        public void onClick() {
            showDialog(BookingFlowInfoDialogFragment.newInstance());
        }
    }
}
