package com.cyridor.app.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Builds value animators that move one view property from start to end. Callers set duration and
 * interpolator and start them.
 */
public class ViewAnimators {

	public static ValueAnimator getAlphaAnimator(View view, float start, float end) {
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.addUpdateListener(new AlphaAnimatorListener(view));
		return animator;
	}

	/** The animated value is the scale; alpha follows it from 0 at start to 1 at end. */
	public static ValueAnimator getAlphaAndScaleAnimator(ImageView view, float start, float end) {
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.addUpdateListener(new ScaleAlphaAnimatorListener(view, start, end));
		return animator;
	}

	/** Heights in pixels, applied through the view's layout params. */
	public static ValueAnimator getHeightAnimator(LinearLayout view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new HeightAnimatorListener(view));
		return animator;
	}

	public static ValueAnimator getPositionXAnimator(FrameLayout view, float start, float end) {
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.addUpdateListener(new XAnimatorListener(view));
		return animator;
	}

	public static ValueAnimator getPositionYAnimator(FrameLayout view, float start, float end) {
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.addUpdateListener(new YAnimatorListener(view));
		return animator;
	}
}
