/*
 * Shows the payment manager's failed requests in an animated RecyclerView, or an info text instead
 * when there are none. onCreateView builds the list and its adapter and then calls updateList.
 * updateList can be called again later to refresh the view from the payment manager.
 */
package com.cyridor.app.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.adapter.FailedPaymentsListRecyclerAdapter;
import com.cyridor.app.sharedresources.R;

import jp.wasabeef.recyclerview.animators.FadeInDownAnimator;

/**
 * Lists failed payment requests, or an info text when there are none.
 */
public class FailedPaymentsFragment extends Fragment {

	private FailedPaymentsListRecyclerAdapter mFailedListAdapter;
	private RecyclerView mFailedListView;
	private CyriDorAppBase mApp;
	private TextView mInfoTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApp = (CyriDorAppBase) getActivity().getApplication();
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_receipts, null);

		mFailedListView = (RecyclerView) view.findViewById(R.id.receiptsListView);
		// New rows fade in from above, and additions animate over 300 ms.
		mFailedListView.setItemAnimator(new FadeInDownAnimator());
		mFailedListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mFailedListView.getItemAnimator().setAddDuration(300);
		mFailedListAdapter = new FailedPaymentsListRecyclerAdapter(getActivity());
		mFailedListView.setAdapter(mFailedListAdapter);

		mInfoTextView = (TextView) view.findViewById(R.id.infoTextView);
		updateList();
		return view;
	}

	public void updateList() {
		// mApp is set in onCreateView, so a call made before the view exists does nothing.
		if (mApp != null) {
			// A null or empty list shows only the info text. Otherwise the adapter receives the
			// list and the list takes the info text's place.
			if (mApp.getPaymentManager().getFailedRequestsMeta() != null && mApp.getPaymentManager().getFailedRequestsMeta().size() > 0) {
				mFailedListAdapter.setCardReceipts(mApp.getPaymentManager().getFailedRequestsMeta());
				mInfoTextView.setVisibility(View.GONE);
				mFailedListView.setVisibility(View.VISIBLE);
			} else {
				mInfoTextView.setVisibility(View.VISIBLE);
				mFailedListView.setVisibility(View.GONE);
			}
		}
	}
}
