package com.cyridor.app.components.fontmaterial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the Material-Design-Iconic-Font, so the icon_* strings and the "\uf1c3"-style codes
 * show as glyphs.
 */
public class ButtonMaterial extends Button {

    public ButtonMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), TextMaterial.FONT_ASSET));
    }
}
