package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Drives one view's scale and alpha from a single Float value running from startScale to endScale,
 * so alpha fades from 0 to 1 as the scale grows.
 */
final class ScaleAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final View targetView;
    final float startScale;
    final float endScale;

	ScaleAlphaAnimatorListener(View view, float start, float end){
		
		this.targetView = view;
        this.startScale = start;
        this.endScale = end;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		
        targetView.setScaleX((float)valueAnimator.getAnimatedValue());
        targetView.setScaleY((float)valueAnimator.getAnimatedValue());
		// Normalizes the scale into 0..1, e.g. start 0.5, end 1 and value 0.75 give alpha 0.5.
		targetView.setAlpha(((float)valueAnimator.getAnimatedValue() - startScale)/(endScale - startScale));
	}
}
