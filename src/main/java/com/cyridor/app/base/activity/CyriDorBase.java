/*
 * Hosts the app's main screen and routes all screen changes through one container. Drawer
 * selections clear the back stack and replace the container's screen, addFragment hides the
 * current screen and pushes a new one, and Back pops it and tells the revealed screen through
 * OnBackstackChangeInterface. Session events and onResume both run updateVerification, which
 * pushes or pops the tagged verification screen. Pending transactions are executed before the
 * container or tag is looked up, so lookups see every earlier commit.
 */
package com.cyridor.app.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.base.fragment.CreateAccountFragment;
import com.cyridor.app.base.fragment.MyAccountFragment;
import com.cyridor.app.base.fragment.MyBookingsFragment;
import com.cyridor.app.base.fragment.NavigationDrawerFragment;
import com.cyridor.app.base.fragment.OnBackstackChangeInterface;
import com.cyridor.app.base.fragment.PaymentsFragment;
import com.cyridor.app.base.fragment.RideTrackerFragment;
import com.cyridor.app.base.fragment.SigninFragment;
import com.cyridor.app.base.fragment.UpdateProfileFragment;
import com.cyridor.app.base.fragment.VerificationFragment;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.sharedresources.R;

/**
 * The main screen: toolbar, tab strip, the screen container and the navigation drawer. Drawer
 * items 0-4 swap the container's screen; addFragment pushes a screen over the current one on the
 * back stack; replaceFragment swaps the screen without one. While the session's phone number is
 * unverified (and the brand requires it) VerificationFragment is pushed with the drawer locked;
 * once it is verified or the rider signs out, the screen is popped off again.
 * Started with the extra "push" true, it opens the job of the extra "jobid" in RideTrackerFragment;
 * with "create_account" or "update_profile" true, CreateAccountFragment or UpdateProfileFragment.
 */
public class CyriDorBase extends GoogleAPIActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, ClientSessionManager.ClientSessionListener {

	/**
	 * Used as both the fragment tag and the back stack entry name, so updateVerification can find
	 * the screen and pop it with everything above it.
	 */
	private static final String TAG_VERIFICATION = "verification";

	private CyriDorAppBase mApp;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private LinearLayout mTabsLayout;
	/**
	 * The drawer item whose screen the container shows; selecting it again only pops the back
	 * stack. -1 after resetCurrentFragment.
	 */
	private int mCurrentItem = -1;
	/**
	 * Created with the activity on the main thread, so posted work runs on the main thread.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (CyriDorAppBase) getApplication();
		setContentView(R.layout.activity_taxicallerbase);

		CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		toolbar.setViews((TextView) findViewById(R.id.header), (LinearLayout) findViewById(R.id.logotype));
		mTabsLayout = (LinearLayout) findViewById(R.id.toolbar_tabs_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// After recreation the fragment manager has already restored the drawer fragment, so a
		// second one is added only when none exists.
		if (mNavigationDrawerFragment == null) {
			mNavigationDrawerFragment = new NavigationDrawerFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.navigation_drawer, mNavigationDrawerFragment).commit();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The drawer's view exists now (its onCreateView selected item 1); setUp opens the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);
		mDrawerToggle.syncState();

		if (savedInstanceState != null) {
			// The restored back stack already holds any screen the intent asked for.
		} else if (getIntent().getBooleanExtra("push", false)) {
			// A missing "jobid" extra gives job id 0.
			addFragment(RideTrackerFragment.newInstance(getIntent().getLongExtra("jobid", 0)));
		} else if (getIntent().getBooleanExtra("create_account", false)) {
			addFragment(CreateAccountFragment.newRegularAccountFragment());
		} else if (getIntent().getBooleanExtra("update_profile", false)) {
			addFragment(UpdateProfileFragment.newInstance());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so the interface manager always points at the activity that
		// is in front.
		mApp.getInterfaceManager().registerTopActivity(this);
		mApp.getClientSessionManager().subscribe(this);
		// Events that arrived while paused were not heard, so the check runs again here.
		updateVerification();
	}

	@Override
	protected void onPause() {
		// Unsubscribed before super.onPause so no session event reaches a paused activity.
		mApp.getClientSessionManager().unsubscribe(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The interface manager gets the first chance at Back; when it takes it, nothing is
		// popped.
		if (mApp.getInterfaceManager().catchesBackButton()) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Immediate pop, so findFragmentById below already sees the screen that is shown
			// again.
			fragmentManager.popBackStackImmediate();
			Fragment top = fragmentManager.findFragmentById(R.id.container);
			if (top instanceof OnBackstackChangeInterface) {
				((OnBackstackChangeInterface) top).onBackstackResume();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Every pushed screen is dropped first, so selecting the current item still returns to its
		// base screen.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (position == mCurrentItem) {
			return;
		}
		Fragment fragment;
		switch (position) {
			case NavigationDrawerFragment.DRAWER_ITEM_SIGNIN:
				fragment = SigninFragment.newInstance(new SigninFragment.SignInSuccessCallback() {
					@Override
					public void onSuccess() {
						// After sign-in the rider lands on the new booking screen, chosen through
						// the drawer so its highlight follows.
						selectDrawerItem(NavigationDrawerFragment.DRAWER_ITEM_NEW_BOOKING);
					}
				});
				break;
			case NavigationDrawerFragment.DRAWER_ITEM_BOOKED_RIDES:
				fragment = MyBookingsFragment.newInstance();
				break;
			case NavigationDrawerFragment.DRAWER_ITEM_PAYMENTS:
				fragment = PaymentsFragment.newInstance();
				break;
			case NavigationDrawerFragment.DRAWER_ITEM_MY_ACCOUNT:
				fragment = MyAccountFragment.newInstance();
				break;
			default: // DRAWER_ITEM_NEW_BOOKING; web links never get here
				fragment = BookingFlowFragmentNew.newInstance();
				break;
		}
		// Set before the commit, so a second selection of the same item right away is already
		// treated as current.
		mCurrentItem = position;
		// No back stack entry: Back from a drawer screen leaves the activity instead of returning
		// to the last drawer screen.
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public void onClientSessionEvent(int event, Object data) {
		// Posted, so every listener hears the event before the screens change.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateVerification();
			}
		});
	}

	public void updateVerification() {
		// Runs pending transactions so a verification screen added but not yet committed is found
		// and not pushed twice.
		getSupportFragmentManager().executePendingTransactions();
		ClientSessionManager session = mApp.getClientSessionManager();
		// Pushes the verification screen only while a session is open, the brand requires it and
		// the profile's phone status is not 1; otherwise it pops it if shown.
		boolean shown = getSupportFragmentManager().findFragmentByTag(TAG_VERIFICATION) != null;
		if (CyriDorAppSettings.isVerificationRequired && session.isSessionOpen()
				&& session.getProfile().mPhoneStatus != 1) {
			if (!shown) {
				addFragment(VerificationFragment.newInstance(), TAG_VERIFICATION);
				// Hiding the toggle and locking the drawer keeps the rider from leaving the
				// verification screen by the drawer.
				mDrawerToggle.setDrawerIndicatorEnabled(false);
				setDrawerLocked(true);
			}
		} else if (shown) {
			// VerificationFragment.onDestroy shows the toggle and unlocks the drawer again.
			getSupportFragmentManager().popBackStack(TAG_VERIFICATION, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void addFragment(Fragment fragment) {
		// No tag and no back stack name, so updateVerification never mistakes such a screen for
		// the verification one.
		addFragment(fragment, null);
	}

	private void addFragment(Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The container's current screen must be up to date before it is hidden below.
		fragmentManager.executePendingTransactions();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment current = fragmentManager.findFragmentById(R.id.container);
		if (current != null) {
			// Hide rather than replace, so the covered screen keeps its state and is shown again
			// when Back pops this entry.
			transaction.hide(current);
			if (current instanceof OnBackstackChangeInterface) {
				((OnBackstackChangeInterface) current).onBackstackPause();
			}
		}
		// addToBackStack is what lets Back and popBackStack undo both the add and the hide.
		transaction.add(R.id.container, fragment, tag).addToBackStack(tag).commit();
	}

	public void replaceFragment(Fragment fragment) {
		// Replaces without a back stack entry, so the old screen cannot be restored with Back.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	public void hideTabsLayout(boolean animate) {
		if (animate) {
			mTabsLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		}
		mTabsLayout.setVisibility(View.GONE);
	}

	public void showTabsLayout(boolean animate) {
		// Made visible before the fade-in starts, so the animation is seen.
		mTabsLayout.setVisibility(View.VISIBLE);
		if (animate) {
			mTabsLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		}
	}

	public void setDrawerLocked(boolean locked) {
		// LOCK_MODE_LOCKED_CLOSED closes the drawer and keeps it from opening by swipe.
		mDrawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	public void showDrawerToggle() {
		mDrawerToggle.setDrawerIndicatorEnabled(true);
	}

	public void selectDrawerItem(int position) {
		// Goes through the drawer fragment so its own selection changes too, not only this
		// activity's screen.
		mNavigationDrawerFragment.selectItem(position);
	}

	public void resetCurrentFragment() {
		// With no current item, the next drawer selection builds its screen again even if it is
		// the same item.
		mCurrentItem = -1;
	}
}
