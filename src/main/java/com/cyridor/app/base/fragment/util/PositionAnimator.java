package com.cyridor.app.base.fragment.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.cyridor.app.util.ToPixelsConverter;
import com.cyridor.app.util.ViewAnimators;

/**
 * Slides a view out below the bottom edge of its parent and back to its laid-out place. The view
 * starts shown. showBubble and hideBubble act only on a change; they hand the move to the
 * PositionAnimatorInterface when one is given (which then calls showView or hideView), otherwise
 * they move the view themselves.
 */
public class PositionAnimator {

    public interface PositionAnimatorInterface {
        void showBubble();

        void hideBubble();
    }

    final Context mContext;
    final FrameLayout mView;
    final PositionAnimatorInterface mInterface;
    boolean mShowing = true;
    ValueAnimator mAnimator;

    public PositionAnimator(Context context, FrameLayout view) {
        this(context, view, null);
    }

    public PositionAnimator(Context context, FrameLayout view, PositionAnimatorInterface callback) {
        mContext = context;
        mView = view;
        mInterface = callback;
    }

    public void showBubble() {
        if (!mShowing) {
            mShowing = true;
            if (mInterface != null) {
                mInterface.showBubble();
            } else {
                showView();
            }
        }
    }

    public void hideBubble() {
        if (mShowing) {
            mShowing = false;
            if (mInterface != null) {
                mInterface.hideBubble();
            } else {
                hideView();
            }
        }
    }

    /** Hides as hideBubble does, then jumps to the end of the slide. */
    public void hideBubbleInstant() {
        hideBubble();
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    public void showView() {
        slideTo(mView.getTop());
    }

    /** The target puts the top of the view 20 dp below the bottom of its parent. */
    public void hideView() {
        slideTo(((View) mView.getParent()).getHeight() + ToPixelsConverter.convertDip(mContext, 20));
    }

    private void slideTo(float y) {
        // Starts from the current Y, so a slide that interrupts another one does not jump.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ViewAnimators.getPositionYAnimator(mView, mView.getY(), y);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration(300);
        mAnimator.start();
    }
}
