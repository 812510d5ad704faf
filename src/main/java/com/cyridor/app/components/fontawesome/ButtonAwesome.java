package com.cyridor.app.components.fontawesome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the FontAwesome 4.x icon font, so the fa_* strings show as glyphs.
 */
public class ButtonAwesome extends Button {

    public ButtonAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), TextAwesome.FONT_ASSET));
    }
}
