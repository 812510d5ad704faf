/*
 * Mirrors the client's favourites in a local Recent and keeps the server's copy in step. The
 * constructor subscribes to the session manager: its signed-in event starts a fetch whose reply
 * fills the local list in handleSuccess, and its signed-out event only clears the list locally.
 * Each add or remove changes the local list first, then posts the whole list, so the server copy
 * is overwritten, not patched. Replies to that post are not read.
 */
package com.cyridor.app.managers;

import android.app.Activity;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;
import com.cyridor.client.Recent;
import com.cyridor.datatypes.ridepoint.CustomLocation;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface;
import com.cyridor.geo.Geo;
import com.cyridor.geo.Location;
import com.cyridor.services.ClientService;
import com.cyridor.web.JSONResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in client's favourite places, kept on the server in the same list format as the
 * recent places ({"locations":[Location]}). They are fetched when a session opens, emptied when
 * it closes, and sent back after every change.
 */
public class FavoritesManager implements ClientSessionManager.ClientSessionListener, JSONResponseListener {

    public static class DuplicateFavoriteException extends Exception {
    }

    private final CyriDorAppBase mApp;
    private final ClientService mClientService;
    private final Recent mFavorites = new Recent();

    public FavoritesManager(CyriDorAppBase app) {
        mApp = app;
        mClientService = new ClientService(app.getNetErrorManager());
        app.getClientSessionManager().subscribe(this);
    }

    public Recent getFavorites() {
        return mFavorites;
    }

    /**
     * Tells the user to sign in first when no session is open.
     */
    public boolean checkSessionStatus(Activity activity) {
        if (mApp.getClientSessionManager().isSessionOpen()) {
            return true;
        }
        // The toast uses the no-login message, and the false return tells callers to stop.
        Toast.makeText(activity, R.string._net_error_nologin, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Two places within 25 m of each other count as the same place, as for the recent places.
     */
    public boolean contains(Coords coords) {
        return find(null, coords) != null;
    }

    public boolean hasFavorite(String name, Coords coords) {
        return find(name, coords) != null;
    }

    /**
     * Returns the first stored place within 25 m, also matching the name when one is given; a null
     * name matches on distance alone. A spot 20 m from a stored one is found, one 30 m away is
     * not.
     */
    private Location find(String name, Coords coords) {
        for (Location other : mFavorites.mLocations) {
            if ((name == null || name.equals(other.mName)) && Geo.getDistance(coords, other.mCoords.toCoords()) <= 25.0) {
                return other;
            }
        }
        return null;
    }

    public boolean addFavorite(Activity activity, String name, Coords coords) throws DuplicateFavoriteException {
        if (!checkSessionStatus(activity)) {
            return false;
        }
        // The duplicate check ignores the name, so a second name for an already saved spot is
        // refused.
        if (contains(coords)) {
            throw new DuplicateFavoriteException();
        }
        add(name, coords);
        return true;
    }

    public boolean addFavorite(CustomLocation location) {
        // Unlike the Activity form, this one shows no message; a missing session and a duplicate
        // both just return false.
        if (!mApp.getClientSessionManager().isSessionOpen() || contains(location.getCoords())) {
            return false;
        }
        add(location.stringify(), location.getCoords());
        return true;
    }

    private void add(String name, Coords coords) {
        Location location = new Location();
        location.mName = name;
        // Stored as FixCoords, which find reads back through toCoords for the distance test.
        location.mCoords = new FixCoords(coords);
        mFavorites.mLocations.add(location);
        serverSetFavorites();
    }

    public boolean removeFavorite(Activity activity, Location location) {
        // remove uses the list's equality test on Location; with no match nothing is posted and
        // false is returned.
        if (!checkSessionStatus(activity) || !mFavorites.mLocations.remove(location)) {
            return false;
        }
        serverSetFavorites();
        return true;
    }

    public void serverSetFavorites() {
        try {
            JSONObject params = new JSONObject();
            // The whole list goes under "favorites" on every change.
            params.put("favorites", mFavorites.toJSON());
            mClientService.postSetFavorites(params, this, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClientSessionEvent(int event, Object data) {
        switch (event) {
            // 8 is the session manager's signed-in event and 11 its signed-out event.
            case 8:
                mClientService.getFavorites(null, 0, this);
                break;
            case 11:
                mFavorites.mLocations.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleSuccess(String method, Object userData, JSONObject data) {
        if (JSONClientInterface.Method.getFromName(method) == JSONClientInterface.Method.GET_FAVORITES) {
            try {
                // Reads into the same Recent object that getFavorites returns, so callers holding
                // it see the server's list.
                mFavorites.fromJSON(data.getJSONObject("favorites"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int handleFailure(String method, Object userData, int errorCode) {
        // Passes the error code back unchanged, where the session manager returns 0.
        return errorCode;
    }
}
