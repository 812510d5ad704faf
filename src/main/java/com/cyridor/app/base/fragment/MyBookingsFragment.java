/*
 * Hosts the bookings screen: a two-page pager of active and closed jobs, tied to a tab strip that
 * lives in the activity's toolbar. It subscribes to the app's jobs tracker in onCreate and
 * unsubscribes in onDestroy. Each onResume asks the tracker to refresh. A tracker event of type 1
 * marks the state done and pushes fresh data into both pages through updateLists. The pager
 * adapter reads page fragments and titles from this outer fragment, and the activity, which must
 * be a CyriDorBase, shows or hides the tabs as this fragment starts, stops or moves on the back
 * stack.
 */
package com.cyridor.app.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.fragment.widget.SlidingTabLayout;
import com.cyridor.app.managers.MyJobsTracker.JobTrackerListener;
import com.cyridor.app.sharedresources.R;

public class MyBookingsFragment extends Fragment implements
OnBackstackChangeInterface, JobTrackerListener {

	/**
	 * Page indices used by getItem and instantiateItem; they also index mTabTitles.
	 */
	public static final int INT_PAGE_ACTIVE = 0;
	public static final int INT_PAGE_CLOSED = 1;
	
	/**
	 * Load states; setState only records the value in mCurrentState.
	 */
	public static final int INT_STATE_LOADING 	= 0;
	public static final int INT_STATE_DONE 		= 1;
	public static final int INT_STATE_FAILED 	= 2;

	private CyriDorAppBase mApp;
	private BookingsPagerAdapter mMyBookingsPagerAdapter;
	private ViewPager mViewPager;
	private SlidingTabLayout mTabs;

	CharSequence mTabTitles[];
	String mTabIcons[];
	
	int mNumOfTabs = 2;
	int mCurrentState;

	JobActiveFragment mActiveFragment;
	JobClosedFragment mClosedFragment;

	public static MyBookingsFragment newInstance() {
		return new MyBookingsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		mApp = (CyriDorAppBase) getActivity().getApplication();

		// Titles in page order, index 0 active and 1 closed; getPageTitle indexes this array
		// directly.
		mTabTitles = new String[]{
				getActivity().getResources().getString(R.string.bookings_active_jobs),
				getActivity().getResources().getString(R.string.bookings_closed_jobs)};
		mTabIcons = new String[]{
				getActivity().getResources().getString(R.string.icon_check_circle),
				getActivity().getResources().getString(R.string.icon_finished)};
		// Both pages are created here. instantiateItem records the instances the adapter actually
		// shows, so updateLists always reaches the pages being shown.
		mActiveFragment = JobActiveFragment.newInstance();
		mClosedFragment = JobClosedFragment.newInstance();

		// From here on onJobsEvent may be called; this is paired with unsubscribe in onDestroy.
		mApp.getBookerManager().getMyJobsTracker().subscribe(this);
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle pSavedInstanceState) {

		View view = pInflater.inflate(R.layout.fragment_my_bookings, null);
		// The child fragment manager ties the page fragments to this fragment's lifecycle.
		mMyBookingsPagerAdapter = new BookingsPagerAdapter(this, getChildFragmentManager());
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mViewPager.setAdapter(mMyBookingsPagerAdapter);

		// Looked up in the activity, not this fragment's view, so the activity layout must hold
		// R.id.toolbar_tabs.
		mTabs = (SlidingTabLayout) getActivity().findViewById(R.id.toolbar_tabs);
		mTabs.setDistributeEvenly(true);
		mTabs.setBackgroundColor(CyriDorBrandingSettings.getBackgroundColor());
		mTabs.setCustomTabView(R.layout.view_tab, R.id.view_tab_title);
		mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return CyriDorBrandingSettings.getIndicatorColor();
			}

			@Override
			public int getDividerColor(int position) {
				return CyriDorBrandingSettings.getDividerColor();
			}
		});
		mTabs.setViewPager(mViewPager);
		
		// Every view creation starts in the loading state; only onJobsEvent moves it to done.
		setState(INT_STATE_LOADING);

		return view;
	}

	/**
	 * Back stack hooks pass true to hide or show the tabs, while onStart and onStop pass false.
	 */
	@Override
	public void onBackstackPause() {
		((CyriDorBase) getActivity()).hideTabsLayout(true);
	}

	@Override
	public void onBackstackResume() {
		((CyriDorBase) getActivity()).showTabsLayout(true);
	}

	
	/**
	 * Static nested adapter that keeps a reference to the outer fragment, so it can hand out that
	 * fragment's pages and titles.
	 */
	public static class BookingsPagerAdapter extends FragmentStatePagerAdapter {

		private MyBookingsFragment mMyBookingsFragment;

		public BookingsPagerAdapter(MyBookingsFragment pMyBookingsFragment,
				FragmentManager pFm) {
			super(pFm);
			mMyBookingsFragment = pMyBookingsFragment;
		}

		@Override
		public Fragment getItem(int pPosition) {
			// Returns the fragments made in onCreate. Positions other than 0 and 1 give null, but
			// getCount keeps positions to 0 and 1.
			switch (pPosition) {
			case INT_PAGE_ACTIVE:
				return mMyBookingsFragment.mActiveFragment;
			case INT_PAGE_CLOSED:
				return mMyBookingsFragment.mClosedFragment;
			default:
				return null;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup pContainer, int pPosition) {
			// After a state restore the superclass can return a fragment re-created by the
			// FragmentManager instead of the one from getItem. That is why the outer fields are
			// overwritten with whatever it returns.
			Object item = super.instantiateItem(pContainer, pPosition);
			if (pPosition == INT_PAGE_ACTIVE) {
				mMyBookingsFragment.mActiveFragment = (JobActiveFragment) item;
			} else if (pPosition == INT_PAGE_CLOSED) {
				mMyBookingsFragment.mClosedFragment = (JobClosedFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int pPosition) {
			return mMyBookingsFragment.mTabTitles[pPosition];
		}

		/**
		 * Matches a page view to its fragment by identity with the fragment's root view.
		 */
		public boolean isViewFromObject(View pView, Object object) {
			return pView == ((Fragment) object).getView();
		}

	}
	
	@Override
	public void onResume() {
		
		// Each resume asks the tracker to refresh and for closed jobs, then shows the tabs, all
		// before super.onResume.
		mApp.getBookerManager().getMyJobsTracker().refresh();
		mApp.getBookerManager().getMyJobsTracker().getClosedJobs();
		((CyriDorBase)getActivity()).showTabsLayout(false);
		super.onResume();
	}
	
	public void setState(int state)
	{
		mCurrentState = state;
	}

	public void refresh()
	{
		updateLists();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		
		((CyriDorBase)getActivity()).showTabsLayout(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		((CyriDorBase)getActivity()).hideTabsLayout(false);
	}

	@Override
	public void onDestroy() {
		// Unsubscribes before super.onDestroy, so no job events reach a destroyed fragment.
		mApp.getBookerManager().getMyJobsTracker().unsubscribe(this);
		super.onDestroy();
	}

	public void updateLists() {
		// mClosedFragment.updateList does nothing until that page's view exists, so an event that
		// arrives earlier has no effect on the closed page.
		mActiveFragment.updateList();
		mClosedFragment.updateList();
	}

	@Override
	public void onJobsEvent(int eventType, long id) {
		// Only event type 1 is handled; other types and the id are ignored.
		switch (eventType)
		{
			// jobs were updated
			case 1:
				setState(INT_STATE_DONE);
				refresh();
				break;
		}
	}
}
