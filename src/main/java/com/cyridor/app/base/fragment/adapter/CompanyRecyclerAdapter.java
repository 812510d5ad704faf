/*
 * Feeds a RecyclerView one flat list built from three sections. Provider rows come first. A header
 * and shared job rows follow only if shared jobs exist, then a header and rideback job rows only
 * if rideback jobs exist. getItemCount, getItemViewType and getItemAtPosition all derive section
 * boundaries from the three list sizes, and onCreateViewHolder picks a layout and holder from the
 * view type. One selection is tracked both by adapter position and by the holder currently showing
 * it, and binding and clicks keep the two in step through the rows' toggles. Each setter replaces
 * one list, clears the selection and rebinds everything.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.data.rideback.RidebackJob;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.geo.RouteUpdater;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ProviderListAdapter";
    /**
     * These view type values are returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_COMPANY = 0;
    private static final int VIEW_TYPE_SHARED_JOB = 1;
    private static final int VIEW_TYPE_SHARED_HEADER = 2;
    private static final int VIEW_TYPE_RIDEBACK_JOB = 3;
    private static final int VIEW_TYPE_RIDEBACK_HEADER = 4;
    public CyriDorAppBase mApp;
    long mReferenceTime;
    /**
     * Receives the flat adapter position of every click on a selectable row. For job rows this
     * position includes the provider rows and header rows before them.
     */
    CompanyRecyclerAdapter.ClickListener mClickListener;
    /**
     * Holder whose toggle is currently on, or null. Because holders are recycled, it can be
     * rebound to another position, which onBindViewHolder checks.
     */
    private RecyclerView.ViewHolder mSelectedViewHolder;
    /**
     * The setters store the list reference they are given rather than a copy.
     */
    private List<ProviderManager.ProviderListItem> mProviderList = new ArrayList<>();
    private List<BookerManager.SharedJob> mSharedItems = new ArrayList<>();
    private List<RidebackJob> mRidebackItems = new ArrayList<>();
    /**
     * Adapter position of the selected row; -1 means none, since positions start at 0.
     */
    int mSelectedPosition;

    public CompanyRecyclerAdapter(CyriDorAppBase app, CompanyRecyclerAdapter.ClickListener clickListener) {
        super();

        // Starts from the server clock until setProviders supplies a reference time.
        mReferenceTime = ClientSessionManager.serverTimeMillis();
        mSelectedPosition = -1;

        mApp = app;
        mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the five constants; getItemViewType returns only
        // those five.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_COMPANY) {
            CompanyRecyclerAdapter$ViewHolderCompany vh = new CompanyRecyclerAdapter$ViewHolderCompany(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_provider_list_item, parent, false));
            // New holders start with the toggle off; onBindViewHolder turns it on if this row's
            // position is the selected one.
            vh.mToggleChecker.toggleOffInstant();
            viewHolder = vh;
        } else if (viewType == VIEW_TYPE_SHARED_HEADER) {
            // Both header types use the same holder class with different layouts.
            viewHolder = new CompanyRecyclerAdapter$ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_provider_header_list_item, parent, false));
        } else if (viewType == VIEW_TYPE_SHARED_JOB) {
            CompanyRecyclerAdapter$ViewHolderSharedJob vh = new CompanyRecyclerAdapter$ViewHolderSharedJob(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shared_job_list_item, parent, false));
            vh.mToggleChecker.toggleOffInstant();
            viewHolder = vh;
        } else if (viewType == VIEW_TYPE_RIDEBACK_HEADER) {
            viewHolder = new CompanyRecyclerAdapter$ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rideback_header_list_item, parent, false));
        } else if (viewType == VIEW_TYPE_RIDEBACK_JOB) {
            CompanyRecyclerAdapter$ViewHolderRidebackJob vh = new CompanyRecyclerAdapter$ViewHolderRidebackJob(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rideback_job_list_item, parent, false));
            vh.mToggleChecker.toggleOffInstant();
            viewHolder = vh;
        }
        return viewHolder;
    }

    /**
     * Reconciles the selection before binding data, because recycled holders carry their old
     * toggle state. Example: position 3 is selected and holder A showed it. If A is now bound to
     * position 10, it matches mSelectedViewHolder but not the position, so its toggle goes off.
     * When holder B is later bound to position 3, the old selection is cleared and B is selected.
     * Header rows match none of the data branches below.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == mSelectedPosition) {
            if (holder != mSelectedViewHolder) {
                deselectCurrentViewHolder();
                selectViewHolder(holder);
            }
        } else if (holder == mSelectedViewHolder) {
            deselectCurrentViewHolder();
        }
        if (getItemViewType(position) == VIEW_TYPE_COMPANY) {
            final CompanyRecyclerAdapter$ViewHolderCompany vh = (CompanyRecyclerAdapter$ViewHolderCompany) holder;
            // Provider rows occupy positions 0 to size-1, so the position indexes the list
            // directly.
            final ProviderManager.ProviderListItem item = mProviderList.get(position);
            // A null entry leaves the recycled holder showing whatever it showed before.
            if (item != null) {
                vh.mProviderNameTextView.setText(item.mProvider.mName);

                // Show estimated prices only once the route has been resolved
                if (item.mFare != null && !CyriDorAppSettings.hidePriceBeforeBooking && mApp.getBookingManager().getRouteUpdater().getRouteState() == RouteUpdater.STATE_VALID) {
                    vh.mPriceEstimationLayout.setVisibility(View.VISIBLE);
                    // The empty first argument leaves a leading space. Currency "EUR" with price
                    // 12.5 gives " EUR 12.50", with the decimal separator of the default locale.
                    String price = String.format("%s %s %.2f", "", item.mFare.mCurrency, item.mFare.mPrice);
                    vh.mPriceEstimationTextView.setText(price);
                } else {
                    vh.mPriceEstimationLayout.setVisibility(View.GONE);
                }

                // A null result means the vehicle type is supported and the row can be selected;
                // any other value is the message shown instead.
                String notSupportedMessage = mApp.getProviderManager().getProviderCapacities().isVehicleTypeSupported(item.mProvider.mIdx);
                if (notSupportedMessage == null) {
                    vh.mToggleChecker.setVisibility(View.VISIBLE);
                    // The listener captures the position bound here and uses it for the selection
                    // and the callback.
                    vh.mCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicking the already selected row skips re-toggling but still
                            // notifies the listener.
                            if (mSelectedPosition != position) {
                                deselectCurrentViewHolder();

                                selectViewHolder(vh);
                                mSelectedPosition = position;
                            }
                            mClickListener.onItemSelected(position);
                        }
                    });
                    vh.mNotSupportedTextView.setVisibility(View.GONE);
                } else {
                    vh.mToggleChecker.setVisibility(View.GONE);
                    vh.mCardView.setOnClickListener(null);
                    vh.mNotSupportedTextView.setVisibility(View.VISIBLE);
                    vh.mNotSupportedTextView.setText(notSupportedMessage);
                    vh.mPriceEstimationLayout.setVisibility(View.GONE);
                }

                // The phone views are hidden first on every bind so a recycled holder does not
                // keep a previous provider's number.
                vh.mPhoneTextMaterial.setVisibility(View.GONE);
                vh.mPhoneTextView.setVisibility(View.GONE);
                // Dispatch id 0 overrides everything set above. The row cannot be selected and
                // shows neither price nor message.
                if (item.mProvider.mDispatchId == 0) {
                    vh.mToggleChecker.setVisibility(View.GONE);
                    vh.mCardView.setOnClickListener(null);
                    vh.mNotSupportedTextView.setVisibility(View.GONE);
                    vh.mPriceEstimationLayout.setVisibility(View.GONE);

                    // The card becomes clickable only with a non-empty number, and the click opens
                    // the dialer with that number filled in.
                    if (item.mProvider.mNumber != null && item.mProvider.mNumber.length() > 0) {
                        vh.mPhoneTextView.setText(item.mProvider.mNumber);
                        vh.mPhoneTextMaterial.setVisibility(View.VISIBLE);
                        vh.mPhoneTextView.setVisibility(View.VISIBLE);

                        vh.mCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.mProvider.mNumber));
                                v.getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_SHARED_JOB) {
            final CompanyRecyclerAdapter$ViewHolderSharedJob vh = (CompanyRecyclerAdapter$ViewHolderSharedJob) holder;

            // Skips the provider rows and the one shared header. With 3 providers the header is at
            // position 3, and position 4 maps to index 4 - 3 - 1 = 0.
            final BookerManager.SharedJob job = mSharedItems.get(position - mProviderList.size() - 1);
            ClientJob ci = job.job;

            vh.mProviderNameTextView.setText(ci.mExtra.mProviderName);

            // With more than one passenger the count is shown; with exactly one the client name is
            // shown and the label is hidden.
            if (job.alternative.passenger_count > 0) {
                vh.mPeopleLayout.setVisibility(View.VISIBLE);

                if (job.alternative.passenger_count > 1) {
                    vh.mPeopleTextView.setText(Integer.toString(job.alternative.passenger_count));
                    vh.mPeopleOrPersonTextView.setVisibility(View.VISIBLE);
                } else {
                    vh.mPeopleTextView.setText(job.job.mClient.mClientName);
                    vh.mPeopleOrPersonTextView.setVisibility(View.GONE);
                }
            } else {
                vh.mPeopleLayout.setVisibility(View.GONE);
            }

            if (job.alternative.savings.fare.saved_amount > 0) {
                vh.mPriceEstimationLayout.setVisibility(View.VISIBLE);
                if (job.alternative.savings.fare.saved_amount > 0) {
                    // Locale.US keeps upper-casing free of locale-specific letter rules.
                    vh.mPriceEstimationTextView.setText(job.alternative.savings.fare.currency.toUpperCase(Locale.US) + " " + PriceFormatter.formatAmount(job.alternative.savings.fare.saved_amount));
                }
            } else {
                vh.mPriceEstimationLayout.setVisibility(View.GONE);
            }

            // The pickup value and the timezone offset are each multiplied by 1000 before being
            // passed to TimeFormatter.
            vh.mTimeTextView.setText(TimeFormatter.jobWhenStringTime(job.alternative.expected_pickup * 1000, job.alternative.timezone_offset * 1000));
            vh.mDateTextView.setText(TimeFormatter.jobWhenStringDate(job.alternative.expected_pickup * 1000, job.alternative.timezone_offset * 1000));

            // Uses the same selection steps as provider rows: switch the old toggle off, switch
            // this one on, record the position, then notify.
            vh.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedPosition != position) {
                        deselectCurrentViewHolder();

                        selectViewHolder(vh);
                        mSelectedPosition = position;
                    }
                    mClickListener.onItemSelected(position);
                }
            });
        } else if (getItemViewType(position) == VIEW_TYPE_RIDEBACK_JOB) {
            final CompanyRecyclerAdapter$ViewHolderRidebackJob vh = (CompanyRecyclerAdapter$ViewHolderRidebackJob) holder;

            // getItemAtPosition subtracts the provider rows and any header rows to find the job.
            RidebackJob job = (RidebackJob) getItemAtPosition(position);

            vh.mProviderNameTextView.setText(job.provider_name);
            // Unlike shared rows, rideback rows show the savings whatever the amount, even zero.
            vh.mPriceEstimationTextView.setText(job.saving.fare.currency.toUpperCase(Locale.US) + " " + PriceFormatter.formatAmount(job.saving.fare.saved_amount));
            vh.mAvailableStartTextView.setText(TimeFormatter.jobWhenStringTime(job.pick_up_window.start * 1000, job.timezone_offset * 1000));
            vh.mAvailableEndTextView.setText(TimeFormatter.jobWhenStringTime(job.pick_up_window.end * 1000, job.timezone_offset * 1000));

            vh.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedPosition != position) {
                        deselectCurrentViewHolder();

                        selectViewHolder(vh);
                        mSelectedPosition = position;
                    }
                    mClickListener.onItemSelected(position);
                }
            });
        }
    }

    /**
     * Switches off the toggle of the stored holder, if it is one of the three selectable types,
     * then forgets it. mSelectedPosition is left unchanged; callers reset or overwrite it
     * themselves.
     */
    final void deselectCurrentViewHolder() {
        if (mSelectedViewHolder != null) {
            if (mSelectedViewHolder instanceof CompanyRecyclerAdapter$ViewHolderCompany) {
                ((CompanyRecyclerAdapter$ViewHolderCompany) mSelectedViewHolder).mToggleChecker.toggleOff();
            } else if (mSelectedViewHolder instanceof CompanyRecyclerAdapter$ViewHolderSharedJob) {
                ((CompanyRecyclerAdapter$ViewHolderSharedJob) mSelectedViewHolder).mToggleChecker.toggleOff();
            } else if (mSelectedViewHolder instanceof CompanyRecyclerAdapter$ViewHolderRidebackJob) {
                ((CompanyRecyclerAdapter$ViewHolderRidebackJob) mSelectedViewHolder).mToggleChecker.toggleOff();
            }
        }
        mSelectedViewHolder = null;
    }

    /**
     * Switches on the holder's toggle and records it as selected; passing null just clears the
     * record.
     */
    final void selectViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            if (viewHolder instanceof CompanyRecyclerAdapter$ViewHolderCompany) {
                ((CompanyRecyclerAdapter$ViewHolderCompany) viewHolder).mToggleChecker.toggleOn();
            } else if (viewHolder instanceof CompanyRecyclerAdapter$ViewHolderSharedJob) {
                ((CompanyRecyclerAdapter$ViewHolderSharedJob) viewHolder).mToggleChecker.toggleOn();
            } else if (viewHolder instanceof CompanyRecyclerAdapter$ViewHolderRidebackJob) {
                ((CompanyRecyclerAdapter$ViewHolderRidebackJob) viewHolder).mToggleChecker.toggleOn();
            }
        }
        mSelectedViewHolder = viewHolder;
    }

    /**
     * Walks the sections in order, subtracting each section's rows and its header. With 2
     * providers, 3 shared jobs and 2 rideback jobs, position 8 becomes 8 - 3 = 5, which is not
     * below 3, and then 5 - 4 = 1, so it returns the second rideback job. Positions past the last
     * row return null.
     */
    public Object getItemAtPosition(int position) {
        if (position < mProviderList.size()) {
            return mProviderList.get(position);
        }

        // Each non-empty section after the providers starts with a header row
        position = position - (mProviderList.size() + (mSharedItems.size() > 0 ? 1 : 0));

        if (position < mSharedItems.size()) {
            return mSharedItems.get(position);
        }

        position = position - (mSharedItems.size() + (mRidebackItems.size() > 0 ? 1 : 0));

        if (position < mRidebackItems.size()) {
            return mRidebackItems.get(position);
        }

        return null;
    }

    /**
     * A header is counted only for a non-empty section. Sizes 2, 3 and 2 give 9 rows; 2, 0 and 0
     * give just the 2 provider rows.
     */
    @Override
    public int getItemCount() {
        return mProviderList.size() + (mSharedItems.size() > 0 ? 1 : 0) + mSharedItems.size() + (mRidebackItems.size() > 0 ? 1 : 0) + mRidebackItems.size();
    }

    /**
     * Header positions are tested first because they also fall inside the ranges checked below.
     * With sizes 2, 3 and 2, position 2 is the shared header and 3 to 5 are shared jobs. Position
     * 6 is the rideback header and 7 to 8 are rideback jobs. With no shared jobs, position 2
     * becomes the rideback header.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mProviderList.size() && mSharedItems.size() > 0) {
            return VIEW_TYPE_SHARED_HEADER;
        }

        if (position == mProviderList.size() + (mSharedItems.size() > 0 ? 1 : 0) + mSharedItems.size() && mRidebackItems.size() > 0) {
            return VIEW_TYPE_RIDEBACK_HEADER;
        }

        if (position >= mProviderList.size()) {
            if (position < mProviderList.size() + (mSharedItems.size() > 0 ? 1 : 0) + mSharedItems.size()) {
                return VIEW_TYPE_SHARED_JOB;
            }
            return VIEW_TYPE_RIDEBACK_JOB;
        }
        return VIEW_TYPE_COMPANY;
    }

    /**
     * Positions can shift, so the selection is cleared before notifyDataSetChanged. The full
     * rebind then sees no selected row.
     */
    public void setProviders(List<ProviderManager.ProviderListItem> providerList, long referenceTime) {
        mReferenceTime = referenceTime;

        this.mProviderList = providerList;

        mSelectedPosition = -1;
        deselectCurrentViewHolder();

        this.notifyDataSetChanged();
    }

    /**
     * Replacing the shared jobs moves every rideback position, so the selection is cleared here as
     * well.
     */
    public void setSharedJobs(List<BookerManager.SharedJob> sharedJobs) {
        this.mSharedItems = sharedJobs;

        mSelectedPosition = -1;
        deselectCurrentViewHolder();

        this.notifyDataSetChanged();
    }

    /**
     * Clears the selection the same way before the full rebind.
     */
    public void setRidebackJobs(List<RidebackJob> jobs) {
        this.mRidebackItems = jobs;

        mSelectedPosition = -1;
        deselectCurrentViewHolder();

        this.notifyDataSetChanged();
    }

    /**
     * onItemSelected receives the flat adapter position; getItemAtPosition turns it back into the
     * provider or job object.
     */
    public interface ClickListener {
        void onItemSelected(int position);

        void onCallPhone(String number);
    }
}
