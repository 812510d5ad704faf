/*
 * Shows the open jobs of the current booker, each with its ride-share ticket when one exists, in a
 * RecyclerView. onCreateView leaves the list empty with a progress bar showing. The progress bar
 * stays until updateList is first called from outside. That call hides it, filters the tracked
 * jobs down to open ones and fills the adapter. The info card is hidden in every branch.
 */
package com.cyridor.app.base.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.adapter.JobActiveListRecyclerAdapter;
import com.cyridor.app.base.fragment.widget.CustomRecyclerView;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.RideShareTicket;

import java.util.ArrayList;
import java.util.HashMap;

public class JobActiveFragment extends Fragment {

	public static JobActiveFragment newInstance() {
		return new JobActiveFragment();
	}

	private JobActiveListRecyclerAdapter mActiveListAdapter;
	private CyriDorAppBase mApp;
	private CustomRecyclerView mActiveListView;
	private ProgressBar mProgressBar;
	private CardView mInfoCardView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApp = (CyriDorAppBase) getActivity().getApplication();
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_bookings_active, null);

		/* Initialise views */
		mActiveListView = (CustomRecyclerView) view.findViewById(R.id.activeBookingsListView);
		mActiveListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mActiveListView.getItemAnimator().setAddDuration(300);
		mActiveListAdapter = new JobActiveListRecyclerAdapter(getActivity());
		mActiveListView.setAdapter(mActiveListAdapter);

		mInfoCardView = (CardView) view.findViewById(R.id.fragment_bookings_active_info_layout);
		mInfoCardView.setVisibility(View.GONE);
		mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_bookings_active_progressbar);
		// Tints the spinner through a multiply color filter on its indeterminate drawable.
		mProgressBar.getIndeterminateDrawable().setColorFilter(0x44444444, PorterDuff.Mode.MULTIPLY);
		mProgressBar.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Returns the on-screen child for a visible position and otherwise asks the adapter for a
	 * fresh view. E.g. a first visible position of 10 with 5 children gives the range 10..14: pos
	 * 12 returns child 2, and pos 20 calls getView(20, null, listView).
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() == null) {
		}
	}

	public void updateList() {
		if (mApp != null) {
			// The progress bar is hidden even when no session is open; in that case the list keeps
			// its previous content.
			mProgressBar.setVisibility(View.GONE);
			if(mApp.getClientSessionManager().isSessionOpen()) {
				ArrayList<MyJobsTracker.StampedJob> stampedJobs = mApp.getBookerManager().getMyJobsTracker().getStampedJobs();
				ArrayList<MyJobsTracker.StampedJob> filtered = new ArrayList<MyJobsTracker.StampedJob>();
				HashMap<Long, RideShareTicket> shares = new HashMap<Long, RideShareTicket>();
				// Keeps only open jobs, in tracker order, and collects each one's ride-share
				// ticket keyed by job id.
				for (MyJobsTracker.StampedJob p : stampedJobs) {
					if (p.mJob.isOpen()) {
						filtered.add(p);
						if (mApp.getBookerManager().getMyJobsTracker().hasRideShareTicket(p.mJob.mId)) {
							shares.put(p.mJob.mId, mApp.getBookerManager().getMyJobsTracker().getRideShareTicket(p.mJob.mId));
						}
					}
				}
				// With no open jobs, both the list and the info card are hidden.
				if (filtered.size() > 0) {
					mActiveListAdapter.setRideShareTickets(shares);
					mActiveListAdapter.setStampedJobs(filtered);
					mInfoCardView.setVisibility(View.GONE);
					mActiveListView.setVisibility(View.VISIBLE);
				} else {
					mInfoCardView.setVisibility(View.GONE);
					mActiveListView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
