package com.cyridor.datatypes;

import com.cyridor.app.sharedresources.R;

/**
 * PlaceType
 * 
 * PlaceType maps a place tag to the small icon used to display it.
 *
 */
public class PlaceType {
	public static final PlaceType[] PLACE_TYPES = {
		new PlaceType("poi", R.drawable.places_small_poi),
		new PlaceType("air", R.drawable.places_small_air),
		new PlaceType("port", R.drawable.places_small_port),
		new PlaceType("rail", R.drawable.places_small_rail),
		new PlaceType("ua", R.drawable.places_small_ua),
	};
	
	public String		mTag = "";
	public int			mSmallImgRes = 0;
	
	public PlaceType(String tag, int imgRes) { 
		mTag = tag; 
		mSmallImgRes = imgRes;
	}

	
	/**
	 * getFromTag
	 * 
	 * Get PlaceType from tag. If no place type is found, return PlaceType.PLACE_TYPES[0].
	 */
	public static PlaceType getFromTag(String tag) {
		// Substring match in array order, first hit wins. "airport" matches "air" before "port" is
		// tried. tag must not be null.
		for(PlaceType pt : PLACE_TYPES) {
			if (tag.contains(pt.mTag)) {
				return pt;
			}
		}
		
		// Falls back to the "poi" entry.
		return PLACE_TYPES[0];
	}
}
