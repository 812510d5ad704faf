/*
 * Builds a horizontally centred row of fixed-width cells, each an avatar above a one-line name,
 * and animates the cells into view. setPeople throws away all cells and rebuilds them fully
 * transparent, so the row stays blank until triggerReveal fades and scales every cell in with a
 * stagger. Calling triggerReveal before setPeople does nothing, and calling it again replays the
 * reveal.
 */
package com.cyridor.app.base.fragment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;
import com.cyridor.app.util.ToPixelsConverter;
import com.cyridor.common.data.rideshare.RideShareJoinRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A centred row with one avatar and name per person. setPeople replaces the row with the
 * people hidden; triggerReveal then pops them in one after another. A person without a picture
 * keeps the default profile icon.
 */
public class ProfileGrid extends LinearLayout {

    public ProfileGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setPeople(RideShareJoinRequest.ClientInfo[] people) {
        removeAllViews();
        // Sizes are converted from dp to pixels once per call: each cell is 72 dp wide and each
        // avatar 48 dp square, so a longer name is cut at the cell's width with an ellipsis.
        int cellWidth = ToPixelsConverter.convertDip(getContext(), 72);
        int imageSize = ToPixelsConverter.convertDip(getContext(), 48);
        for (RideShareJoinRequest.ClientInfo person : people) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView picture = new ImageView(getContext());
            // The icon is set first so the cell shows it while the loader fetches the URL in the
            // background into this same ImageView.
            picture.setImageResource(R.drawable.my_profile_icon);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(picture, new LayoutParams(imageSize, imageSize));
            if (person.picture_url != null) {
                ImageLoader.getInstance().displayImage(person.picture_url, picture);
            }

            TextView name = new TextView(getContext());
            name.setText(person.name);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Cells start transparent so nothing shows until triggerReveal runs.
            cell.setAlpha(0f);
            addView(cell, new LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    public void triggerReveal() {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Alpha and scale are reset first, so a second call restarts from nothing instead of
            // animating from the current state.
            cell.setAlpha(0f);
            cell.setScaleX(0f);
            cell.setScaleY(0f);
            // Each cell starts 100 ms after the one before and takes 300 ms: with four people the
            // last starts at 300 ms and ends at 600 ms.
            cell.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(i * 100).setDuration(300).start();
        }
    }
}
