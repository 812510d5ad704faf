package com.cyridor.app.components.fontmaterial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Material-Design-Iconic-Font, so the icon_* strings and the "\uf1c3"-style
 * codes show as glyphs.
 */
public class TextMaterial extends TextView {

    static final String FONT_ASSET = "fonts/Material-Design-Iconic-Font.ttf";

    public TextMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_ASSET));
    }
}
