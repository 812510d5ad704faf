package com.cyridor.app.managers;

import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.web.JSONResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle infos keyed by company and vehicle id, and company infos keyed by company id, as the
 * "vinfos" and "assignedvinfos" replies give them. Listeners hear event 1 after each reply.
 */
public class VehicleInfoMap implements JSONResponseListener {

	public static final int VINFOEVENT_UPDATED = 1;

	HashMap<Long, VehicleInfo> mVehicleInfos = new HashMap<Long, VehicleInfo>();
	HashMap<Integer, CompanyInfo> mCompanyInfos = new HashMap<Integer, CompanyInfo>();
	ArrayList<VehicleInfoListener> mListeners = new ArrayList<VehicleInfoListener>();

	public VehicleInfo getVehicleInfo(int company_id, int vehicle_id) {
		return mVehicleInfos.get(VehicleInfo.toUniId(company_id, vehicle_id));
	}

	public CompanyInfo getCompanyInfo(int company_id) {
		return mCompanyInfos.get(company_id);
	}

	public int getVehicleCount() {
		return mVehicleInfos.size();
	}

	/**
	 * The name shown for a vehicle's company: the provider name when one is given, otherwise the
	 * company info's name. Null when neither is known.
	 */
	public static String getCompanyName(VehicleInfo vehicleInfo, String providerName, CompanyInfo companyInfo) {
		if (providerName != null && providerName.length() > 0) {
			return providerName;
		}
		return (companyInfo != null) ? companyInfo.mName : null;
	}

	public void subscribe(VehicleInfoListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unsubscribe(VehicleInfoListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Reads {"vinfos":[VehicleInfo], "companies":[{"cid","name"}]}. Entries are added or replaced;
	 * none are removed.
	 */
	@Override
	public void handleSuccess(String method, Object userData, JSONObject data) {
		try {
			JSONArray vinfos = data.optJSONArray("vinfos");
			for (int i = 0; vinfos != null && i < vinfos.length(); i++) {
				VehicleInfo vi = new VehicleInfo(vinfos.getJSONObject(i));
				mVehicleInfos.put(VehicleInfo.toUniId(vi.mCompanyId, vi.mVehicleId), vi);
			}
			JSONArray companies = data.optJSONArray("companies");
			for (int i = 0; companies != null && i < companies.length(); i++) {
				CompanyInfo ci = new CompanyInfo();
				ci.mCompanyId = companies.getJSONObject(i).getInt("cid");
				ci.mName = companies.getJSONObject(i).optString("name");
				mCompanyInfos.put(ci.mCompanyId, ci);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (VehicleInfoListener l : new ArrayList<VehicleInfoListener>(mListeners)) {
			l.onVehicleInfoEvent(VINFOEVENT_UPDATED, 0);
		}
	}

	@Override
	public int handleFailure(String method, Object userData, int errorCode) {
		return 0;
	}

	public static class CompanyInfo {
		public int mCompanyId;
		public String mName;
	}

	public interface VehicleInfoListener {
		void onVehicleInfoEvent(int event, int id);
	}
}
