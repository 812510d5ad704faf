/*
 * Client-side wrapper for live vehicle lookups. It builds JSON parameters and sends them through
 * the inherited doGet, with getServiceURL giving the base URL.
 */
package com.cyridor.services;

import com.cyridor.devicetracker.datatypes.FixBounds;
import com.cyridor.devicetracker.protocol.json.JSONLiveInterface;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.JSONTCService;
import com.cyridor.web.NetErrorHandler;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveService extends JSONTCService implements JSONLiveInterface {
	static final String SERVICE_URL = ServiceSetup.SERVER_URL + "/TaxiServer/live";
	
	public LiveService(NetErrorHandler errorHandler) {
		super(errorHandler);
		
	}	
	
	/**
	 * The map area goes in as bounds.toJSON(). "cid" is added only for a positive cid, so 0 or a
	 * negative value leaves the key out.
	 */
	@Override
	public void doGetVehicleLocations(FixBounds bounds, int cid, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			
			params.put("bounds", bounds.toJSON());
			if(cid>0){params.put("cid", cid);}
			this.doGet(JSONLiveInterface.Method.GET_VEHICLELOCATIONS.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the same "co" array as BookerService.getAssignedVehicleInfos, so {3=[7]} gives
	 * {"co":[{"cid":3,"vids":[7]}]}. It requests GET_VEHICLEINFOS instead, accepts any Map and
	 * passes a null payload.
	 */
	public void doGetVehicleInfos(Map<Integer, ArrayList<Integer>> cidvidsMap, JSONResponseListener responseListener) {
		try {

			JSONArray companies = new JSONArray();
			for (Map.Entry<Integer, ArrayList<Integer>> entry : cidvidsMap.entrySet()) {

				JSONObject o = new JSONObject();
				JSONArray vids = new JSONArray();
				o.put("cid", entry.getKey());
				o.put("vids", vids);
				for (Integer i : entry.getValue()) {
					vids.put(i);
				}

				companies.put(o);
			}

			JSONObject params = new JSONObject();

			params.put("co", companies);

			this.doGet(JSONLiveInterface.Method.GET_VEHICLEINFOS.name, params, responseListener, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getServiceURL() {
		return SERVICE_URL;
	}

}
