/*
 * Lets the user pick one provider, shared job or rideback job from a list, and on OK writes that
 * single choice to the booking manager before dismissing. initialize wires the views, registers
 * with the provider and booker managers, asks for existing jobs and then calls refresh.
 * Provider-list and status callbacks call refresh again, while existing-job callbacks hand shared
 * and rideback jobs straight to the adapter. refresh narrows the provider list to dispatchable
 * items, or failing that to callable ones, and then sets the progress and info overlays from the
 * list status. onDestroy unregisters both listeners.
 */
package com.cyridor.app.base.dialog;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.adapter.CompanyRecyclerAdapter;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.data.rideback.RidebackJob;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class BookingFlowCompanyDialogFragment extends BookingDialogFragment implements CompanyRecyclerAdapter.ClickListener, BookerManager.Listener, ProviderManager.ProviderListener {

    /**
     * Selection state written by onItemSelected, which clears all three first, so at most one is
     * set; if all stay zero or null, OK changes nothing in the booking manager.
     */
    long mProviderId = 0;
    long mSharedJobId = 0;
    RidebackJob mRidebackJob = null;

    private CompanyRecyclerAdapter mProviderListAdapter;
    private RecyclerView mProviderRecyclerView;
    private CardView mInfoLayout;
    private Button mOkButton;
    private Button mCloseButton;

    private ProgressBar mProgressBar;

    CyriDorAppBase mApp;

    /**
     * Recomputed on every refresh from the usable, unfiltered list; together they decide which
     * filter refresh applies.
     */
    boolean mPhoneAvailable = false;
    boolean mBookingAvailable = false;

    public boolean canContinue() {
        return true;
    }

    public static BookingFlowCompanyDialogFragment newInstance() {
        BookingFlowCompanyDialogFragment fragment = new BookingFlowCompanyDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        View view = aInflater.inflate(R.layout.dialog_booking_company, null);
        initialize(aSavedInstanceState, view);
        return view;
    }

    public void initialize(Bundle aSavedInstanceState, View aView) {

        if (getActivity() != null) {


            // An exception while wiring views is printed and swallowed, and the listener
            // registration after this block still runs.
            try {
                mApp = (CyriDorAppBase) getActivity().getApplication();
                mProviderRecyclerView = (RecyclerView) aView.findViewById(R.id.dialog_booking_company_recyclerview);
                mProviderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mProviderRecyclerView.setItemAnimator(new FadeInAnimator());
                mProviderRecyclerView.setHasFixedSize(false);


                mProviderListAdapter = new CompanyRecyclerAdapter(mApp, this);
                mProviderRecyclerView.setAdapter(mProviderListAdapter);

                mInfoLayout = (CardView) aView.findViewById(R.id.dialog_booking_company_info_layout);
                mOkButton = (Button) aView.findViewById(R.id.dialog_booking_extra_dialog);


                mOkButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Precedence is provider, then shared job, then rideback; each branch
                        // zeroes the other two in the booking manager so only one kind of choice
                        // stays set. With nothing selected the dialog just dismisses.
                        if (mProviderId != 0) {
                            mApp.getBookingManager().setProviderId(mProviderId);
                            mApp.getBookingManager().setSharedJobId(0);
                            mApp.getBookingManager().setRidebackId(null);
                        } else if (mSharedJobId != 0) {
                            mApp.getBookingManager().setProviderId(0);
                            mApp.getBookingManager().setSharedJobId(mSharedJobId);
                            mApp.getBookingManager().setRidebackId(null);
                        } else if (mRidebackJob != null) {
                            mApp.getBookingManager().setProviderId(0);
                            mApp.getBookingManager().setSharedJobId(0);
                            mApp.getBookingManager().setRidebackId(mRidebackJob.rideback_id);
                        }
                        dismiss();
                    }
                });


                mProgressBar = (ProgressBar) aView.findViewById(R.id.dialog_booking_company_progressbar);

                // Tints the spinner by multiplying its drawable with a fixed colour.
                mProgressBar.getIndeterminateDrawable().setColorFilter(0x44444444,
                        PorterDuff.Mode.MULTIPLY);


                mCloseButton = (Button) aView.findViewById(R.id.booking_flow_when_dialog_close);
                mCloseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dismiss();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners are registered before getExistingJobs, so a reply delivered at once
            // through onExistingJobsListUpdated still reaches this fragment.
            mApp.getProviderManager().addProviderListener(this);
            mApp.getBookerManager().addExistingJobListener(this);
            mApp.getBookerManager().getExistingJobs();

            mProgressBar.setVisibility(View.VISIBLE); //start by showing the progress bar.


            // refresh then sets the progress bar from the list status through updateOverlays,
            // unless trySplashLaunch makes it return first.
            refresh();
        }
    }

    public void refresh() {

        try {
            // When the splash path is taken, the adapter and overlays are left exactly as they
            // were.
            if (trySplashLaunch())
                return;

            if (mProviderListAdapter != null) {
                List<ProviderManager.ProviderListItem> works = mApp.getProviderManager().getProviderList().getItems();
                // Only a list with status 0 is usable.
                if (mApp.getProviderManager().getProviderList().getStatus() != 0) {
                    works = new ArrayList<ProviderManager.ProviderListItem>();
                }

                // Example: item A has dispatch id 5 and no number, item B has dispatch id 0 and a
                // number. Both flags become true, and because booking is checked first, only A is
                // kept.
                mBookingAvailable = false;
                mPhoneAvailable = false;
                for (ProviderManager.ProviderListItem item : works) {
                    if (item.mProvider.mDispatchId != 0) {
                        mBookingAvailable = true;
                    }
                    if (item.mProvider.mNumber != null && item.mProvider.mNumber.length() > 0) {
                        mPhoneAvailable = true;
                    }
                }

                //do not add unavailable providers.
                if (mBookingAvailable) {
                    List<ProviderManager.ProviderListItem> dispatchAbleItems = new ArrayList<>();
                    for (ProviderManager.ProviderListItem item : works) {
                        if (item.mProvider.mDispatchId != 0) {

                            // In a branded build an item is kept only when its dispatch id equals
                            // brandedCompanyId; otherwise every dispatchable item is kept.
                            if (CyriDorAppSettings.isBranded) {
                                if (item.mProvider.mDispatchId == CyriDorAppSettings.brandedCompanyId)
                                    dispatchAbleItems.add(item);
                            } else {

                                dispatchAbleItems.add(item);
                            }
                        }
                    }
                    works = dispatchAbleItems;

                } else if (mPhoneAvailable) {
                    List<ProviderManager.ProviderListItem> callAbleItems = new ArrayList<>();
                    for (ProviderManager.ProviderListItem item : works) {
                        if (item.mProvider.mNumber != null && item.mProvider.mNumber.length() > 0) {

                            if (CyriDorAppSettings.isBranded) {
                                if (item.mProvider.mDispatchId == CyriDorAppSettings.brandedCompanyId)
                                    callAbleItems.add(item);
                            } else {
                                callAbleItems.add(item);
                            }


                        }
                    }
                    works = callAbleItems;
                }
                // updateOverlays must run after setProviders, because it reads the adapter's item
                // count to decide whether the empty-state card shows.
                mProviderListAdapter.setProviders(works, mApp.getProviderManager().getProviderList().getReferenceTime());
                updateOverlays();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners so the managers stop calling refresh on a destroyed fragment.
        mApp.getProviderManager().removeProviderListener(this);
        mApp.getBookerManager().removeaddExistingJobListener(this);
    }
// BookerManager.Listener
@Override
public void onExistingJobsListUpdated(List<BookerManager.SharedJob> aSharedJobs, List<RidebackJob> aRidebackJobs) {
    // Jobs go to the adapter directly, without refresh, so provider filtering and overlays are not
    // recomputed here.
    mProviderListAdapter.setSharedJobs(aSharedJobs);
    mProviderListAdapter.setRidebackJobs(aRidebackJobs);
}

    @Override
    public void onStoredProviderUpdate() {

    }

    // ProviderManager Listener
    @Override
    public void onProvidersListUpdated(ProviderManager.ProviderList aProviderList) {
        refresh();
    }


    /**
     * Returns true only when the manager allows a splash and the list reports a splash index other
     * than -1. In that case it calls blockSplash(600) and makes no other use of the index.
     */
    private boolean trySplashLaunch() {

        boolean doSplash = mApp.getProviderManager().canSplash();
        if (doSplash) {
            ProviderManager.ProviderList pl = mApp.getProviderManager().getProviderList();
            int index = pl.getSplashIndex();
            if (index != -1) {

                mApp.getProviderManager().blockSplash(600);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onListStatusUpdate(int aStatus) {
        refresh();
    }


    /**
     * Status 1 shows only the progress bar and 2 only the info card. Status 0 hides both, but
     * shows the card when the adapter holds no items. Any other status leaves both views
     * unchanged.
     */
    private void updateOverlays() {
        int status = mApp.getProviderManager().getProviderList().getStatus();
        if (status == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
        } else if (status == 2) {
            mProgressBar.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
        } else if (status == 0) {
            mProgressBar.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.GONE);
            if (mProviderListAdapter != null && mProviderListAdapter.getItemCount() == 0) {
                mInfoLayout.setVisibility(View.VISIBLE); //there are no providers.
            }
        }
    }

    @Override
    public void onItemSelected(int aPosition) {
        // The runtime type of the adapter item decides which selection field is kept. Nothing is
        // committed until OK.
        Object item = mProviderListAdapter.getItemAtPosition(aPosition);

        mProviderId = 0;
        mSharedJobId = 0;
        mRidebackJob = null;
        if (item instanceof ProviderManager.ProviderListItem) {
            mProviderId = ((ProviderManager.ProviderListItem) item).mProvider.mId;
        } else if (item instanceof BookerManager.SharedJob) {
            mSharedJobId = ((BookerManager.SharedJob) item).job.mId;

            // A shared job also opens its info dialog at once on selection.
            BookingFlowSharedRideInfoDialog.show(getActivity(), ((BookerManager.SharedJob) item));
        } else if (item instanceof RidebackJob) {
            mRidebackJob = (RidebackJob) item;
        }
    }

    @Override
    public void onCallPhone(String aNumber) {

        // ACTION_CALL starts the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        String uri = "tel:" + aNumber;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }
}
