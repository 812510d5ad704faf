/*
 * Lists a user's active jobs. setStampedJobs wraps each StampedJob, sorts the wrappers with
 * StampedJobWrapper's ordering, keeps them in an array and notifies. onBindViewHolder fills an
 * ActiveJobListItemView from the job at the position: id, shared icon, header color from the
 * ride-share ticket map, scheduled time, state, pick-up and optional drop-off. A click on the card
 * selects that job in the app's MyJobsTracker and starts the job summary activity.
 * setRideShareTickets must run before any shared job is bound, because the map is read without a
 * null check.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.MyJobsTracker.StampedJob;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.RideShareTicket;
import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class JobActiveListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context mContext;
    /**
     * An empty array, not null, so getItemCount returns 0 before setStampedJobs.
     */
    JobActiveListRecyclerAdapter.StampedJobWrapper[] mStampedJobs = new JobActiveListRecyclerAdapter.StampedJobWrapper[0];
    private CyriDorAppBase mApp;
    /**
     * Stays null until setRideShareTickets runs; it is read only when a shared job is bound.
     */
    private HashMap<Long, RideShareTicket> mRideShareTickets;

    public JobActiveListRecyclerAdapter(Context context)
    {
        this.mContext = context;
        // The application object must be a CyriDorAppBase, or this cast throws.
        this.mApp = (CyriDorAppBase)this.mContext.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new JobActiveListRecyclerAdapter$ActiveJobListItemView( LayoutInflater.from( parent.getContext() ).inflate( R.layout.view_active_job_list_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position )
    {
        JobActiveListRecyclerAdapter$ActiveJobListItemView itemViewHolder = (JobActiveListRecyclerAdapter$ActiveJobListItemView)holder;
        // Declared final so the click listener below can capture this row's job.
        final StampedJobWrapper stampedJob = mStampedJobs[position];
        itemViewHolder.mBookedTextView.setText( "#" + Long.toString( stampedJob.mStampedJob.mJob.mId ) );

        if ( stampedJob.mStampedJob.mJob.isShared() )
        {
            itemViewHolder.mIsSharedIcon.setVisibility( View.VISIBLE );

            // The map is keyed by job mId. A shared job with no ticket gets the same grey header
            // as a job that is not shared.
            RideShareTicket rideShareTicket = this.mRideShareTickets.get( stampedJob.mStampedJob.mJob.mId );
            if ( rideShareTicket != null )
            {
                setRideShareStatusColor( rideShareTicket.verification_state, itemViewHolder.mHeaderView );
            } else
            {
                itemViewHolder.mHeaderView.setBackgroundColor( GREY );
            }
        }
        else
        {
            itemViewHolder.mIsSharedIcon.setVisibility( View.GONE );
            itemViewHolder.mHeaderView.setBackgroundColor( GREY );
        }

        // An mScheduledWhen of 0 counts as unscheduled. That case shows the As_soon_as_possible
        // string and clears the date. Both branches set both text views, so a reused holder does
        // not keep the previous job's time.
        if ( stampedJob.mStampedJob.mJob.mScheduledWhen != 0 )
        {
            itemViewHolder.mWhenTimeTextView.setText( TimeFormatter.jobWhenStringTime(stampedJob.mStampedJob.mJob.mScheduledWhen, stampedJob.mStampedJob.mTimeZoneOffset ) );
            itemViewHolder.mWhenDateTextView.setText( TimeFormatter.jobWhenStringDate(stampedJob.mStampedJob.mJob.mScheduledWhen, stampedJob.mStampedJob.mTimeZoneOffset ) );
        }
        else
        {
            itemViewHolder.mWhenTimeTextView.setText( mContext.getResources().getString( R.string.As_soon_as_possible ) );
            itemViewHolder.mWhenDateTextView.setText( "" );
        }

        itemViewHolder.mStatusTextView.setText( TextResUtils.getExtendedJobStateToResId( stampedJob.mStampedJob.mJob.mState ) );
        itemViewHolder.mPickUpTextView.setText( stampedJob.mStampedJob.mJob.mRoute.mFromText );
        // When mTo is not valid, the two route icons and the drop-off container are hidden. Both
        // branches set all three visibilities because holders are reused across jobs.
        if ( stampedJob.mStampedJob.mJob.mRoute.mTo.isValid() )
        {
            itemViewHolder.mDropOffTextView.setText( stampedJob.mStampedJob.mJob.mRoute.mToText );
            itemViewHolder.itemView.findViewById( R.id.view_active_job_lit_item_ride_icon ).setVisibility( View.VISIBLE );
            itemViewHolder.itemView.findViewById( R.id.view_active_job_lit_item_destination_icon ).setVisibility( View.VISIBLE );
            itemViewHolder.mDropOffView.setVisibility( View.VISIBLE );
        }
        else
        {
            itemViewHolder.itemView.findViewById( R.id.view_active_job_lit_item_ride_icon ).setVisibility( View.GONE );
            itemViewHolder.itemView.findViewById( R.id.view_active_job_lit_item_destination_icon ).setVisibility( View.GONE );
            itemViewHolder.mDropOffView.setVisibility( View.GONE );
        }

        // A new listener replaces the old one on each bind, so a click always acts on the job
        // bound last.
        itemViewHolder.mCardViewBackground.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                ((CyriDorAppBase)(mContext.getApplicationContext())).getMyJobsTracker().setCurrJobIndex( mApp.getMyJobsTracker().getStampedJobs().indexOf( stampedJob.mStampedJob ) );
                mContext.startActivity( ((CyriDorAppBase)(mContext.getApplicationContext())).getLaunchManager().getJobSummaryActivityIntent() );
            }
        } );
    }

    /**
     * ARGB color ints with 0xff alpha, so every header color is fully opaque.
     */
    private static final int RED = 0xffa50004;
    private static final int ORANGE = 0xffffa500;
    private static final int GREEN = 0xff4aa500;
    private static final int GREY = 0xffa6a6a6;

    /**
     * Only ACCEPTED, DENIED and PENDING set a color; any other state leaves the header background
     * as it was. A null state throws NullPointerException at the switch.
     */
    private void setRideShareStatusColor( RideShareTicket.VerificationState rideShareTicketState, View headerView )
    {
        switch ( rideShareTicketState )
        {
            case ACCEPTED:
            {
                headerView.setBackgroundColor( GREEN );
                break;
            }
            case DENIED:
            {
                headerView.setBackgroundColor( RED );
                break;
            }
            case PENDING:
            {
                headerView.setBackgroundColor( ORANGE );
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mStampedJobs.length;
    }

    /**
     * Stores the map reference as given and does not notify, so rows that are already bound keep
     * their header colors until they are rebound.
     */
    public void setRideShareTickets( HashMap<Long,RideShareTicket> rideShareTicketHashMap )
    {
        this.mRideShareTickets = rideShareTicketHashMap;
    }

    // Orders active scheduled jobs first by route start time, then unscheduled ones, then by receive time
    class StampedJobWrapper implements Comparable<StampedJobWrapper>
    {
        StampedJob mStampedJob;

        public StampedJobWrapper(StampedJob stampedJob )
        {
            this.mStampedJob = stampedJob;
        }

        /**
         * If only one job is when-specified, it sorts after the other: A specified and B not gives
         * A.compareTo(B) = 1, so B comes first. If both are specified and both are active, they
         * sort by ascending mRouteStartTime. If both are specified and only one is active, the
         * active job sorts first. If both are specified and neither is active, or neither is
         * specified, they sort by ascending mReceivedTimestamp.
         */
        @Override
        public int compareTo( @NonNull StampedJobWrapper another )
        {
            if ( this.mStampedJob.mJob.isWhenSpecified() && another.mStampedJob.mJob.isWhenSpecified() )
            {
                if ( this.mStampedJob.isActive() && another.mStampedJob.isActive() )
                {
                    return Long.compare( this.mStampedJob.mJob.mRouteStartTime, another.mStampedJob.mJob.mRouteStartTime );
                }
                else if ( this.mStampedJob.isActive() )
                {
                    return -1;
                }
                else if ( another.mStampedJob.isActive() )
                {
                    return 1;
                }
            }
            else if ( this.mStampedJob.mJob.isWhenSpecified() )
            {
                return 1;
            }
            else if ( another.mStampedJob.mJob.isWhenSpecified() )
            {
                return -1;
            }

            return Long.compare( this.mStampedJob.mReceivedTimestamp, another.mStampedJob.mReceivedTimestamp );
        }
    }

    public int getCount()
    {
        return this.mStampedJobs.length;
    }

    /**
     * Returns the position itself as a boxed Integer, not the job at that position.
     */
    public Object getItem(int i)
    {
        return i;
    }

    /**
     * The id is the position, so a job's id changes whenever re-sorting moves it.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Indexes the sorted array, so position matches the row on screen.
     */
    public StampedJob getStampedJob(int position )
    {
        return mStampedJobs[position].mStampedJob;
    }

    /**
     * The stable Collections.sort keeps the input order for jobs the comparator ranks equal. After
     * sorting, notifyDataSetChanged rebinds every visible row against the new array.
     */
    public void setStampedJobs(List<StampedJob> stampedJobList )
    {
        final List<StampedJobWrapper> list = new ArrayList<>();

        for ( StampedJob stampedJob : stampedJobList )
        {
            list.add( new StampedJobWrapper( stampedJob ) );
        }
        Collections.sort( list );
        this.mStampedJobs = new StampedJobWrapper[list.size()];
        this.mStampedJobs = list.toArray( this.mStampedJobs );
        this.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the StampedJob objects in display order.
     */
    public ArrayList<StampedJob> getcardRequests()
    {
        final ArrayList<StampedJob> stampedJobArrayList = new ArrayList<>();
        for ( int i = 0; i < this.mStampedJobs.length; i++ )
        {
            stampedJobArrayList.add( this.mStampedJobs[i].mStampedJob );
        }
        return stampedJobArrayList;
    }
}
