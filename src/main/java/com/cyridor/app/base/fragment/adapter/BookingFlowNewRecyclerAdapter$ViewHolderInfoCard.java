/*
 * Shows the booking's free-text info on a card, or a prompt to enter it when none is set.
 */
package com.cyridor.app.base.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.sharedresources.R;

public class BookingFlowNewRecyclerAdapter$ViewHolderInfoCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    protected TextView infoEditTextView;

    public BookingFlowNewRecyclerAdapter$ViewHolderInfoCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.infoEditTextView = (TextView) view.findViewById(R.id.booking_flow_card_info_text);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        // Info made only of whitespace, such as "   ", counts as empty and shows the prompt; any
        // other info is shown untrimmed, as stored.
        if(adapter.mApp.getBookingManager().getInfo() != null && adapter.mApp.getBookingManager().getInfo().trim().length() > 0) {
            this.infoEditTextView.setText(adapter.mApp.getBookingManager().getInfo());
        } else {
            this.infoEditTextView.setText(adapter.mApp.getString(R.string.enter_information));
        }
    }
}
