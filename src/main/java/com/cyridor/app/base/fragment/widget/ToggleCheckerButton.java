/*
 * Draws a 24 dp round checkbox whose state lives in mChecked while mFill drives the drawing. Every
 * public toggle goes through setChecked, which stores the new state at once and then either
 * animates mFill toward 0 or 1 over 200 ms or sets it directly. onDraw reads both fields on every
 * frame. The view asks for the checker plus its padding unless the parent imposes a size.
 */
package com.cyridor.app.base.fragment.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.cyridor.app.util.ToPixelsConverter;

/**
 * A round checker: a grey ring when off, a green disc with a white tick when on. toggle, toggleOn
 * and toggleOff grow or shrink the disc; the Instant forms jump to the end state. A click does
 * not toggle by itself: callers toggle from their own click handlers. setGravity places the
 * checker inside the view, as TextView places its text.
 */
public class ToggleCheckerButton extends View {

    private static final int COLOR_OFF = 0xFF9E9E9E;
    private static final int COLOR_ON = 0xFF43A047;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private int mGravity = Gravity.CENTER;
    private boolean mChecked = false;
    /** How far the disc has grown: 0 off, 1 on. */
    private float mFill = 0f;
    private ValueAnimator mAnimator;

    public ToggleCheckerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSize = ToPixelsConverter.convertDip(context, 24);
        // The stroke is one twelfth of the size; onDraw also takes it off the radius so the ring
        // stays inside the box.
        mPaint.setStrokeWidth(mSize / 12f);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!mChecked, true);
    }

    public void toggleOn() {
        setChecked(true, true);
    }

    public void toggleOff() {
        setChecked(false, true);
    }

    public void toggleOnInstant() {
        setChecked(true, false);
    }

    public void toggleOffInstant() {
        setChecked(false, false);
    }

    private void setChecked(boolean checked, boolean animate) {
        // The state flips before any animation, so isChecked, the ring colour and the tick change
        // at once while the disc is still growing or shrinking.
        mChecked = checked;
        if (mAnimator != null) {
            // Cancelling stops the running animator's updates, and the new one starts from the
            // current mFill, so toggling mid-animation reverses from wherever the disc is.
            mAnimator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mFill, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFill = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mFill = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size plus padding unless the measure spec is exact or gives
        // a smaller upper bound.
        setMeasuredDimension(
                resolveSize(mSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect content = new Rect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Rect box = new Rect();
        // Places a size-by-size box inside the padded area: a 48 px checker centred in a 100
        // px-wide content area starts 26 px from its left.
        Gravity.apply(mGravity, mSize, mSize, content, box);
        float cx = box.exactCenterX();
        float cy = box.exactCenterY();
        // With a 24 px size the stroke is 2 px and the radius 10 px, so the stroke, centred on the
        // circle, reaches 11 px and stays within the 12 px half-box.
        float radius = mSize / 2f - mPaint.getStrokeWidth();

        mPaint.setStyle(Paint.Style.STROKE);
        // The ring takes the on colour as soon as the state is on, so while turning off the
        // shrinking disc is drawn grey.
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawCircle(cx, cy, radius, mPaint);

        if (mFill > 0f) {
            mPaint.setStyle(Paint.Style.FILL);
            // The disc radius scales with mFill: at 0.5, a 10 px ring holds a 5 px disc.
            canvas.drawCircle(cx, cy, radius * mFill, mPaint);
        }
        if (mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFFFFF);
            // The tick fits in half the radius around the centre: a short stroke down to a point
            // left of and below the centre, then a longer stroke up to the right.
            float r = radius / 2f;
            canvas.drawLine(cx - r, cy, cx - r / 3f, cy + r * 2f / 3f, mPaint);
            canvas.drawLine(cx - r / 3f, cy + r * 2f / 3f, cx + r, cy - r / 2f, mPaint);
        }
    }
}
