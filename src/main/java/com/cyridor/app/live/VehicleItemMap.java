/*
 * Keeps one VehicleItem per live vehicle, keyed by a combined company and vehicle id, and mirrors
 * those items onto map markers. updateLocations polls the LiveSource and stamps each vehicle it
 * sees with the current round number. It looks up vehicle info and bitmaps once per item, and when
 * anything changed it adds, moves or removes markers and updates the shown list. updateMarkers
 * should follow it: new markers are created invisible and only get their icon, text and visibility
 * there. getItem and getSize index the shown list.
 */
package com.cyridor.app.live;

import android.content.Context;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.devicetracker.datatypes.VehicleLocation;
import com.cyridor.live.LiveImageSource;
import com.cyridor.map.MapHandler;
import com.cyridor.map.MapMarker;
import com.cyridor.map.generic.MapShared;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleItemMap {
	private MapHandler mMapHandler;
	
	/**
	 * Starting at -1 puts the first updateMarkers call below both thresholds, so a first zoom of
	 * 16 or more counts as a crossing.
	 */
	float previousZoom = -1;
	float newZoom = 0;

	Coords mReferenceLocation = new Coords();
	LiveSource mSource;

	/**
	 * Round number, raised at each updateLocations; an item whose mUpdated equals it was reported
	 * in the current round.
	 */
	private int mCounter = 0;
	public HashMap<Long, VehicleItem> mVehicles = new HashMap<Long, VehicleItem>();
	/**
	 * Items that currently have a place on the map, in the order they were added; getItem and
	 * getSize address this list, not mVehicles.
	 */
	private ArrayList<VehicleItem> mOverlays = new ArrayList<VehicleItem>();

	public boolean updateLocations(Context ctx) {
		mCounter++;
		ArrayList<VehicleLocation> raw = mSource.getVehicleLocations();
		// A count mismatch alone counts as a change, e.g. 5 reported locations against 4 shown
		// items.
		boolean changed = raw.size() != mOverlays.size();

		for (VehicleLocation vl : raw) {
			Long uid = VehicleInfo.toUniId(vl.mCompanyId, vl.mVehicleId);
			VehicleItem vi = mVehicles.get(uid);
			
			if (vi == null) {
				vi = new VehicleItem();
				
				mVehicles.put(uid, vi);
				changed = true;
				
			} else if (vi.mLocation.mLat != vl.mLocation.mLat || vi.mLocation.mLon != vl.mLocation.mLon) {
				changed = true;
			}

			// An item not seen in the round just before also forces the change pass. For example,
			// with mCounter at 7, an item last stamped 5 gets its marker re-created.
			changed = changed || !(vi.mUpdated == (mCounter - 1));
			vi.mUpdated = mCounter;
			// Coordinates stay in micro-degrees here and are divided by 1e6 only when handed to
			// the map.
			vi.mLocation  = new FixCoords(vl.mLocation.mLon, vl.mLocation.mLat);

			// Info and bitmaps are fetched only while mVehicleInfo is null, so a vehicle whose
			// info is not yet available is retried on each later round.
			if (vi.mVehicleInfo == null) {
				VehicleInfo rawVi = mSource.getVehicleInfo(vl.mCompanyId, vl.mVehicleId);
				if (rawVi != null) {
					// in branded builds, vehicles of other providers are hidden
					if (CyriDorAppSettings.brandedProviderIdx == -1
	                        || ((rawVi.getProviderId() == 0 && rawVi.mCompanyId == CyriDorAppSettings.brandedCompanyId)
	                                || CyriDorAppSettings.brandedProviderIdx == rawVi.getProviderId())) {
	                        vi.mVehicleInfo = rawVi;
	                        try {
	                                JSONObject tags = rawVi.mTags;
	                                // The bitmap pack is chosen by the "type" and "color" tags; if
	                                // either is missing, getString throws and the catch repeats
	                                // the lookup with optString, so the item still gets a pack.
	                                vi.mBitmapPack = this.mSource.getImageSource().getBitmapPack(tags.getString("type"), tags.getString("color"));
	                        } catch (JSONException e) {
	                                e.printStackTrace();
	                                vi.mBitmapPack = this.mSource.getImageSource().getBitmapPack(rawVi.mTags.optString("type"), rawVi.mTags.optString("color"));
	                        }
	                } else {
	                        // mVehicleInfo stays null for a hidden vehicle, so the provider check
	                        // reruns every round, and the change pass below keeps its marker off
	                        // the map.
	                        vi.mIsHidden = true;
	                }
				}
			}
		}

		if (changed) {
			for (VehicleItem vi : mVehicles.values()) {
				// Vehicles missing from this round or hidden lose their marker and list slot but
				// stay in mVehicles, so a later reappearance reuses the same item.
				if (vi.mUpdated != mCounter || vi.mIsHidden) {
					mOverlays.remove(vi);
					
					if (vi.mMarker != null) {
						// If the marker being removed belongs to the selected vehicle, the
						// selection is cleared before the marker goes away.
						if (vi.mVehicleInfo != null && VehicleInfo.toUniId(vi.mVehicleInfo.mCompanyId, vi.mVehicleInfo.mVehicleId) == MapShared.selectedVehicleUid) {
							mMapHandler.clearSelection();
						}
						
						vi.mMarker.remove();
						vi.mMarker = null;
					}
				} else {
					if (!mOverlays.contains(vi)) {
						mOverlays.add(vi);
					}
					
					if (vi.mMarker == null) {
						// A new marker starts invisible with mIconSet false; updateMarkers shows
						// it once a bitmap pack exists. addMarker may yield null, which is left
						// for the next round.
						vi.mMarker = mMapHandler.addMarker(vi.mLocation.mLat / 1e6, vi.mLocation.mLon / 1e6);
						if (vi.mMarker != null) {
							vi.mMarker.setVisible(false);
						}
						vi.mIconSet = false;
					} else {
						vi.mMarker.setPosition(vi.mLocation.mLat / 1e6, vi.mLocation.mLon / 1e6);
					}
				}
			}
		}

		return changed;
	}

	public VehicleItemMap(LiveSource src, MapHandler mapHandler) {
		super();
		mSource = src;
		mMapHandler = mapHandler;
	}

	public void updateMarkers(Context ctx) {
		newZoom = mMapHandler.getZoom();
		// The whole-number zoom level picks the bitmap size from the pack.
		int zoom = (int) newZoom;

		boolean overlayLevelsChanges = false;
		if (previousZoom != newZoom) {
			// Icons are re-set for all markers only when zoom crosses 16 or 19, e.g. 15.5 to 16.2
			// does, 16.2 to 17.8 does not.
			overlayLevelsChanges = (newZoom < 16 && previousZoom >= 16)
										|| (newZoom >= 16 && previousZoom < 16) 
										|| (newZoom < 19 && previousZoom >= 19) 
										|| (newZoom >= 19 && previousZoom < 19);
		}

		for (VehicleItem vi : mVehicles.values()) {
			// Needing mBitmapPack also guarantees mVehicleInfo is set, because both are assigned
			// together in updateLocations; the selection check below relies on that.
			if (vi.mBitmapPack != null && vi.mMarker != null && (overlayLevelsChanges || !vi.mIconSet)) {
				vi.mIconSet = true;
				vi.mMarker.setIcon(MapShared.fixedSizeVehicles ? vi.mBitmapPack.getFixedSize(2) : vi.mBitmapPack.getByZoomLevel(zoom));
				vi.mMarker.setVisible(true);
				vi.mMarker.setAnchor(0.5f, 0.5f);
				vi.mMarker.setTitle(vi.getTitle());
				vi.mMarker.setSnippet(vi.getSnippet());
				
				if (MapShared.selectedVehicleUid != 0 && VehicleInfo.toUniId(vi.mVehicleInfo.mCompanyId, vi.mVehicleInfo.mVehicleId) == MapShared.selectedVehicleUid) {
					MapShared.selectedVehicle = vi.mMarker;
				}
			}
		}

		previousZoom = newZoom;
	}

	public VehicleItem getItem(int i) {
		return mOverlays.get(i);
	}

	public int getSize() {
		return mOverlays.size();
	}

	public void setReferenceLocation(Coords c) {
		mReferenceLocation = c;
	}

	/**
	 * One live vehicle: its latest location (micro-degrees), its info once known, and its map
	 * marker and images once it is shown.
	 */
	public static class VehicleItem {
		public VehicleInfo mVehicleInfo;
		public FixCoords mLocation;
		public MapMarker mMarker;
		public LiveImageSource.BitmapPack mBitmapPack;
		public boolean mIconSet = false;
		public boolean mIsHidden = false;
		public int mUpdated = 0;

		public String getTitle() {
			return mVehicleInfo.mCallsign;
		}

		public String getSnippet() {
			return "#" + mVehicleInfo.mNum;
		}
	}
}
