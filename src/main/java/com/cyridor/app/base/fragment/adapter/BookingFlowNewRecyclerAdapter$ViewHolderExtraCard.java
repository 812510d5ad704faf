/*
 * Shows the chosen vehicle type and the passenger and bag counts on a booking card. While provider
 * capacities are still loading, bind covers the content with a spinner and marks the card
 * unclickable; otherwise the content shows. The text is filled from the booking and capacity state
 * in both cases, so it is ready when loading ends.
 */
package com.cyridor.app.base.fragment.adapter;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.sharedresources.R;

public class BookingFlowNewRecyclerAdapter$ViewHolderExtraCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    protected TextView vehicleTypeTextView;
    protected TextView passengerCountTextView;
    protected TextView bagCountTextView;
    protected FrameLayout loadingFrameLayout;
    protected ProgressBar loadingProgressBar;
    protected LinearLayout contentLinearLayout;

    public BookingFlowNewRecyclerAdapter$ViewHolderExtraCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.vehicleTypeTextView = (TextView)view.findViewById(R.id.vehicleTypeTextView);
        this.passengerCountTextView = (TextView)view.findViewById(R.id.passengerCountTextView);
        this.bagCountTextView = (TextView)view.findViewById(R.id.bagCountTextView);
        this.loadingFrameLayout = (FrameLayout)view.findViewById(R.id.booking_flow_card_extra_frame_layout_loading);
        this.loadingProgressBar = (ProgressBar)view.findViewById(R.id.booking_flow_card_extra_progress_bar_loading);
        this.contentLinearLayout = (LinearLayout)view.findViewById(R.id.booking_flow_card_extra_linear_layout_content);
        // This is the same fixed tint as the company card's spinner, applied once per holder
        // rather than on each bind.
        this.loadingProgressBar.getIndeterminateDrawable().setColorFilter(-2171170, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        // mClickable feeds the base holder's decision to show the right arrow.
        if(adapter.mApp.getProviderManager().getProviderCapacities().isLoading()) {
            this.mClickable = false;
            this.loadingFrameLayout.setVisibility(View.VISIBLE);
            this.contentLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            this.mClickable = true;
            this.loadingFrameLayout.setVisibility(View.INVISIBLE);
            this.contentLinearLayout.setVisibility(View.VISIBLE);
        }

        // An empty vehicle type list takes priority, so the no-vehicles text shows even if the
        // booking still holds a vehicle type.
        if(adapter.mApp.getProviderManager().getProviderCapacities().vehicleTypeWrappers.size() == 0) {
            this.vehicleTypeTextView.setText(adapter.mApp.getString(R.string.No_vehicles_available));
        } else if(adapter.mApp.getBookingManager().getVehicleType() != null) {
            this.vehicleTypeTextView.setText(adapter.mApp.getBookingManager().getVehicleType().name);
        } else {
            this.vehicleTypeTextView.setText(adapter.mApp.getString(R.string.Select_vehicle));
        }

        // The counts are plain integers, so 3 passengers and 0 bags show as "3" and "0", with no
        // unit text.
        this.passengerCountTextView.setText(Integer.toString(adapter.mApp.getBookingManager().getPassengers()));
        this.bagCountTextView.setText(Integer.toString(adapter.mApp.getBookingManager().getBags()));
    }
}
