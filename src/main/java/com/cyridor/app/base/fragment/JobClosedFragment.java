/*
 * Shows the signed-in user's closed jobs as a vertical list, with a spinner until the first load
 * and an info card when there are none. onCreateView builds the list, adapter, hidden info card
 * and visible spinner, but loads nothing. Data arrives only when updateList is called from
 * outside. updateList reads the jobs tracker, keeps the jobs that are not open and switches the
 * views. It needs the views and mApp stored by onCreateView.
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
import com.cyridor.app.base.fragment.adapter.JobClosedListRecyclerAdapter;
import com.cyridor.app.base.fragment.widget.CustomRecyclerView;
import com.cyridor.app.managers.MyJobsTracker.StampedJob;
import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;

public class JobClosedFragment extends Fragment {
	private CardView mInfoCardView;
	private ProgressBar mProgressBar;
	private JobClosedListRecyclerAdapter mClosedListAdapter;
	private CustomRecyclerView mClosedListView;
	private CyriDorAppBase mApp;

	public static JobClosedFragment newInstance() {
		return new JobClosedFragment();
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle pSavedInstanceState) {

		mApp = (CyriDorAppBase) getActivity().getApplication();
		// With a null parent the root's XML layout params are not applied.
		View view = pInflater
				.inflate(R.layout.fragment_bookings_closed, null);

		mClosedListAdapter = new JobClosedListRecyclerAdapter(getActivity());
		mClosedListView = (CustomRecyclerView) view
				.findViewById(R.id.closedBookingsListView);
		mClosedListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Items added to the list animate in over 300 ms.
		mClosedListView.getItemAnimator().setAddDuration(300);

		mClosedListAdapter = new JobClosedListRecyclerAdapter(getActivity());
		mClosedListView.setAdapter(mClosedListAdapter);

		mInfoCardView = (CardView) view
				.findViewById(R.id.fragment_bookings_closed_info_layout);
		// The info card starts hidden and the spinner visible; updateList swaps them once jobs are
		// known.
		mInfoCardView.setVisibility(View.GONE);

		mProgressBar = (ProgressBar) view
				.findViewById(R.id.fragment_bookings_closed_progressbar);
		// Tints the indeterminate spinner drawable with a MULTIPLY colour filter.
		mProgressBar.getIndeterminateDrawable().setColorFilter(0x44444444,
				PorterDuff.Mode.MULTIPLY);
		mProgressBar.setVisibility(View.VISIBLE);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() == null) {
			return;
		}

	}

	/**
	 * If the position is on screen, this returns the existing child at pos minus the first visible
	 * position; otherwise the adapter builds a fresh, detached view. Example: first visible 10
	 * with 5 children covers 10..14, so pos 12 gives child 2 and pos 20 a new view.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	
	public void updateList()
	{
		// Runs only after onCreateView has set mApp and while a client session is open; otherwise
		// every view keeps its state, including a visible spinner.
		if (mApp != null && mApp.getClientSessionManager().isSessionOpen())
		{
			ArrayList<StampedJob> allStampedJobs = mApp.getBookerManager().getMyJobsTracker().getStampedJobs();
			ArrayList<StampedJob> closedStampedJobs = new ArrayList<StampedJob>();
			for(StampedJob stampedJob : allStampedJobs)
			{
				// Keeps jobs whose isOpen is false, in the tracker's order.
				if (!stampedJob.mJob.isOpen())
				{
					closedStampedJobs.add(stampedJob);
				}
			}
			// A non-empty result replaces the adapter's data and shows the list; an empty one
			// shows the info card and hides the list.
			if (closedStampedJobs.size() > 0)
			{
				mClosedListAdapter.setStampedJobs(closedStampedJobs);
				mInfoCardView.setVisibility(View.GONE);
				mClosedListView.setVisibility(View.VISIBLE);
				
			}
			else
			{
				mInfoCardView.setVisibility(View.VISIBLE);
				mClosedListView.setVisibility(View.GONE);
			}
			// The spinner is hidden in both branches, so it goes away after the first update made
			// with an open session.
			mProgressBar.setVisibility(View.GONE);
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
