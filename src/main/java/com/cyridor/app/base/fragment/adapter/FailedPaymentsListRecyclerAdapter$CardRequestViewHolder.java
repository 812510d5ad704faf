/*
 * View holder for one row of the failed-payments list. The constructor looks up four text views
 * and a card view from the inflated row once. The adapter creates the holder in onCreateViewHolder
 * and calls update on every bind, so the lookups are not repeated for each bind.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

public class FailedPaymentsListRecyclerAdapter$CardRequestViewHolder extends RecyclerView.ViewHolder
{
    private TextView mReceivedTextView;
    private TextView mFareTextView;
    private TextView mCompanyTextView;
    private TextView mReferenceTextView;
    final FailedPaymentsListRecyclerAdapter mAdapter;
    protected CardView mCardView;

    /**
     * Each lookup is cast to TextView or CardView, so the row layout the adapter inflates must
     * hold views of those types under these ids.
     */
    public FailedPaymentsListRecyclerAdapter$CardRequestViewHolder(FailedPaymentsListRecyclerAdapter failedPaymentsListRecyclerAdapter, View itemView )
    {
        super( itemView );
        mAdapter = failedPaymentsListRecyclerAdapter;

        this.mReceivedTextView = (TextView)itemView.findViewById( R.id.receivedTextView );
        this.mCompanyTextView = (TextView)itemView.findViewById( R.id.companyTextView );
        this.mFareTextView = (TextView)itemView.findViewById( R.id.fareTextView );
        this.mReferenceTextView = (TextView)itemView.findViewById( R.id.referenceTextView );

        mCardView = (CardView)itemView.findViewById( R.id.view_payment_list_item_cardview );
    }

    /**
     * Date and time come from two separate TimeFormatter calls on the same ts_closed and are
     * joined with a space. The amount is formatted together with its currency. The reference is
     * job_id with a "#" prefix, so job_id 42 shows "#42".
     */
    public void update( FailedPaymentsListRecyclerAdapter.JobCardPayMetaWrapper jobCardPayMetaWrapper, Context context )
    {
        this.mReceivedTextView.setText( TimeFormatter.jobWhenStringDate( jobCardPayMetaWrapper.mJobCardPayMeta.ts_closed ) + " " +
                                                TimeFormatter.jobWhenStringTime( jobCardPayMetaWrapper.mJobCardPayMeta.ts_closed ) );
        this.mCompanyTextView.setText( jobCardPayMetaWrapper.mJobCardPayMeta.company_name );
        this.mFareTextView.setText( PriceFormatter.formatAmount( jobCardPayMetaWrapper.mJobCardPayMeta.total_amount,
                                                                 jobCardPayMetaWrapper.mJobCardPayMeta.currency ) );
        this.mReferenceTextView.setText( "#" + Long.toString( jobCardPayMetaWrapper.mJobCardPayMeta.job_id ) );
    }
}
