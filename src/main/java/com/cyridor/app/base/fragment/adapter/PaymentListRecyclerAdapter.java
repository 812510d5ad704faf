/*
 * Lists card payment requests in a RecyclerView, newest request first. setCardRequests wraps each
 * JobCardPayMeta, sorts by descending ts_requested and swaps in a new array that getItemCount,
 * onBindViewHolder and getCardRequests read. Each bind fills a row through
 * CardRequestViewHolder.update and sets a click that shows the row's opening banner and asks the
 * payment manager to load that job's request. stopLoading then hides the banner or turns it into a
 * failure message.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.JobCardPayMeta;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context mContext;
    CyriDorAppBase mApp;

    /**
     * The sorted rows. The array starts empty, so the list shows nothing until setCardRequests is
     * called, and it is replaced as a whole.
     */
    PaymentListRecyclerAdapter.JobCardPayMetaWrapper[] mJobCardPayMetas = new PaymentListRecyclerAdapter.JobCardPayMetaWrapper[0];

    public PaymentListRecyclerAdapter(Context context) {
        mContext = context;
        mApp = (CyriDorAppBase) mContext.getApplicationContext();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new PaymentListRecyclerAdapter.CardRequestViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_payment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PaymentListRecyclerAdapter.CardRequestViewHolder cardRequestViewHolder = (PaymentListRecyclerAdapter.CardRequestViewHolder) holder;


        // update also hides the opening banner, so a recycled row never shows a banner left over
        // from an earlier row.
        cardRequestViewHolder.update(mJobCardPayMetas[position], mContext);

        // Opening waits for the request; PaymentsFragment then starts the card pay screen.
        cardRequestViewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardRequestViewHolder.startLoading();
                // Uses the position captured at bind time, while the array itself is read at click
                // time.
                mApp.getPaymentManager().loadRequest(mJobCardPayMetas[position].mJobCardPayMeta.job_id);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mJobCardPayMetas.length;
    }

    public class CardRequestViewHolder extends RecyclerView.ViewHolder {

        protected TextView mReceivedTextView;
        protected TextView mCompanyTextView;
        protected TextView mFareTextView;
        protected TextView mReferenceTextView;
        protected View mOpeningView;
        protected TextView mOpeningTextView;
        protected CardView mCardView;


        public CardRequestViewHolder(View v) {
            super(v);

            mReceivedTextView = (TextView) v.findViewById(R.id.receivedTextView);
            mCompanyTextView = (TextView) v.findViewById(R.id.companyTextView);
            mFareTextView = (TextView) v.findViewById(R.id.fareTextView);
            mReferenceTextView = (TextView) v.findViewById(R.id.referenceTextView);
            mOpeningView = v.findViewById(R.id.openingView);
            mOpeningTextView = (TextView) v.findViewById(R.id.openingTextView);
            mCardView = (CardView)v.findViewById(R.id.view_payment_list_item_cardview);


        }

        public void update(final PaymentListRecyclerAdapter.JobCardPayMetaWrapper jobCardPayMetaWrapper, Context ctx) {

            // The received text is the request time as date, a space, then time, formatted without
            // a time zone offset argument.
            mReceivedTextView.setText(TimeFormatter.jobWhenStringDate(jobCardPayMetaWrapper.mJobCardPayMeta.ts_requested) + " " + TimeFormatter.jobWhenStringTime(jobCardPayMetaWrapper.mJobCardPayMeta.ts_requested));
            mCompanyTextView.setText(jobCardPayMetaWrapper.mJobCardPayMeta.company_name);
            mFareTextView.setText(PriceFormatter.formatAmount(jobCardPayMetaWrapper.mJobCardPayMeta.total_amount, jobCardPayMetaWrapper.mJobCardPayMeta.currency));
            mReferenceTextView.setText("#" + Long.toString(jobCardPayMetaWrapper.mJobCardPayMeta.job_id));
            mOpeningView.setVisibility(View.GONE);

        }

        public void startLoading() {
            mOpeningTextView.setText(R.string.payment_previous_payments_opening_ppp);
            // Shows the banner with the opening text; stopLoading acts only while this banner is
            // visible.
            mOpeningView.setVisibility(View.VISIBLE);
        }

        public void stopLoading(boolean failed) {
            // Does nothing while the banner is hidden. On failure the banner stays visible with
            // the failure text; on success it is hidden.
            if (mOpeningView.getVisibility() == View.VISIBLE) {
                if (failed) {
                    mOpeningTextView.setText(R.string.payment_previous_payments_opening_failed);
                } else {
                    mOpeningView.setVisibility(View.GONE);
                }
            }
        }
    }

    class JobCardPayMetaWrapper implements Comparable<PaymentListRecyclerAdapter.JobCardPayMetaWrapper> {
        JobCardPayMeta mJobCardPayMeta;

        public JobCardPayMetaWrapper(JobCardPayMeta jobCardPayMeta) {
            mJobCardPayMeta = jobCardPayMeta;
        }


        @Override
        public int compareTo(PaymentListRecyclerAdapter.JobCardPayMetaWrapper another) {
            // A later ts_requested sorts first. Equal times compare as 0 and keep their input
            // order under the stable Collections.sort.
            if (another.mJobCardPayMeta.ts_requested > this.mJobCardPayMeta.ts_requested) {
                return 1;
            } else if (another.mJobCardPayMeta.ts_requested == this.mJobCardPayMeta.ts_requested) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    /**
     * Replaces all rows. An empty list clears the adapter, and the given list is not kept.
     */
    public void setCardRequests(List<JobCardPayMeta> j) {

        List<PaymentListRecyclerAdapter.JobCardPayMetaWrapper> cardPayMetaWrappers = new ArrayList<PaymentListRecyclerAdapter.JobCardPayMetaWrapper>();

        for (JobCardPayMeta clientJob : j)
        {
            cardPayMetaWrappers.add(new PaymentListRecyclerAdapter.JobCardPayMetaWrapper(clientJob));

        }

        Collections.sort(cardPayMetaWrappers);
        mJobCardPayMetas = new PaymentListRecyclerAdapter.JobCardPayMetaWrapper[cardPayMetaWrappers.size()];
        // The array is presized to the list size, so toArray fills and returns that same array
        // before the adapter is told to rebind.
        mJobCardPayMetas = cardPayMetaWrappers.toArray(mJobCardPayMetas);

        notifyDataSetChanged();
    }

    /**
     * Returns a new list in the current sorted order, so changing it leaves the adapter unchanged.
     */
    public ArrayList<JobCardPayMeta> getCardRequests() {

        ArrayList<JobCardPayMeta> currentJobClientJobs = new ArrayList<JobCardPayMeta>();

        for (int i = 0; i < mJobCardPayMetas.length; i++) {

            currentJobClientJobs.add(mJobCardPayMetas[i].mJobCardPayMeta);

        }
        return currentJobClientJobs;
    }
}
