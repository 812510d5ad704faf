/*
 * Provides the app's side navigation drawer: a RecyclerView of items backed by
 * DrawerRecyclerAdapter with drawn divider lines, reporting the chosen item to the host activity
 * through NavigationDrawerCallbacks. The activity must implement that interface and call setUp
 * with the drawer's container id and DrawerLayout. setUp may open the drawer for a first-time user
 * and always selects item 1. The fragment subscribes to the client session manager when its view
 * is built and unsubscribes when the view is destroyed. On resume, or on selected session events,
 * it refreshes the drawer header: user name, login button and, with an opened Facebook session, a
 * profile picture. The picture is fetched on a background thread and posted back through a
 * Handler. The selection lives in a static field and is saved with the instance state.
 */
package com.cyridor.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.State;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.cyridor.app.adapter.DrawerRecyclerAdapter;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.ClientSessionManager.ClientSessionListener;
import com.cyridor.app.sharedresources.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.net.URL;

public class NavigationDrawerFragment extends Fragment implements
		ClientSessionListener {
	/**
	 * Item ids sent to the callbacks; setUp and the field default both use the value 1,
	 * DRAWER_ITEM_NEW_BOOKING.
	 */
	public static final int DRAWER_ITEM_SIGNIN = 0;
	public static final int DRAWER_ITEM_NEW_BOOKING = 1;
	public static final int DRAWER_ITEM_BOOKED_RIDES = 2;
	public static final int DRAWER_ITEM_PAYMENTS = 3;
	public static final int DRAWER_ITEM_MY_ACCOUNT = 4;
	public static final int DRAWER_ITEM_URL = 5;

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Per the design guidelines, you should show the drawer on launch until the
	 * user manually expands it. This shared preference tracks this.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	private CyriDorAppBase mApp;
	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	private RecyclerView mDrawerRecyclerView;
	private DrawerLayout mDrawerLayout;

	private View mFragmentContainerView;

	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;

	/**
	 * Static, so every instance shares the selection and it outlives this fragment.
	 */
	public static int mCurrentSelectedViewType = 1;
	private boolean mIsSessionOpen = false;

	/**
	 * A Handler binds to the looper of the thread that creates it, normally the main thread, so
	 * picture results posted to it run on the UI thread.
	 */
	Handler mHandler = new Handler();

	DrawerRecyclerAdapter mDrawerRecyclerAdapter;

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Defaults to false, so setUp opens the drawer until this key is stored as true.
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// On recreation the saved selection replaces the static one, and the flag stops setUp from
		// opening the drawer.
		if (savedInstanceState != null) {
			mCurrentSelectedViewType = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
		// Paired with subscribe in onCreateView, so session events stop reaching the adapter once
		// the views are gone.
		mApp.getClientSessionManager().unsubscribe(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApp = (CyriDorAppBase) getActivity().getApplication();
		mApp.getClientSessionManager().subscribe(this);

		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		mDrawerRecyclerView = (RecyclerView) layout
				.findViewById(R.id.drawer_recycler);
		mDrawerRecyclerAdapter = new DrawerRecyclerAdapter(this, getActivity());
		mDrawerRecyclerView.setAdapter(mDrawerRecyclerAdapter);
		mDrawerRecyclerView
				.addItemDecoration(new NavigationDrawerItemDecoration(this,
						getActivity().getApplicationContext()));
		mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(
				getActivity()));

		// mDrawerLayout is still null here, so nothing closes; the activity callback does fire,
		// because onAttach runs before onCreateView.
		selectItem(mCurrentSelectedViewType);

		return layout;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Rebuilds the header on every resume, since the session may have changed while paused.
		updateSessionStatus();
	}

	public boolean drawerLearnedByUser() {
		return mUserLearnedDrawer;
	}

	/**
	 * Lets callers set the header's session state directly, without asking the session manager.
	 */
	public void drawerSessionStatus(boolean isOpen, String username) {
		mDrawerRecyclerAdapter.showLoginButton(!isOpen);
		mDrawerRecyclerAdapter.setUsername(username);
		mDrawerRecyclerAdapter.notifyDataSetChanged();
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer,
		// per the navigation drawer design guidelines.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}

		// setUp always resets to item 1 and notifies the activity, overriding any restored
		// selection.
		mCurrentSelectedViewType = 1;
		mCallbacks.onNavigationDrawerItemSelected(1);
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	/**
	 * Stores the selection, redraws the list, closes the drawer if setUp has supplied one, then
	 * tells the activity. The two null checks let it run before setUp or after onDetach.
	 */
	public void selectItem(int position) {
		mCurrentSelectedViewType = position;
		mDrawerRecyclerAdapter.notifyDataSetChanged();
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * Web links (item 5) open their address in the browser. The selection and the shown screen
	 * stay as they were.
	 */
	public void selectItem(int position, String url) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		// If no installed activity can handle the address, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrows with a clearer message, so attaching to an activity that lacks the
			// callbacks fails at once.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so selectItem stops calling into a detached activity.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the static selection so onCreate can restore it.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedViewType);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Recycler view decoration. Draws a separating line between items.
	 * 
	 */
	public static class NavigationDrawerItemDecoration extends
			RecyclerView.ItemDecoration {
		final NavigationDrawerFragment mFragment;
		// one line drawable used as a divider
		private Drawable mDivider;

		public NavigationDrawerItemDecoration(
				NavigationDrawerFragment pFragment, Context context) {
			super();

			mFragment = pFragment;
			// The divider drawable is loaded once per decoration.
			mDivider = context.getResources().getDrawable(
					R.drawable.line_divider);
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, State state) {
			// onDrawOver runs after the items are drawn, so the dividers sit on top of them.
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();

			// this will disable the first item divider
			int childheightCorrection = 1;

			int childCount = parent.getChildCount();
			// Starting at 1 skips child index 0. Each divider spans from child i's bottom plus its
			// bottom margin, for the drawable's intrinsic height. Example: bottom 200, margin 4
			// and height 1 give top 204 and bottom 205.
			for (int i = childheightCorrection; i < childCount; i++) {
				View child = parent.getChildAt(i);

				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();

				int top = child.getBottom() + params.bottomMargin;

				int bottom = top + mDivider.getIntrinsicHeight();

				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(c);
			}
		}

	}

	public void updateSessionStatus() {
		// Reads the session state once; both branches and the final button update use this cached
		// value.
		mIsSessionOpen = mApp.getClientSessionManager().isSessionOpen();

		if (mIsSessionOpen) {
			mDrawerRecyclerAdapter.setUsername(mApp.getClientSessionManager()
					.getClientName());
			// A picture is requested only when the Facebook SDK also holds an opened session.
			final Session facebookSession = Session.getActiveSession();
			if (facebookSession != null && facebookSession.isOpened()) {
				Request request = Request.newMeRequest(facebookSession,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(
									final GraphUser facebookUserInfo,
									Response response) {
								// Drops the result if the active Facebook session changed while
								// the request was in flight.
								if (facebookSession == Session
										.getActiveSession()) {
									if (facebookUserInfo != null) {

										// load the profile picture off the UI thread
										new Thread(new Runnable() {
											// The download blocks, and Android forbids network
											// calls on the main thread, so it runs on a plain
											// thread.
											public void run() {
												try {
													// Builds the Graph picture address from the user's
													// id, asking for a 320 by 320 image.
													URL img_value = new URL(
															"https://graph.facebook.com/"
																	+ facebookUserInfo
																			.getId()
																	+ "/picture?width="
																	+ 320
																	+ "&height="
																	+ 320);

													final URLConnection conn = img_value
															.openConnection();
													InputStream in = null;
													final Bitmap bmp;
													// The finally closes the stream and disconnects even
													// when reading fails; the IOException then goes to
													// the outer catch, and no picture is posted.
													try {
														in = conn.getInputStream();
														bmp = BitmapFactory.decodeStream(in);
													} finally {
														if (in != null) {
															in.close();
														}
														if (conn instanceof HttpURLConnection) {
															((HttpURLConnection) conn).disconnect();
														}
													}
													// The adapter is only touched on the Handler's
													// thread, never on the download thread.
													mHandler.post(new Runnable() {

														@Override
														public void run() {
															mDrawerRecyclerAdapter
																	.setProfilePictureBitmap(new BitmapDrawable(
																			bmp));
															mDrawerRecyclerAdapter
																	.notifyDataSetChanged();
														}

													});

												} catch (MalformedURLException e) {
													// Failures are only printed, and the header keeps
													// whatever picture it had.
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}).start();
									}
								}
							}
						});

				// Sends the request asynchronously; onCompleted is called later by the SDK.
				Request.executeBatchAsync(request);
			}
		} else {
			// With no session, the adapter's session data is cleared.
			mDrawerRecyclerAdapter.clearSession();
		}
		
		// In both branches the login button shows only when the session is closed, and the list is
		// redrawn with the new header.
		mDrawerRecyclerAdapter.showLoginButton(!mIsSessionOpen);
		mDrawerRecyclerAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClientSessionEvent(int eventType, Object data) {
		// Event types 8, 11 and 12 each rebuild the header through updateSessionStatus; every
		// other type is ignored.
		switch (eventType) {
			case 8:
				updateSessionStatus();
				break;
			case 11:
				updateSessionStatus();
				break;
			case 12:
				updateSessionStatus();
				break;
			
		}
	}

}
