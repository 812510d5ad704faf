package com.cyridor.map;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.SparseBooleanArray;

import com.cyridor.app.base.activity.map.RoutePolyline;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.FixBounds;
import com.cyridor.map.generic.MapShared;

import java.util.ArrayList;
import java.util.List;

import standin.map.PlainMapFragment;

/**
 * One map: its camera, markers, the target route line and the live marker. The camera and the
 * markers can be used at once; the map fragment shows them once initMap has placed it.
 */
public class MapHandler implements PlainMapFragment.Listener {

	public static final int MAP_PREF_LIVEVEHICLES = 1;

	public interface MapListener {
		/** The map is shown and has its size. */
		void onMapReady();
	}

	public interface MarkerClickListener {
		/** A tap on the marker. */
		void onMarkerClick(MapMarker marker);
	}

	public interface CameraListener {
		/** The camera moved; farLeft and farRight are the top corners of the map. */
		void onCameraChanged(Coords center, float zoom, Coords farLeft, Coords farRight);
	}

	private final PlainMapFragment mMap = new PlainMapFragment();
	private final SparseBooleanArray mPreferences = new SparseBooleanArray();
	private MapListener mListener;
	private CameraListener mCameraListener;
	private MarkerClickListener mMarkerClickListener;
	private Runnable mInitCallback;
	private boolean mListenersOn = false;
	private MapMarker mLiveMarker;
	private RoutePolyline mTargetPolyline;

	/** Places the map in the container; initCallback runs once the map has its view. */
	public void initMap(Context context, FragmentManager fragmentManager, int containerId, Runnable initCallback) {
		mInitCallback = initCallback;
		mMap.setListener(this);
		fragmentManager.beginTransaction().replace(containerId, mMap).commit();
	}

	public void setListener(MapListener listener) {
		mListener = listener;
	}

	public void setCameraListener(CameraListener listener) {
		mCameraListener = listener;
	}

	public void setMarkerClickListener(MarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** From now on camera moves are reported to the camera listener. */
	public void initListeners() {
		mListenersOn = true;
	}

	// The plain map has no tilt, rotation, compass, zoom buttons or own-location layer: there is
	// nothing to switch.
	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setPreference(int preference, boolean value) {
		mPreferences.put(preference, value);
	}

	public void setPadding(int left, int top, int right, int bottom) {
		mMap.padding.set(left, top, right, bottom);
		mMap.redraw();
	}

	public void setVerticalPadding(int padding) {
		setPadding(mMap.padding.left, padding, mMap.padding.right, padding);
	}

	public double getCameraLatitude() {
		return mMap.latitude;
	}

	public double getCameraLongitude() {
		return mMap.longitude;
	}

	public float getZoom() {
		return mMap.zoom;
	}

	public void moveCamera(double lat, double lon) {
		mMap.latitude = lat;
		mMap.longitude = lon;
		cameraChanged();
	}

	/** The plain map is drawn flat, so the tilt is not shown. */
	public void moveCamera(double lat, double lon, int zoom, int tilt) {
		mMap.zoom = zoom;
		moveCamera(lat, lon);
	}

	public void moveCameraToBounds(double leftBottomLatitude, double leftBottomLongitude, double rightTopLatitude, double rightTopLongitude) {
		mMap.showBounds(leftBottomLatitude, leftBottomLongitude, rightTopLatitude, rightTopLongitude);
		cameraChanged();
	}

	/** The area the map shows. */
	public FixBounds getFixBounds() {
		double[] min = mMap.fromScreen(0, mMap.getHeight());
		double[] max = mMap.fromScreen(mMap.getWidth(), 0);
		FixBounds bounds = new FixBounds();
		bounds.mMin.set(min[1], min[0]);
		bounds.mMax.set(max[1], max[0]);
		return bounds;
	}

	public MapMarker addMarker(double lat, double lon) {
		MapMarker marker = new MapMarker(this, mMap.addMarker(lat, lon));
		marker.mMarker.tag = marker;
		return marker;
	}

	final void removeMarker(MapMarker marker) {
		mMap.markers.remove(marker.mMarker);
		if (mMap.selected == marker.mMarker) {
			mMap.selected = null;
		}
		if (mLiveMarker == marker) {
			mLiveMarker = null;
		}
		mMap.redraw();
	}

	public void clearSelection() {
		MapShared.selectedVehicleUid = 0;
		MapShared.selectedVehicle = null;
		mMap.selected = null;
		mMap.redraw();
	}

	/** The marker that shows the tracked vehicle; it goes with its removal. */
	public void setLiveMarker(MapMarker marker) {
		mLiveMarker = marker;
	}

	/** Invalid (0,0) while there is no live marker. */
	public Coords getLiveMarkerPosition() {
		return mLiveMarker != null ? new Coords(mLiveMarker.mMarker.lon, mLiveMarker.mMarker.lat) : new Coords();
	}

	public void setTargetPolyline(RoutePolyline polyline) {
		mTargetPolyline = polyline;
	}

	/** Draws the target polyline through the points, joined to its start and finish when set. */
	public void setTargetPolylinePoints(List<Coords> points) {
		ArrayList<Coords> all = new ArrayList<Coords>();
		if (mTargetPolyline.mStart != null && mTargetPolyline.mStart.isValid()) all.add(mTargetPolyline.mStart);
		all.addAll(points);
		if (mTargetPolyline.mFinish != null && mTargetPolyline.mFinish.isValid()) all.add(mTargetPolyline.mFinish);
		double[] line = new double[all.size() * 2];
		for (int i = 0; i < all.size(); i++) {
			line[2 * i] = all.get(i).lat;
			line[2 * i + 1] = all.get(i).lon;
		}
		mMap.line = line;
		mMap.lineColor = mTargetPolyline.mColor;
		mMap.redraw();
	}

	public void refresh() {
		mMap.redraw();
	}

	final void cameraChanged() {
		mMap.redraw();
		if (mListenersOn && mCameraListener != null) {
			double[] farLeft = mMap.fromScreen(0, 0);
			double[] farRight = mMap.fromScreen(mMap.getWidth(), 0);
			mCameraListener.onCameraChanged(new Coords(mMap.longitude, mMap.latitude), mMap.zoom,
					new Coords(farLeft[1], farLeft[0]), new Coords(farRight[1], farRight[0]));
		}
	}

	@Override
	public void onViewReady() {
		if (mInitCallback != null) {
			mInitCallback.run();
		}
	}

	@Override
	public void onMapLoaded() {
		if (mListener != null) {
			mListener.onMapReady();
		}
	}

	@Override
	public void onCameraMoved() {
		cameraChanged();
	}

	@Override
	public void onMarkerTapped(PlainMapFragment.Marker marker) {
		if (mMarkerClickListener != null) {
			mMarkerClickListener.onMarkerClick((MapMarker) marker.tag);
		}
	}
}
