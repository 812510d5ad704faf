/*
 * Keeps recently used locations for the signed-in user in a Recent object and saves them as JSON
 * under the user's profile id in the "RecentFile" preferences. checkSessionStatus gates every
 * change and save: it fails when no session is open and empties the in-memory list when a
 * different user has signed in. Additions and removals treat locations within 25.0 of each other
 * by Geo.getDistance as the same place, save at once, and notify subscribers with integer event
 * codes.
 */
package com.cyridor.app.managers;

import android.content.SharedPreferences;
import android.location.Address;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.client.Recent;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.Geo;
import com.cyridor.geo.Location;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentManager {
	public interface RecentListener {
		void onRecentEvent(int event, Object data);
	}

	private static final String PREFS_RECENT = "RecentFile";
	
	private CyriDorAppBase mApp;
	private Recent mRecents;
	/**
	 * Profile id whose recents are in memory; 0 until first set.
	 */
	private long currentUserId;
	private ArrayList<RecentListener> mListeners = new ArrayList<RecentListener>();
	private Toast currentToast;
	
	public RecentManager(CyriDorAppBase app){
		mApp = app;
		mRecents = new Recent();
	}
	
	public void clearRecent(){
		mRecents.mLocations.clear();
	}
	
	/**
	 * Clears the list when signed out or when the user changed, but leaves currentUserId as it is,
	 * so a later checkSessionStatus still sees the change.
	 */
	public Recent getRecent(){
		if ( ! mApp.getClientSessionManager().isSessionOpen() || currentUserId != mApp.getClientSessionManager().getProfile().mId){
			clearRecent();
		}
		return mRecents;
	}
	
	public void setRecentFromJSON(JSONObject jo){
		try {
			mRecents.fromJSON(jo);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}
	
	public void removeRecent(Location location){
		if (checkSessionStatus()){
			remove(location.mCoords.toCoords());
			saveRecents();
			notifyRecentEvent(4, null);
		}
	}
	
	/**
	 * Appends at the end, and only when no saved location lies within 25.0; unlike the Coords
	 * overload it neither moves a match to the front nor caps the list. Saves and sends 4 even
	 * when nothing was added.
	 */
	public void addRecent(String recent, Address address){
		if ( checkSessionStatus() ){
			Location loc = new Location();
			loc.mName = recent;
			loc.mCoords.set(address.getLongitude(), address.getLatitude());
			if ( ! contains(loc.mCoords.toCoords())){
				mRecents.mLocations.add(loc);
			}
				
			saveRecents();
			notifyRecentEvent(4, null);
			
		}
	}
	
	/**
	 * Moves a matching location to the front by removing it and inserting the new entry at index
	 * 0. Since each call adds one entry, removing one from the end keeps the list at 25.
	 */
	public void addRecent(String recent, Coords coords){
		
		if ( checkSessionStatus() ){
			Location newLoc = new Location();
			newLoc.mName = recent;
			newLoc.mCoords.set(coords.lon, coords.lat);
			if ( contains(newLoc.mCoords.toCoords())){
				remove(newLoc.mCoords.toCoords());
			}
			
			mRecents.mLocations.add(0, newLoc);
			
			if ( mRecents.mLocations.size() > 25 ){
				mRecents.mLocations.remove(mRecents.mLocations.size()-1);
			}

			saveRecents();
			
			
			notifyRecentEvent(4, null);
		}
	}
	
	/**
	 * A new profile id clears the list and becomes currentUserId, so one user's recents are never
	 * saved under another's id.
	 */
	public boolean checkSessionStatus(){
		if ( ! mApp.getClientSessionManager().isSessionOpen() ){
			return false;
		}
		
		if ( currentUserId != mApp.getClientSessionManager().getProfile().mId ){
			clearRecent();
			currentUserId = mApp.getClientSessionManager().getProfile().mId;
		}
		
		return true;
	}
	
	public boolean contains(Coords coords){
		if ( ! mApp.getClientSessionManager().isSessionOpen() ){
			clearRecent();
		}
		for (Location other : mRecents.mLocations){
			// The first location within 25.0 counts; remove likewise deletes only that first
			// match.
			if ( Geo.getDistance(coords, other.mCoords.toCoords()) <= 25.0 ){
				return true;
			}
		}
		return false;
	}
	
	public void remove(Coords coords){
		if ( ! mApp.getClientSessionManager().isSessionOpen() ){
			clearRecent();
		}
		Location similar = null;
		for (Location other : mRecents.mLocations){
			if ( Geo.getDistance(coords, other.mCoords.toCoords()) <= 25.0 ){
				similar = other;
				break;
			}
		}
		if ( similar != null ){
			mRecents.mLocations.remove(similar);
		}
	}
	
	public Address getAddress(int index){
		return convertFromLocation(mRecents.mLocations.get(index));
	}
	
	public com.cyridor.geo.Address convertToLocation(Address address){
		com.cyridor.geo.Address location = new com.cyridor.geo.Address();
		ArrayList<String> lines = new ArrayList<String>();
		for (int x = 0; x <= address.getMaxAddressLineIndex(); x++){
							lines.add(address.getAddressLine(x));
		}
		location.setAdressLines(lines);
		location.setCountryName(address.getCountryName());
		location.setLocality(address.getLocality());
		return location;
	}
	
	/**
	 * Each newline-separated part of the name becomes an address line, in order.
	 */
	public Address convertFromLocation(Location location){
		Address tAdd = new Address(Locale.getDefault());
		tAdd.setLongitude(location.mCoords.toCoords().lon);
		tAdd.setLatitude(location.mCoords.toCoords().lat);
		String[] split = location.mName.split("\n");
		for (int x = 0; x < split.length; x ++){
			tAdd.setAddressLine(x, split[x]);
		}
		return tAdd;
	}
	
	/**
	 * A successful load sends 0. If nothing is stored under the profile id, the parse throws and
	 * the catch sends 1; a missing "favorites" object also ends in 1, while errors inside fromJSON
	 * are swallowed by setRecentFromJSON.
	 */
	public void getRecents(){
		if ( checkSessionStatus() ){
			try {
				SharedPreferences settings = mApp.getSharedPreferences(PREFS_RECENT, 0);
				String save = settings.getString(Long.toString(mApp.getClientSessionManager().getProfile().mId), null);
				
				JSONObject jsave = new JSONObject(save);
				
				currentUserId = mApp.getClientSessionManager().getProfile().mId;
				setRecentFromJSON(jsave.getJSONObject("favorites"));
				notifyRecentEvent(0, null);
			} catch (Exception e){
				e.printStackTrace();
				notifyRecentEvent(1, null);
			}
		}


	}
	
	/**
	 * commit writes synchronously; sends 2 on success and 3 if building the JSON or saving throws.
	 */
	public void saveRecents(){
		if ( checkSessionStatus()){
			try {
				JSONObject jsave = new JSONObject();
				jsave.put("favorites", mRecents.toJSON());
				SharedPreferences.Editor settings = mApp.getSharedPreferences(PREFS_RECENT, 0).edit();
				settings.putString(Long.toString(mApp.getClientSessionManager().getProfile().mId), jsave.toString());
				settings.commit();
				notifyRecentEvent(2, null);
			} catch (Exception e){
				e.printStackTrace();
				notifyRecentEvent(3, null);
			}
		}

	}
	
	
	public void subscribe(RecentListener listener){
		if ( ! mListeners.contains(listener) ){
			mListeners.add(listener);
		}
	}
	
	public void unsubscribe(RecentListener listener){
		mListeners.remove(listener);
	}
	
	/**
	 * Listeners run synchronously, in subscription order.
	 */
	private void notifyRecentEvent(int n, Object data){
		for (RecentListener listener : mListeners){
			listener.onRecentEvent(n, data);
		}
	}
}
