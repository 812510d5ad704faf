package com.cyridor.map;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

import standin.map.PlainMapFragment;

/**
 * A marker on a MapHandler's map. Every change shows at once.
 */
public class MapMarker {
	final MapHandler mMapHandler;
	final PlainMapFragment.Marker mMarker;
	ValueAnimator mAnimator;

	MapMarker(MapHandler mapHandler, PlainMapFragment.Marker marker) {
		mMapHandler = mapHandler;
		mMarker = marker;
	}

	public void setIcon(Bitmap icon) {
		mMarker.icon = icon;
		mMapHandler.refresh();
	}

	public void setPosition(double lat, double lon) {
		mMarker.lat = lat;
		mMarker.lon = lon;
		mMapHandler.refresh();
	}

	public void setVisible(boolean visible) {
		mMarker.visible = visible;
		mMapHandler.refresh();
	}

	/** Which point of the icon sits on the position: 0,0 its top left, 1,1 its bottom right. */
	public void setAnchor(float u, float v) {
		mMarker.anchorU = u;
		mMarker.anchorV = v;
		mMapHandler.refresh();
	}

	public void setTitle(String title) {
		mMarker.title = title;
	}

	public void setSnippet(String snippet) {
		mMarker.snippet = snippet;
	}

	/** Moves the marker in a straight line to the position over the given time. */
	public void animateTo(final double lat, final double lon, long durationMs) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		final double fromLat = mMarker.lat, fromLon = mMarker.lon;
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setDuration(durationMs);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				setPosition(fromLat + (lat - fromLat) * f, fromLon + (lon - fromLon) * f);
			}
		});
		mAnimator.start();
	}

	public void remove() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mMapHandler.removeMarker(this);
	}
}
