/*
 * Shows failed card payments in a RecyclerView. setCardReceipts wraps each JobCardPayMeta, sorts
 * the wrappers, keeps them in an array and notifies the view. onBindViewHolder passes the array
 * entry at a position to the CardRequestViewHolder made in onCreateViewHolder. getCardReceipt and
 * getCardReceipts read from the same sorted array, so their positions match the order on screen.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.JobCardPayMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FailedPaymentsListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    /**
     * Starts as an empty array rather than null, so getItemCount returns 0 and getCardReceipts
     * returns an empty list before the first setCardReceipts. Each call to setCardReceipts
     * replaces the whole array.
     */
    private JobCardPayMetaWrapper[] mJobCardPayMetas = new JobCardPayMetaWrapper[0];

    public FailedPaymentsListRecyclerAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new FailedPaymentsListRecyclerAdapter$CardRequestViewHolder( this, LayoutInflater.from( parent.getContext() ).inflate( R.layout.view_payment_failed_list_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        // The cast holds because onCreateViewHolder creates only this holder type for every view
        // type.
        FailedPaymentsListRecyclerAdapter$CardRequestViewHolder itemViewHolder = (FailedPaymentsListRecyclerAdapter$CardRequestViewHolder)holder;
        itemViewHolder.update( mJobCardPayMetas[position], mContext );
    }

    @Override
    public int getItemCount() {
        return this.mJobCardPayMetas.length;
    }

    // Orders receipts newest first by closing time
    class JobCardPayMetaWrapper implements Comparable<JobCardPayMetaWrapper>
    {
        JobCardPayMeta mJobCardPayMeta;

        public JobCardPayMetaWrapper(JobCardPayMeta jobCardPayMeta )
        {
            this.mJobCardPayMeta = jobCardPayMeta;
        }

        @Override
        public int compareTo( @NonNull JobCardPayMetaWrapper o )
        {
            // The other item's time against this one's, so a later close sorts first: ts_closed 100
            // against 200 places the 100 item after the 200 one.
            return Long.compare( o.mJobCardPayMeta.ts_closed, this.mJobCardPayMeta.ts_closed );
        }
    }

    /**
     * position indexes the sorted array, so it matches the row shown at that position; a position
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    public JobCardPayMeta getCardReceipt( int position ) {
        return this.mJobCardPayMetas[position].mJobCardPayMeta;
    }

    /**
     * A null list throws NullPointerException in the loop. Collections.sort is stable, so receipts
     * with equal ts_closed keep their input order.
     */
    public void setCardReceipts(List<JobCardPayMeta> cardReceiptList )
    {
        List<JobCardPayMetaWrapper> list = new ArrayList<JobCardPayMetaWrapper>();

        for (JobCardPayMeta jobCardPayMeta : cardReceiptList )
        {
            list.add( new JobCardPayMetaWrapper( jobCardPayMeta ) );
        }
        Collections.sort( list );
        this.mJobCardPayMetas = new FailedPaymentsListRecyclerAdapter.JobCardPayMetaWrapper[list.size()];
        // toArray fills the presized array because it fits exactly. notifyDataSetChanged follows
        // so that every visible row is rebound against the new array.
        this.mJobCardPayMetas = list.toArray( this.mJobCardPayMetas );

        this.notifyDataSetChanged();
    }

    /**
     * Builds a new list in display order; changing the list does not change the adapter, but its
     * elements are the same JobCardPayMeta objects the adapter holds.
     */
    public ArrayList<JobCardPayMeta> getCardReceipts()
    {
        final ArrayList<JobCardPayMeta> cardReceiptList = new ArrayList<>();
        for ( int i = 0; i < this.mJobCardPayMetas.length; i++ )
        {
            cardReceiptList.add( this.mJobCardPayMetas[i].mJobCardPayMeta );
        }
        return cardReceiptList;
    }
}
