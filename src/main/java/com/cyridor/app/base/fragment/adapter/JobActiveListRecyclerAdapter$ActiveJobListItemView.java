/*
 * View holder for one row of the active-jobs list. The constructor looks up the header, text,
 * icon, container and card views once. JobActiveListRecyclerAdapter's onBindViewHolder then writes
 * to these protected fields directly.
 */
package com.cyridor.app.base.fragment.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.components.fontawesome.TextAwesome;
import com.cyridor.app.sharedresources.R;

public class JobActiveListRecyclerAdapter$ActiveJobListItemView extends RecyclerView.ViewHolder
{
    protected View mHeaderView;
    protected TextView mBookedTextView;
    protected TextAwesome mIsSharedIcon;
    protected TextView mWhenTimeTextView;
    protected TextView mWhenDateTextView;
    protected TextView mStatusTextView;
    protected TextView mPickUpTextView;
    protected LinearLayout mDropOffView;
    protected TextView mDropOffTextView;
    protected CardView mCardViewBackground;

    /**
     * mHeaderView stays a plain View because only its background color is set. mIsSharedIcon is
     * cast to TextAwesome, so the row layout must hold that type under isSharedIcon.
     */
    public JobActiveListRecyclerAdapter$ActiveJobListItemView(View itemView )
    {
        super( itemView );
        mHeaderView = itemView.findViewById( R.id.headerView );
        mBookedTextView = (TextView)itemView.findViewById( R.id.bookedTextView );
        mIsSharedIcon = (TextAwesome)itemView.findViewById( R.id.isSharedIcon );
        mWhenTimeTextView = (TextView)itemView.findViewById( R.id.view_active_job_list_item_time );
        mWhenDateTextView = (TextView)itemView.findViewById( R.id.view_active_job_list_item_date );
        mStatusTextView = (TextView)itemView.findViewById( R.id.statusTextView );
        mPickUpTextView = (TextView)itemView.findViewById( R.id.pickUpTextView );
        mDropOffView = (LinearLayout)itemView.findViewById( R.id.dropOffView );
        mDropOffTextView = (TextView)itemView.findViewById( R.id.dropOffTextView );

        // The adapter attaches the row's click listener to this card.
        mCardViewBackground = (CardView)itemView.findViewById( R.id.view_active_job_list_item_card );
    }

    public void update( final JobActiveListRecyclerAdapter.StampedJobWrapper stampedJob )
    {
    }
}
