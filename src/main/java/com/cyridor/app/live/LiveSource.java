package com.cyridor.app.live;

import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.devicetracker.datatypes.VehicleLocation;
import com.cyridor.live.LiveImageSource;

import java.util.ArrayList;

/**
 * Where live vehicles come from: their latest positions, their infos and company infos, and the
 * images to draw them with.
 */
public interface LiveSource {

	ArrayList<VehicleLocation> getVehicleLocations();

	/**
	 * Returns null while the vehicle's info is not known.
	 */
	VehicleInfo getVehicleInfo(int company_id, int vehicle_id);

	VehicleInfoMap.CompanyInfo getCompanyInfo(int company_id);

	LiveImageSource getImageSource();
}
