/*
 * A support Toolbar that paints its background and its R.id.header title with branding colours
 * once inflated. It crossfades between a header text view and a logotype layout that setViews
 * hands in. Two 400 ms fades, one to opaque and one to transparent, are built once and reused by
 * both views; fillAfter keeps each view at its end alpha.
 */
package com.cyridor.app.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;

public class CustomToolbar extends Toolbar {

    TextView mHeaderText;
    LinearLayout mLogotypeLayout;
    AlphaAnimation animToOpaque;
    AlphaAnimation animToTransparent;

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animToOpaque = new AlphaAnimation(0.f,1.f);
        animToOpaque.setDuration(400);
        animToOpaque.setFillAfter(true);
        animToTransparent = new AlphaAnimation(1.f,0.f);
        animToTransparent.setDuration(400);
        animToTransparent.setFillAfter(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reads the static branding colors, so CyriDorAppBase.onCreate must have filled them
        // before this view inflates. The layout must also contain R.id.header.
        setBackgroundColor(CyriDorBrandingSettings.getBackgroundColor());

        ((TextView)findViewById(R.id.header)).setTextColor(CyriDorBrandingSettings.getTextTitleColor());
    }

    /**
     * Must be called before showHeader, showLogotype or setHeader, because those use these views
     * without a null check.
     */
    public void setViews(TextView mHeaderText, LinearLayout mLogotypeLayout) {
        this.mHeaderText = mHeaderText;
        this.mLogotypeLayout = mLogotypeLayout;
    }

    public void showHeader() {
        mHeaderText.startAnimation(animToOpaque);
        mLogotypeLayout.startAnimation(animToTransparent);
    }

    public void showLogotype() {
        mHeaderText.startAnimation(animToTransparent);
        mLogotypeLayout.startAnimation(animToOpaque);
    }

    public void setHeader(String title) {
        mHeaderText.setText(title);
    }
}
