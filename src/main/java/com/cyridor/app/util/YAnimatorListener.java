package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves one view vertically, setting its y position to each Float value the animator produces.
 */
final class YAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final View targetView;

	YAnimatorListener(View view){
		
		this.targetView = view;		
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		targetView.setY((float)valueAnimator.getAnimatedValue());
	}
}
