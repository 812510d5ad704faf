/*
 * Base view holder for the booking flow's card list: each holder finds a card view and an optional
 * right arrow, and the adapter calls onBind with the card for the holder's position. onBind sets
 * the card's click, sets the arrow, registers the holder on the card, then hands off to the
 * subclass bind, which fills the card-specific text.
 */
package com.cyridor.app.base.fragment.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.sharedresources.R;

public abstract class BookingFlowNewRecyclerAdapter$ViewHolderBookingCard extends RecyclerView.ViewHolder {
    final BookingFlowNewRecyclerAdapter adapter;
    protected CardView mCardView;
    protected final View mRightArrowView;
    /**
     * Subclasses set this inside bind; the arrow shows only when this flag and the card's own
     * isClickable are both true.
     */
    protected boolean mClickable = true;

    public BookingFlowNewRecyclerAdapter$ViewHolderBookingCard(BookingFlowNewRecyclerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.mCardView = (CardView)itemView.findViewById(R.id.cardview);
        this.mRightArrowView = itemView.findViewById(R.id.booking_flow_card_right_arrow);
    }

    /**
     * Fire a blink animation
     */
    public void blink() {
        // The animation is loaded from the application context on each call and runs on the card
        // view only, not on the whole item view.
        Animation anim = AnimationUtils.loadAnimation(this.adapter.mApp, R.anim.blink);
        this.mCardView.startAnimation(anim);
    }

    public void onBind(final BookingFlowFragmentNew.BookingCard c) {
        this.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.onClick();
            }
        });
        this.setRightArrowVisibility(c);
        c.setViewHolder(this);
        this.bind(c);
    }

    private void setRightArrowVisibility(BookingFlowFragmentNew.BookingCard c) {
        /* need to check if view is there */
        if(this.mRightArrowView != null) {
            if(this.mClickable && c.isClickable()) {
                this.mRightArrowView.setVisibility(View.VISIBLE);
            } else {
                this.mRightArrowView.setVisibility(View.INVISIBLE);
            }
        }

    }

    protected abstract void bind(BookingFlowFragmentNew.BookingCard card);
}
