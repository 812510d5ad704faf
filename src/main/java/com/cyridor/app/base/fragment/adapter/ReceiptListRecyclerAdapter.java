/*
 * Lists card-payment receipts sorted by job id and lets the user open one. setCardReceipts wraps
 * each JobCardPayMeta, sorts ascending by job_id and replaces the backing array. Each row shows
 * the closing time, the company, the formatted amount and a job reference. A tap shows an opening
 * overlay on that row and asks the payment manager to load the receipt. stopLoading later hides
 * the overlay or shows a failure text.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class ReceiptListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    CyriDorAppBase mApp;
    /**
     * Starts as an empty array, so the list has zero rows before setCardReceipts.
     */
    JobCardPayMetaWrapper[] mJobCardPayMetas = {};

    private Context mContext;

    public ReceiptListRecyclerAdapter(Context context) {
        this.mContext = context;
        // The application must be a CyriDorAppBase, or this cast throws ClassCastException.
        mApp = (CyriDorAppBase) mContext.getApplicationContext();
    }

    /**
     * Holds one receipt row, including the opening overlay toggled by startLoading and
     * stopLoading.
     */
    public static class CardRequestViewHolder extends RecyclerView.ViewHolder {
        final ReceiptListRecyclerAdapter adapter;

        private TextView mReceivedTextView;

        private TextView mCompanyTextView;

        private TextView mFareTextView;

        private TextView mReferenceTextView;

        private View mOpeningView;
        private TextView mOpeningTextView;

        protected CardView mCardView;

        public CardRequestViewHolder(ReceiptListRecyclerAdapter adapter, View view) {
            super(view);

            this.adapter = adapter;

            mReceivedTextView = (TextView)view.findViewById(R.id.receivedTextView);

            mCompanyTextView = (TextView)view.findViewById(R.id.companyTextView);

            mFareTextView = (TextView)view.findViewById(R.id.fareTextView);

            mReferenceTextView = (TextView)view.findViewById(R.id.referenceTextView);

            mOpeningView = view.findViewById(R.id.openingView);
            mOpeningTextView = (TextView)view.findViewById(R.id.openingTextView);

            mCardView = (CardView)view.findViewById(R.id.view_payment_list_item_cardview);
        }

        /**
         * Fills the row from the wrapped meta; for example, job_id 1234 becomes "#1234". It also
         * hides the overlay, so a recycled holder does not keep another row's loading state.
         */
        public void update(final JobCardPayMetaWrapper payMetaW, final Context context) {
            JobCardPayMeta jmeta = payMetaW.mJobCardPayMeta;

            mReceivedTextView.setText(TimeFormatter.jobWhenStringDate(jmeta.ts_closed) + " " + TimeFormatter.jobWhenStringTime(jmeta.ts_closed));

            mCompanyTextView.setText(jmeta.company_name);

            mFareTextView.setText(PriceFormatter.formatAmount(payMetaW.mJobCardPayMeta.total_amount, payMetaW.mJobCardPayMeta.currency));

            mReferenceTextView.setText("#" + Long.toString(jmeta.job_id));
            mOpeningView.setVisibility(View.GONE);
        }

        public void startLoading()  {
            mOpeningTextView.setText(R.string.payment_previous_payments_opening_ppp);
            mOpeningView.setVisibility(View.VISIBLE);
        }

        /**
         * Acts only while the overlay is visible. On failure the overlay stays up with the failure
         * text; on success it is hidden.
         */
        public void stopLoading(boolean failed) {
            if (mOpeningView.getVisibility() == View.VISIBLE) {
                if (failed) {
                    mOpeningTextView.setText(R.string.payment_previous_payments_opening_failed);
                }  else  {
                    mOpeningView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Wraps a meta so that receipts can be sorted by job_id.
     */
    public static class JobCardPayMetaWrapper implements Comparable<JobCardPayMetaWrapper> {
        public JobCardPayMetaWrapper(JobCardPayMeta jobCardPayMeta) {
            super();

            mJobCardPayMeta = jobCardPayMeta;
        }

        public long getSortId() {
            return mJobCardPayMeta.job_id;
        }

        public JobCardPayMeta mJobCardPayMeta;

        /**
         * Maps the sign of the job_id difference to -1, 0 or 1; for example, 10 against 25 gives
         * -15, so -1.
         */
        @Override
        public int compareTo(@NonNull JobCardPayMetaWrapper o) {
            long result = getSortId() - o.getSortId();

            if (result < 0) return -1;
            if (result > 0) return 1;

            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_receipts_list_item, viewGroup, false);
        final CardRequestViewHolder vh = new CardRequestViewHolder(this, layoutView);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        final CardRequestViewHolder holder = (CardRequestViewHolder)h;

        holder.update(mJobCardPayMetas[i], mContext);

        final int idx = i;
        // The listener is set again on every bind and captures the bound position, so a tap reads
        // the receipt at that index of the current array.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobCardPayMeta jobCardPayMeta = mJobCardPayMetas[idx].mJobCardPayMeta;
                // Opening waits for the receipt; PaymentsFragment then starts the card pay screen.
                holder.startLoading();
                mApp.getPaymentManager().loadReceipt(jobCardPayMeta.job_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mJobCardPayMetas.length;
    }

    /**
     * pos indexes the sorted order, not the order passed to setCardReceipts.
     */
    public JobCardPayMeta getCardReceipt(int pos) {
        JobCardPayMetaWrapper jobCardPayMetaWrapper = mJobCardPayMetas[pos];
        return jobCardPayMetaWrapper.mJobCardPayMeta;
    }

    /**
     * Input order does not matter: [30, 10, 20] is stored as [10, 20, 30]. Equal job ids keep
     * their input order, because Collections.sort is stable.
     */
    public void setCardReceipts(List<JobCardPayMeta> jobCardPayMetas) {
        List<JobCardPayMetaWrapper> wrappers = new ArrayList<>();

        for (JobCardPayMeta jobCardPayMeta : jobCardPayMetas) {
            JobCardPayMetaWrapper wrapper = new JobCardPayMetaWrapper(jobCardPayMeta);
            wrappers.add(wrapper);
        }

        Collections.sort(wrappers);

        mJobCardPayMetas = new JobCardPayMetaWrapper[wrappers.size()];
        // The presized array is filled in place, in sorted order.
        mJobCardPayMetas = wrappers.toArray(mJobCardPayMetas);

        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, in sorted order. Changing the list does not change the
     * adapter's array, though the metas are the same objects.
     */
    public ArrayList<JobCardPayMeta> getCardReceipts()  {
        ArrayList<JobCardPayMeta> copy = new ArrayList<>();

        for (int i = 0; i < mJobCardPayMetas.length; i++) {
            copy.add(mJobCardPayMetas[i].mJobCardPayMeta);
        }

        return copy;
    }
}
