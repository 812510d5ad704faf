package com.cyridor.app.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of the given context, e.g. 57 dp
 * is 171 px at density 3.
 */
public class ToPixelsConverter {

	public static int convertDip(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
