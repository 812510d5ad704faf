package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves one view horizontally, setting its x position to each Float value the animator produces.
 */
final class XAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final View targetView;

    XAnimatorListener(View view){

        this.targetView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        targetView.setX((float)valueAnimator.getAnimatedValue());
    }
}
