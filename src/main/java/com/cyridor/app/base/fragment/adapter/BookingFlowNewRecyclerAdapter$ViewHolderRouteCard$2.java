package com.cyridor.app.base.fragment.adapter;

import android.view.View;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;

/**
 * Click listener for the destination row. It forwards to onDropoffClick of the route card it was
 * created with, so each bind gets a fresh instance.
 */
class BookingFlowNewRecyclerAdapter$ViewHolderRouteCard$2 implements View.OnClickListener {
    final BookingFlowNewRecyclerAdapter$ViewHolderRouteCard holder;
    final BookingFlowFragmentNew.BookingCardRoute routeCard;

    BookingFlowNewRecyclerAdapter$ViewHolderRouteCard$2(BookingFlowNewRecyclerAdapter$ViewHolderRouteCard holder, BookingFlowFragmentNew.BookingCardRoute routeCard) {
        this.holder = holder;
        this.routeCard = routeCard;
    }

    @Override
    public void onClick(View v) {
        this.routeCard.onDropoffClick();
    }
}
