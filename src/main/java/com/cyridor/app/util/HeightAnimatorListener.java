/*
 * Sets one view's layout height from each Integer value an animator produces.
 */
package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final View targetView;

	HeightAnimatorListener(View view){
		
		this.targetView = view;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		int value = (Integer) valueAnimator.getAnimatedValue();
		
		ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
		layoutParams.height = value;
		
		// Setting the params back makes the view request a new layout, which changing the height
		// field alone would not do.
		targetView.setLayoutParams(layoutParams);
		
	}
}
