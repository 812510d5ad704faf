/*
 * Shows when the booking is for: a formatted time and date for a later booking, or otherwise a
 * single line of text with the date cleared.
 */
package com.cyridor.app.base.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.sharedresources.R;
import com.cyridor.util.TimeFormatter;

public class BookingFlowNewRecyclerAdapter$ViewHolderTimeCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    protected TextView timeTextView;
    protected TextView dateTextView;

    public BookingFlowNewRecyclerAdapter$ViewHolderTimeCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.timeTextView = (TextView) view.findViewById(R.id.booking_flow_card_time_textview);
        this.dateTextView = (TextView) view.findViewById(R.id.booking_flow_card_date_textview);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        // A later booking formats the same getWhen value twice, once as a time and once as a date,
        // into the two views.
        if (adapter.mApp.getBookingManager().isLater()) {
            this.timeTextView.setText(TimeFormatter.jobWhenStringTime(adapter.mApp
                    .getBookingManager().getWhen().getTimeInMillis()));
            this.dateTextView.setText(TimeFormatter.jobWhenStringDate(adapter.mApp
                    .getBookingManager().getWhen().getTimeInMillis()));
        } else {
            // When as-soon-as-possible booking is turned off app-wide, an immediate booking shows
            // a prompt to set the date and time instead.
            if (CyriDorAppSettings.isAsapDisabled) {
                this.timeTextView.setText(adapter.mApp
                        .getString(R.string.Set_date_and_time));
                this.dateTextView.setText("");
            } else {
                this.timeTextView.setText(adapter.mApp
                        .getString(R.string.As_soon_as_possible));
                this.dateTextView.setText("");
            }

            // This check comes last, so a selected vehicle forces the as-soon-as-possible text
            // even when that option is turned off.
            if (adapter.mApp.getBookingManager().getSelectedVehicle() != null) {
                this.timeTextView.setText(adapter.mApp
                        .getString(R.string.As_soon_as_possible));
                this.dateTextView.setText("");
            }
        }
    }
}
