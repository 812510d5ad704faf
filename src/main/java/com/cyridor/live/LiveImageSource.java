package com.cyridor.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyridor.app.base.CyriDorAppBase;

import java.util.HashMap;

/**
 * Images of live vehicles by type and colour, made once and kept. No vehicle art ships with the
 * app, so each image is a plain disc in the vehicle's colour (grey when the colour is not a known
 * name).
 */
public class LiveImageSource {

	CyriDorAppBase mApp;
	HashMap<String, BitmapPack> mPacks = new HashMap<String, BitmapPack>();

	public LiveImageSource(CyriDorAppBase app) {
		mApp = app;
	}

	public BitmapPack getBitmapPack(String type, String color) {
		String key = type + "/" + color;
		BitmapPack pack = mPacks.get(key);
		if (pack == null) {
			int argb = Color.GRAY;
			try {
				argb = Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// unknown colour name: grey
			}
			pack = new BitmapPack(argb, mApp.getResources().getDisplayMetrics().density);
			mPacks.put(key, pack);
		}
		return pack;
	}

	/**
	 * One vehicle image in a large size (mFull) and three marker sizes: 0 below zoom 16, 1 from
	 * zoom 16, 2 from zoom 19.
	 */
	public static class BitmapPack {
		public Bitmap mFull;
		Bitmap[] mSizes = new Bitmap[3];

		BitmapPack(int argb, float density) {
			mFull = disc(argb, (int) (96 * density));
			for (int i = 0; i < mSizes.length; i++) {
				mSizes[i] = disc(argb, (int) ((16 + 8 * i) * density));
			}
		}

		public Bitmap getFixedSize(int size) {
			return mSizes[size];
		}

		public Bitmap getByZoomLevel(int zoom) {
			return mSizes[zoom < 16 ? 0 : (zoom < 19 ? 1 : 2)];
		}

		private static Bitmap disc(int argb, int px) {
			Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(argb);
			new Canvas(bitmap).drawCircle(px / 2f, px / 2f, px / 2f, paint);
			return bitmap;
		}
	}
}
