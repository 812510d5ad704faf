/*
 * Base RecyclerView holder for booking flow cards. It finds R.id.cardview in the item view,
 * animates the card's elevation and alpha, and records whether the last alpha animation faded the
 * card.
 */
package com.cyridor.app.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.cyridor.app.sharedresources.R;

public abstract class ViewHolderBookingFlow extends RecyclerView.ViewHolder {

    protected CardView cardView;
    private boolean isFaded;

    public ViewHolderBookingFlow(View view){
        super(view);
        cardView = (CardView) view.findViewById(R.id.cardview);
        isFaded = false;
    }

    public CardView getCardView(){
        return cardView;
    }

    public boolean isFaded(){
        return isFaded;
    }

    public void animateCardElevation(float from, float to){
        ObjectAnimator elevationAnimator = ObjectAnimator.ofFloat(cardView, "cardElevation", from, to);
        elevationAnimator.setDuration(800);
        elevationAnimator.start();
    }

    public void animateToAlpha(float from, float to, int duration){
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        cardView.startAnimation(alphaAnimation);
        // Faded only when the target is below the start: 1 to 0.4 sets true, while 0.4 to 1 or 1
        // to 1 sets false. setAlpha does not change this flag.
        isFaded = to < from;
    }

    public void setAlpha(float alpha) {
        cardView.setAlpha(alpha);
    }
}
