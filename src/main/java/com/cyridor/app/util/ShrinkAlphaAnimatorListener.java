package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shrinks one view and fades it together from a single Float value v, setting scale to 1 - 2v and
 * alpha to v.
 */
final class ShrinkAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final View targetView;

    ShrinkAlphaAnimatorListener(View view){

        this.targetView = view;

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        // For example, v = 0.25 gives scale 0.5 and alpha 0.25, and v = 0.5 shrinks the view to
        // nothing.
        targetView.setScaleX(1f-(float)valueAnimator.getAnimatedValue()*2);
        targetView.setScaleY(1f-(float)valueAnimator.getAnimatedValue()*2);
        targetView.setAlpha((float)valueAnimator.getAnimatedValue());
    }
}
