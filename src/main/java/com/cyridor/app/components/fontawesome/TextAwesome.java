package com.cyridor.app.components.fontawesome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the FontAwesome 4.x icon font, so the fa_* strings show as glyphs.
 */
public class TextAwesome extends TextView {

    static final String FONT_ASSET = "fonts/fontawesome-webfont.ttf";

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_ASSET));
    }
}
