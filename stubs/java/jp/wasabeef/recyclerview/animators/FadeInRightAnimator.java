package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Stand-in for the recyclerview-animators item animator of this name: the only versions served
 * (1.0.3, 1.1.0) are built against an older RecyclerView.ItemAnimator and fail on support 25.3.1.
 * Items fade in and out as with RecyclerView's default animator.
 */
public class FadeInRightAnimator extends DefaultItemAnimator {
}
