package com.cyridor.datatypes.ridepoint;

import android.support.v4.app.FragmentActivity;

import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.GeoPoint;

/**
 * A location chosen on the map or by search: the geocoded name, the name as the user edited it
 * ("" when not edited) and the coordinates.
 */
public class CustomLocation extends Location {

	private String mName = null;
	private String mEditedName = "";
	private Coords mCoords = new Coords();

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getEditedName() {
		return mEditedName;
	}

	public void setEditedName(String editedName) {
		mEditedName = editedName;
	}

	public Coords getCoords() {
		return mCoords;
	}

	public void setCoords(Coords coords) {
		mCoords = coords;
	}

	@Override
	public GeoPoint getGeoPoint() {
		return new GeoPoint(mCoords, 0, 0.0F);
	}

	@Override
	public int getType() {
		return TYPE_CUSTOM;
	}

	/**
	 * Valid coordinates and a name or an edited name.
	 */
	@Override
	public boolean isValid() {
		return mCoords != null && mCoords.isValid() && stringify() != null;
	}

	/**
	 * The edited name when there is one, otherwise the name (null when neither is set).
	 */
	public String stringify() {
		if (mEditedName != null && mEditedName.length() > 0) {
			return mEditedName;
		}
		return (mName != null && mName.length() > 0) ? mName : null;
	}

	@Override
	public String stringifyLocal() {
		return stringify();
	}

	/**
	 * The edited name followed by the geocoded name on its own line, so the driver gets both.
	 * Without an edit this is the name.
	 */
	public String stringifyWithOriginal(FragmentActivity activity) {
		if (mEditedName != null && mEditedName.length() > 0 && mName != null && mName.length() > 0) {
			return mEditedName + "\n" + mName;
		}
		return stringify();
	}

	public CustomLocation copy() {
		CustomLocation copy = new CustomLocation();
		copy.mName = mName;
		copy.mEditedName = mEditedName;
		copy.mCoords = new Coords(mCoords);
		return copy;
	}

	public boolean equals(CustomLocation other) {
		return other != null
				&& (mName == null ? other.mName == null : mName.equals(other.mName))
				&& (mEditedName == null ? other.mEditedName == null : mEditedName.equals(other.mEditedName))
				&& (mCoords == null ? other.mCoords == null : other.mCoords != null && mCoords.equalTo(other.mCoords));
	}
}
