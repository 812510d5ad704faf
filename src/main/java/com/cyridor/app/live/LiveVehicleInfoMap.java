package com.cyridor.app.live;

import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.services.LiveService;
import com.cyridor.web.NetErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Vehicle infos of the live vehicles on the map. A vehicle asked for and not yet known is fetched
 * from the live endpoint ("vinfos"); until the reply arrives it reads as null.
 */
public class LiveVehicleInfoMap extends VehicleInfoMap {

	LiveService mLiveService;
	HashSet<Long> mRequested = new HashSet<Long>();

	public LiveVehicleInfoMap(NetErrorHandler errorHandler) {
		mLiveService = new LiveService(errorHandler);
	}

	@Override
	public VehicleInfo getVehicleInfo(int company_id, int vehicle_id) {
		VehicleInfo vi = super.getVehicleInfo(company_id, vehicle_id);
		// Each unknown vehicle is requested once; a failed request clears the set so it is asked
		// for again.
		if (vi == null && mRequested.add(VehicleInfo.toUniId(company_id, vehicle_id))) {
			HashMap<Integer, ArrayList<Integer>> cidvids = new HashMap<Integer, ArrayList<Integer>>();
			ArrayList<Integer> vids = new ArrayList<Integer>();
			vids.add(vehicle_id);
			cidvids.put(company_id, vids);
			mLiveService.doGetVehicleInfos(cidvids, this);
		}
		return vi;
	}

	@Override
	public int handleFailure(String method, Object userData, int errorCode) {
		mRequested.clear();
		return 0;
	}
}
