/*
 * Shows the booking's pickup and destination on a route card and sends a tap on either row to the
 * matching handler of the route card. bind reads both points from the booking manager, puts a
 * prompt in place of a missing address, and reattaches both listeners so they point at the card
 * bound last.
 */
package com.cyridor.app.base.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.sharedresources.R;

public class BookingFlowNewRecyclerAdapter$ViewHolderRouteCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    protected TextView pickupLocationTextView;
    protected TextView destinationLocationTextView;
    protected LinearLayout pickupLinearLayout;
    protected LinearLayout destinationLinearLayout;

    public BookingFlowNewRecyclerAdapter$ViewHolderRouteCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.pickupLocationTextView = (TextView) view.findViewById(R.id.pickupLocationTextView);
        this.destinationLocationTextView = (TextView) view.findViewById(R.id.destinationLocationTextView);
        this.pickupLinearLayout = (LinearLayout) view
                .findViewById(R.id.booking_flow_card_route_pickup);
        this.destinationLinearLayout = (LinearLayout) view
                .findViewById(R.id.booking_flow_card_route_destination);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        // The cast requires that this holder is bound only to route cards; any other card type
        // throws ClassCastException here.
        final BookingFlowFragmentNew.BookingCardRoute routeCard = (BookingFlowFragmentNew.BookingCardRoute) c;
        String pickupLocation = adapter.mApp
                .getBookingManager().getRidePointFrom().stringifyLocal();
        String dropoffLocation = adapter.mApp
                .getBookingManager().getRidePointTo().stringifyLocal();

        // Null and empty strings both get the prompt; an address made only of whitespace is shown
        // as it is.
        if (pickupLocation == null || pickupLocation.equals("")) {
            pickupLocation = adapter.mApp.getString(R.string.Set_pickup);
        }

        if (dropoffLocation == null || dropoffLocation.equals("")) {
            dropoffLocation = adapter.mApp.getString(R.string.Set_destination);
        }

        this.pickupLocationTextView.setText(pickupLocation);
        this.destinationLocationTextView.setText(dropoffLocation);

        this.pickupLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                routeCard.onPickupClick();
            }

        });

        // Setting a listener replaces the one from an earlier bind, so a recycled holder never
        // calls back into a previous card.
        this.destinationLinearLayout.setOnClickListener(
                new DropoffClickListener(this, routeCard));
    }

    /**
     * Forwards a tap on the destination row to the route card captured at bind time.
     */
    static class DropoffClickListener implements View.OnClickListener {
        final BookingFlowNewRecyclerAdapter$ViewHolderRouteCard holder;
        final BookingFlowFragmentNew.BookingCardRoute routeCard;

        DropoffClickListener(BookingFlowNewRecyclerAdapter$ViewHolderRouteCard holder, BookingFlowFragmentNew.BookingCardRoute routeCard) {
            this.holder = holder;
            this.routeCard = routeCard;
        }

        @Override
        public void onClick(View v) {
            this.routeCard.onDropoffClick();
        }
    }
}
