/*
 * Copies each animated value into one view's alpha; the animator must produce Float values, or the
 * cast throws.
 */
package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final View targetView;

	AlphaAnimatorListener(View view){
		
		this.targetView = view;		
		
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		targetView.setAlpha((float)valueAnimator.getAnimatedValue());
	}
}
