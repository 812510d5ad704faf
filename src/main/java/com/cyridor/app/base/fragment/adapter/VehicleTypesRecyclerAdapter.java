/*
 * Sorts the caller's vehicle-type list once, in place, when the adapter is built, so every
 * position the adapter hands out (bind, getItem, tap) indexes that sorted order. Each bind reads
 * the shared TempRideDetails to decide the highlight, so a change to the chosen type shows only on
 * rows bound after it. Rows are highlighted at bind time by setting scale and alpha directly. The
 * holder's select() and deselect() give an animated alternative that tracks its own selected flag.
 */
package com.cyridor.app.base.fragment.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.dialog.BookingFlowExtraDialogFragment.TempRideDetails;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists vehicle types in ascending type order, highlights the ride's chosen type, and reports taps
 * to the callback as the type at that position in the sorted order.
 */
public class VehicleTypesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context                         mContext;

    private ArrayList<VehicleTypeWrapper>   mVehicleTypeWrappers;

    /**
     * Shared with the caller and read on every bind rather than once, so its mVehicleType decides
     * which row is highlighted at that moment.
     */
    private TempRideDetails                 mTempRideDetails;

    private int                             mSelectedPosition;

    /**
     * Invoked from each row's click listener with that row's summary.
     */
    VehicleTypeSelectionCallback            mCallback;

    public VehicleTypesRecyclerAdapter(Context context,
                                       VehicleTypeSelectionCallback callback,
                                       ArrayList<VehicleTypeWrapper> vehicleTypeWrappers,
                                       TempRideDetails tempRideDetails) {

        // Set up the essentials
        mContext = context;
        mCallback = callback;

        mVehicleTypeWrappers = vehicleTypeWrappers;
        // Sorting the passed list itself also reorders the caller's list. For input types 2, 0, 1
        // the list becomes 0, 1, 2, and position 0 is then type 0.
        Collections.sort(mVehicleTypeWrappers, mVehicleTypeComparator);

        mTempRideDetails = tempRideDetails;

        mSelectedPosition = 0;
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // First inflate the item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vehicle_type_list_item, parent, false);

        // Now get the ride type item layout
        return new ViewHolderVehicleType(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {

        // The cast holds because onCreateViewHolder only creates ViewHolderVehicleType.
        ViewHolderVehicleType holder = (ViewHolderVehicleType) rawHolder;

        VehicleTypeWrapper item = getItem(position);

        holder.mVehicleNameTextView.setText(item.mSummary.name);
        holder.mMaximumSeatsTextView.setText(Integer.toString(item.mSummary.seats));
        holder.mMaximumBagsTextView.setText(Integer.toString(item.mSummary.luggage));
        // Both branches set visibility because holders are recycled; a row with no wheelchair
        // places would otherwise keep the previous row's count showing. INVISIBLE rather than GONE
        // keeps the space, so rows stay the same height.
        if (item.mSummary.wc > 0){
            holder.mWheelchairsSupportedTextView.setText(Integer.toString(item.mSummary.wc));
            holder.mWheelchairLinearLayout.setVisibility(View.VISIBLE);
            holder.mWheelchairsSupportedTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mWheelchairLinearLayout.setVisibility(View.INVISIBLE);
            holder.mWheelchairsSupportedTextView.setVisibility(View.INVISIBLE);
        }

        // Highlight the chosen vehicle type, or type 0 when none is chosen
        if (((mTempRideDetails.mVehicleType != null)&&(mTempRideDetails.mVehicleType.type == item.mSummary.type))||((mTempRideDetails.mVehicleType == null)&&(item.mSummary.type == 0))) {
            // Both branches set the check mark, scale and alpha, so a recycled holder never keeps
            // another row's highlight. Example: with no chosen type and rows of types 0, 1 and 2,
            // only the type-0 row gets the check, scale 1.02 and full alpha. The others get scale
            // 1.0 and alpha 0.6.
            holder.mCheckLinearLayout.setVisibility(View.VISIBLE);
            holder.mFrameLayout.setScaleX(1.02f);
            holder.mFrameLayout.setScaleY(1.02f);
            holder.mFrameLayout.setAlpha(1.0f);
        } else {
            holder.mCheckLinearLayout.setVisibility(View.INVISIBLE);
            holder.mFrameLayout.setScaleX(1.0f);
            holder.mFrameLayout.setScaleY(1.0f);
            holder.mFrameLayout.setAlpha(0.6f);
        }

        // The position is fixed when the row is bound, so a tap reports the type at the index this
        // row had at its last bind.
        holder.mCardBackground.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the previous one on every bind, so the holder reports only
            // its latest position.
            @Override
            public void onClick(View v) {
                mCallback.selectedVehicleType(getItem(position).mSummary);
            }
        });
    }

    /** Container holding all the viewholder's variables */
    public static class ViewHolderVehicleType extends RecyclerView.ViewHolder {

        /**
         * The frame is the part scaled for the highlight. The card receives taps and carries the
         * alpha and elevation animations.
         */
        protected FrameLayout mFrameLayout;

        protected CardView mCardBackground;

        protected LinearLayout mCheckLinearLayout;

        protected TextView mVehicleNameTextView;

        protected TextView mMaximumSeatsTextView;

        protected TextView mMaximumBagsTextView;

        protected LinearLayout mWheelchairLinearLayout;

        protected TextView mWheelchairsSupportedTextView;

        /** Whether the card is currently shown as selected */
        private boolean isSelected = false;

        /**
         * Looks each child view up once per holder, so binds reuse these references instead of
         * searching the tree.
         */
        public ViewHolderVehicleType(View itemView) {
            super(itemView);

            // Initialise all the view holder's variables

            mFrameLayout = (FrameLayout)(itemView.findViewById(R.id.view_vehicle_type_list_frame));

            mCardBackground = (CardView)(itemView.findViewById(R.id.view_vehicle_type_list_item_cardview));

            mCheckLinearLayout = (LinearLayout)(itemView.findViewById(R.id.view_vehicle_type_list_item_check_linear_layout));

            mVehicleNameTextView = (TextView)(itemView.findViewById(R.id.view_vehicle_type_list_item_vehicle_name_text_view));

            mMaximumSeatsTextView = (TextView)(itemView.findViewById(R.id.view_vehicle_type_list_item_maximum_seats_text_view));

            mMaximumBagsTextView = (TextView)(itemView.findViewById(R.id.view_vehicle_type_list_item_maximum_bags_text_view));

            mWheelchairLinearLayout = (LinearLayout)(itemView.findViewById(R.id.view_vehicle_type_list_item_wheelchair_linear_layout));

            mWheelchairsSupportedTextView = (TextView)(itemView.findViewById(R.id.view_vehicle_type_list_item_maximum_wheelchairs_text_view));
        }

        /**
         * Guarded by isSelected, so repeated calls do not restart the animation. clearAnimation
         * first stops a running deselect scale. The pivot is the frame's centre, using integer
         * division: a 301 px wide frame pivots at x = 150. Before layout, width and height are 0
         * and the pivot is the top-left corner. fillAfter keeps the 1.02 scale and full alpha
         * after the 500 ms run. ObjectAnimator drives the card's setCardElevation through the
         * "cardElevation" property, up to 5.
         */
        public void select() {
            if (!isSelected) {
                mFrameLayout.clearAnimation();

                mCardBackground.setAlpha(1.0f);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.02f, 1.0f, 1.02f, (mFrameLayout.getWidth()/2), (mFrameLayout.getHeight()/2));
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);
                mFrameLayout.startAnimation(scaleAnimation);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                mCardBackground.startAnimation(alphaAnimation);

                ObjectAnimator cardElevationAnimation = ObjectAnimator.ofFloat(mCardBackground, "cardElevation", 5.0f);
                cardElevationAnimation.setDuration(500);

                cardElevationAnimation.start();

                isSelected = true;
            }
        }

        /**
         * Mirror of select(): it runs only when selected. It scales back to 1.0, fades the card to
         * 0.7 and lowers the elevation to 2, all over 500 ms.
         */
        public void deselect() {
            if (isSelected) {
                mFrameLayout.clearAnimation();

                mCardBackground.setAlpha(0.7f);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.02f, 1.0f, 1.02f, 1.0f, (mFrameLayout.getWidth()/2), (mFrameLayout.getHeight()/2));
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);
                mFrameLayout.startAnimation(scaleAnimation);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                mCardBackground.startAnimation(alphaAnimation);

                ObjectAnimator cardElevationAnimation = ObjectAnimator.ofFloat(mCardBackground, "cardElevation", 2.0f);
                cardElevationAnimation.setDuration(500);

                cardElevationAnimation.start();

                isSelected = false;
            }
        }
    }

    /**
     * Compares with explicit branches instead of subtracting, so extreme int types cannot overflow
     * into the wrong sign. Example: types 3 and 1 give 1, so type 1 sorts first. Equal types give
     * 0, and Collections.sort keeps their input order.
     */
    private Comparator<VehicleTypeWrapper> mVehicleTypeComparator = new Comparator<VehicleTypeWrapper>() {
        public int compare(VehicleTypeWrapper o1, VehicleTypeWrapper o2) {
            int compValue = o1.mSummary.type;
            int compValue2 = o2.mSummary.type;
            return (compValue < compValue2 ? -1 : (compValue == compValue2 ? 0 : 1));
        }
    };

    /**
     * Indexes the sorted list. A position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public VehicleTypeWrapper getItem(int position) {
        return mVehicleTypeWrappers.get(position);
    }

    @Override
    public int getItemCount() {
        return mVehicleTypeWrappers.size();
    }

    @Override
    public long getItemId(int i) {
        return mVehicleTypeWrappers.hashCode();
    }

    /** One row: a vehicle type with its largest capacities. */
    public static class VehicleTypeWrapper {
        /**
         * Bind reads its name, seats, luggage, wc and type. The tap callback receives this same
         * object.
         */
        public ProviderManager.ProviderCapacities.ProviderCapSummary mSummary;

        public VehicleTypeWrapper(ProviderManager.ProviderCapacities.ProviderCapSummary summary) {
            mSummary = summary;
        }
    }

    /**
     * Receives the summary of the tapped row. The adapter itself does not change the highlight;
     * that follows TempRideDetails on the next bind.
     */
    public interface VehicleTypeSelectionCallback {
        void selectedVehicleType(ProviderManager.ProviderCapacities.ProviderCapSummary vehicleType);
    }
}
