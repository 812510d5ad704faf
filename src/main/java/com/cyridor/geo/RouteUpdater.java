/*
 * Keeps a driving route and the reverse-geocoded addresses of its two end points in step with
 * coordinates passed to updateCoords. Each end has a PointTracker that compares the latest target
 * with the coordinates last sent for address and route lookups. A Handler-posted checker re-runs
 * while either end is stale, issuing geocoder and route-service requests no sooner than their time
 * buffers allow. Replies carry tickets, and a reply whose ticket is no longer the latest is
 * dropped. Listeners receive integer event codes when requests start and when current replies
 * arrive.
 */
package com.cyridor.geo;

import android.os.Handler;

import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.Route;
import com.cyridor.geo.service.OpenMapQuestRouteService;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.NetErrorHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RouteUpdater implements AsyncGeocoder.Listener
{
	public final static int ROUTEEVENT_UPDATED = 1;
	public final static int ROUTEEVENT_FROM_ADDRESS_UPDATED = 2;
	public final static int ROUTEEVENT_TO_ADDRESS_UPDATED = 3;
	public final static int ROUTEEVENT_FROM_ADDRESS_GETTING = 4;
	public final static int ROUTEEVENT_TO_ADDRESS_GETTING = 5;
	
	public final static int STATE_INVALID = 0;
	public final static int STATE_UPDATING = 1;
	public final static int STATE_VALID = 2;
	
	public final static int POINTTYPE_FROM = 0;
	public final static int POINTTYPE_TO = 1;
	
	public static interface RouteUpdateListener
	{
		public void onRouteUpdateEvent( int event );
	}
	
	/**
	 * Per-end state: the latest target, the coordinates last used for an address and for a route
	 * request, and the earliest times a new request of each kind may go out.
	 */
	class PointTracker
	{
		android.location.Address mAddress;
		long ADDRESS_TIMEBUFFER;
		long ROUTE_TIMEBUFFER;
		Coords mAddressReference;
		Coords mRouteReference;
		Coords mTarget;
		
		// A timestamp that may only be updated after this value.
		long mEarliestAddressUpdate;
		/**
		 * Set by stampRoute to now plus ROUTE_TIMEBUFFER; a route request waits until both
		 * trackers are past theirs.
		 */
		long mEarliestRouteUpdate; 
		
		/**
		 * Incremented on each address request; only the reply carrying the current value is
		 * accepted.
		 */
		int mAddressTicket;
		
		PointTracker( )
		{
			ADDRESS_TIMEBUFFER = 1500;	// buffer 1.5 sec after requesting an Address, checks within are ignored.
			ROUTE_TIMEBUFFER = 3000;
			mAddressReference = new Coords ();
			mRouteReference = new Coords ();
			mAddressTicket = 0;
			mTarget = new Coords ();
			
			mEarliestAddressUpdate = 0;
			mEarliestRouteUpdate = 0;
		}
		
		void setAddress ( android.location.Address address )
		{
			mAddress = address;
		}
		
		/**
		 * Set current address reference.
		 * @return ticket number (1,2,3..)
		 */
		Integer setAddressReference ( Coords coords )
		{
			mAddressReference = new Coords(coords);
			// The returned ticket travels with the geocoder request; for example, requests 1 and 2
			// sent in turn leave the counter at 2, so a late reply for 1 fails
			// isAddressTicketValid.
			return ++mAddressTicket;
		}
		
		void setRouteReference ( Coords coords )
		{
			mRouteReference = new Coords(coords);
		}
		
		boolean isAddressTicketValid ( Integer ticket )
		{
			return mAddressTicket == ticket.intValue();
		}
		
		void setTarget( Coords coords )
		{
			mTarget = new Coords(coords);
		}
		
		void stampAddress()
		{
			// Starts the buffer only while an update is still due, so it must run before
			// setAddressReference, which moves the reference onto the target and clears that need.
			if (requiresAddressUpdate())
				mEarliestAddressUpdate = System.currentTimeMillis() + ADDRESS_TIMEBUFFER;
		}
		
		void stampRoute()
		{
			if (requiresRouteUpdate())
				mEarliestRouteUpdate = System.currentTimeMillis() + ROUTE_TIMEBUFFER;
		}
		
		
		boolean canUpdateAddress ( long ts )
		{
			return requiresAddressUpdate() && ts > mEarliestAddressUpdate;
		}
		
		boolean canUpdateRoute ( long ts )
		{
			// Checks only the time; the checker tests requiresRouteUpdate separately, so an end
			// that has not moved can still join a route request started by the other.
			return ts > mEarliestRouteUpdate; 
		}
		
		
		boolean requiresUpdate()
		{
			return requiresAddressUpdate() || requiresRouteUpdate();
		}
		
		boolean requiresAddressUpdate()
		{
			// Stale once the target is more than 10 away from the last geocoded point by
			// Geo.getDistance; route staleness uses 50.
			double dist = Geo.getDistance(mAddressReference, mTarget);
			return dist>10;
		}
		
		boolean requiresRouteUpdate()
		{
			return Geo.getDistance(mRouteReference, mTarget)>50;
		}		
	}
	
	public JSONResponseListener mRouteResponseHandler = new JSONResponseListener() 
	{
	    //*********************************************************************
	    // Response handlers: handles when route update was successful or not
	    //*********************************************************************		
		@Override
		public void handleSuccess(String tag, Object ticket, JSONObject js) 
		{
			// Only the reply to the latest route request is used; older replies and failures are
			// ignored.
			if ( ((Integer)ticket) == mRouteUpdateTicket)
			{
				try 
				{
					JSONObject props = js.getJSONObject("route");
					// The service's distance is scaled by 1000 into meters; time is stored as
					// given.
					mRoute.mDistance = (float) props.getDouble("distance") * 1000.0f; // m
					mRoute.mEstDuration = props.getInt("time");
					
					JSONObject shape = props.getJSONObject("shape");
					JSONArray shapePoints = shape.getJSONArray("shapePoints");
					mRoute.mRoutePoints.clear();
					float reportMaxPoints = 200;
					int routeSize = shapePoints.length();
					
					// shapePoints is a flat lat,lon list, so routeSize counts numbers, not points.
					// A pair is kept while kept/visited pairs stays under steps = 200/routeSize,
					// and a pair ending on the last element is always kept. For example, 400
					// numbers give steps 0.5: pairs 1, 3, 5 are kept (0/1, 1/3, 2/5) and 2, 4
					// skipped (1/2, 2/4), about 200 numbers in all; 200 or fewer keeps every pair.
					float steps = reportMaxPoints/(float) routeSize;
					float count = 0;
					float fcount = 1;
					
					for( int i = 1 ; i < shapePoints.length() ; i+= 2 )
					{
						if ((count/fcount)<steps || i==shapePoints.length()-1)
						{
							mRoute.mRoutePoints.add(FixCoords.toFixed(shapePoints.getDouble(i-1)));
							mRoute.mRoutePoints.add(FixCoords.toFixed(shapePoints.getDouble(i)));
							count++;
						}
						fcount++;
					}
					
					// If either target moved past the route threshold while the request was out,
					// the state stays STATE_UPDATING and the checker keeps polling to send a newer
					// request.
					if (!mFromTracker.requiresRouteUpdate() && !mToTracker.requiresRouteUpdate() )
						mRouteState = STATE_VALID;
					
					notifyRouteEvent(ROUTEEVENT_UPDATED);
					
				} catch (JSONException e) {
					// A malformed reply marks the route invalid and still notifies listeners so
					// they see the change.
					mRouteState = STATE_INVALID;
					notifyRouteEvent(ROUTEEVENT_UPDATED);		
				}
			} 			
		}

		@Override
		public int handleFailure(String tag, Object ticket, int errorType) 
		{
			if (((Integer)ticket)==mRouteUpdateTicket)
			{
				// A failed current request clears distance, duration and points so the previous
				// route no longer shows.
				mRouteState = STATE_INVALID;
				mRoute.mDistance = 0;
				mRoute.mEstDuration = 0;
				mRoute.mRoutePoints.clear();
				notifyRouteEvent(ROUTEEVENT_UPDATED);
				
			}
			return errorType;
		}
		
	};
	

	
	OpenMapQuestRouteService mRouteService;
	AsyncGeocoder mGeoCoder;
	Route mRoute;
	/**
	 * Ticket returned by the route service for the latest request, compared against every reply.
	 */
	int mRouteUpdateTicket;
	int mRouteState;
	
	PointTracker mFromTracker;
	PointTracker mToTracker;
	
	Handler mHandler;
	/**
	 * True while mChecker is posted and not yet run; keeps runTimer from posting it twice.
	 */
	boolean mRunningTimmer;
	Runnable mChecker;

	ArrayList<RouteUpdateListener> mListeners;

	public RouteUpdater( NetErrorHandler errorHandler, AsyncGeocoder geocoder )
	{
		mRoute = new Route();
		mRoute.mRoutePoints = new ArrayList<Integer>();

		mRouteService = new OpenMapQuestRouteService(errorHandler);
		mRouteUpdateTicket = 0;
		mRouteState = STATE_INVALID;
		mGeoCoder = geocoder;
		mFromTracker = new PointTracker();
		mToTracker = new PointTracker();
		
		// A no-argument Handler binds to the constructing thread's Looper, so the checker and the
		// requests it starts run on that thread, which must have a Looper.
		mHandler = new Handler ();
		mRunningTimmer = false;
		
		mListeners = new ArrayList<RouteUpdateListener>();
		
		mChecker = new Runnable()
		{
			@Override
			public void run() 
			{
				// Set whenever work is still pending, so the checker posts itself again; it stops
				// once neither tracker needs an update.
				boolean run = false;
				
				long ts = System.currentTimeMillis();
				
				if (mFromTracker.requiresUpdate())
				{
					// While a tracker waits out its 1.5 s address buffer, run stays true and the
					// checker re-posts itself with no delay until the buffer passes.
					if (mFromTracker.canUpdateAddress(ts))
					{
						mFromTracker.stampAddress();
						Integer ticket = mFromTracker.setAddressReference(mFromTracker.mTarget);
						// The array carries { ticket, point type } so onAddressFromLocation can
						// send the reply to this tracker.
						mGeoCoder.asyncFromLocation(mFromTracker.mTarget, RouteUpdater.this, new Integer[]{ticket,POINTTYPE_FROM});
						notifyRouteEvent(POINTTYPE_FROM==POINTTYPE_FROM?ROUTEEVENT_FROM_ADDRESS_GETTING:ROUTEEVENT_TO_ADDRESS_GETTING);
					}
					run = true;
				}
				
				if (mToTracker.requiresUpdate())
				{
					if (mToTracker.canUpdateAddress(ts))
					{
						mToTracker.stampAddress();
						Integer ticket = mToTracker.setAddressReference(mToTracker.mTarget);
						mGeoCoder.asyncFromLocation(mToTracker.mTarget, RouteUpdater.this, new Integer[]{ticket,POINTTYPE_TO});
						notifyRouteEvent(POINTTYPE_TO==POINTTYPE_FROM?ROUTEEVENT_FROM_ADDRESS_GETTING:ROUTEEVENT_TO_ADDRESS_GETTING);
					}
					run = true;
				}
				
				// A route request needs at least one stale end and both ends past their route
				// buffer. Stamping before setRouteReference matters for the same reason as with
				// addresses; an end that has not moved gets no new buffer.
				if ((mFromTracker.requiresRouteUpdate() || mToTracker.requiresRouteUpdate()) && mFromTracker.canUpdateRoute(ts) && mToTracker.canUpdateRoute(ts))
				{
					mFromTracker.stampRoute();
					mToTracker.stampRoute();
					
					mFromTracker.setRouteReference(mFromTracker.mTarget);
					mToTracker.setRouteReference(mToTracker.mTarget);
					
					mRoute.mRoutePoints.clear();
					mRoute.mFrom = mFromTracker.mTarget;
					mRoute.mTo = mToTracker.mTarget;
					// The new ticket makes any reply still pending for the earlier request stale.
					mRouteUpdateTicket = mRouteService.useRouteService("car", mRoute.mFrom, mRoute.mTo, mRouteResponseHandler);
					mRouteState = STATE_UPDATING;
					notifyRouteEvent(ROUTEEVENT_UPDATED);
					run = true;
				}
				
				// Cleared before runTimer so the checker can be posted again.
				mRunningTimmer = false;

				if (run)
					runTimer();
			}
		};
	}
	
	public int getRouteState()
	{
		return mRouteState;
	}
	
	public android.location.Address getFromAddress()
	{
		return mFromTracker.mAddress;
	}
	
	public android.location.Address getToAddress()
	{
		return mToTracker.mAddress;
	}
	

	

	
	final void runTimer()
	{
		if (!mRunningTimmer)
		{
			mRunningTimmer = true;
			mHandler.postDelayed(mChecker,0);	
		}		
	}
	
	
	
	public void updateCoords (Coords from, Coords to)
	{
		// Targets change at once and mRoute's end points follow them, even before a new route
		// arrives; the checker starts only if some request is now due.
		mFromTracker.setTarget(from);
		mToTracker.setTarget(to);
		mRoute.mFrom = mFromTracker.mTarget;
		mRoute.mTo = mToTracker.mTarget;
		
		if (mFromTracker.requiresUpdate() || mToTracker.requiresUpdate())
		{
			runTimer();
		}
	}
	
	public void subscribe(RouteUpdateListener listener )
	{
		
		// Adding the same listener twice has no effect.
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}
	
	public void unsubscribe(RouteUpdateListener listener )
	{
		mListeners.remove(listener);
	}
	
	final void notifyRouteEvent(int eventType)
	{
		for ( RouteUpdateListener listener : mListeners )
		{
			listener.onRouteUpdateEvent(eventType);
		}
	}
	
	public Route getRoute()
	{
		return mRoute;
	}

	
	
	
	
	@Override
	public void onAddressFromLocation(android.location.Address addr, Coords coords,
			Object ticket) {
		// ticket holds { address ticket, point type }
		Integer[] ticketData = (Integer[]) ticket;
		Integer theTicket = ticketData[0];
		int pointType = ticketData[1];

		PointTracker tracker;
		
		// Any point type other than POINTTYPE_FROM is treated as the destination.
		if (pointType == POINTTYPE_FROM)
		{
			tracker = mFromTracker;
		} else
		{
			tracker = mToTracker;
		}
		
		// A reply for a superseded request is ignored, so a slow answer can't overwrite a newer
		// address.
		boolean isTicketOk = tracker.isAddressTicketValid(theTicket); 
		
		if ( isTicketOk )
		{
			tracker.setAddress(addr);
			// Listeners are notified before the route's address text is set, so at that moment
			// mFromText or mToText still holds the previous value.
			notifyRouteEvent( pointType==POINTTYPE_FROM?ROUTEEVENT_FROM_ADDRESS_UPDATED:ROUTEEVENT_TO_ADDRESS_UPDATED);
			
				if (pointType==POINTTYPE_FROM)
				{
					mRoute.mFromText = Geo.stringifyLocalAddress(addr, ", ");
				} else
				{
					mRoute.mToText = Geo.stringifyLocalAddress(addr, ", ");
				}

		}
	}

	@Override
	public void onAddressFromLocationName(List<android.location.Address> addresses,
			String input, Object ticket) {
	}
}
