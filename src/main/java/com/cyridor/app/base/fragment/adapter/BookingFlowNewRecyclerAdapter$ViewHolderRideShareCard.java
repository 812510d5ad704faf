/*
 * Shows whether ride sharing is on for the booking, judged only by whether shared-ride extras are
 * present.
 */
package com.cyridor.app.base.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.sharedresources.R;

public class BookingFlowNewRecyclerAdapter$ViewHolderRideShareCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    /**
     * This holds the label text only; taps on the card come from the base holder's click listener.
     */
    protected TextView isEnabledTextView;

    public BookingFlowNewRecyclerAdapter$ViewHolderRideShareCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.isEnabledTextView = (TextView) view
                .findViewById(R.id.booking_flow_card_rideshare_is_enabled);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        // Any non-null extras object counts as enabled; its contents are not read here.
        if (this.adapter.mApp.getBookingManager().getSharedRideExtras() == null) {
            this.isEnabledTextView.setText(adapter.mApp.getString(R.string.Disabled));
        } else {
            this.isEnabledTextView.setText(adapter.mApp.getString(R.string.Enabled));
        }
    }
}
