/*
 * Shows the payment manager's open request metadata as a vertical list, or an info text when there
 * is none. onCreateView builds the list, gives it a fade-in-down animator and a new adapter, then
 * fills it through updateList. stopLoading lets callers stop the loading state on rows whose
 * job_id matches a payment id. Both public methods use the views and adapter set up in
 * onCreateView.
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
import com.cyridor.app.base.fragment.adapter.PaymentListRecyclerAdapter;
import com.cyridor.app.sharedresources.R;

import jp.wasabeef.recyclerview.animators.FadeInDownAnimator;

public class WaitingPaymentsFragment extends Fragment {
    private CyriDorAppBase mApp;
    private PaymentListRecyclerAdapter mPaymentListAdapter;
    private RecyclerView mPaymentsListView;
    private TextView mInfoTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mApp stays null until this runs, so calls to updateList before the view exists do
        // nothing.
        mApp = (CyriDorAppBase) getActivity().getApplication();

        View v = inflater.inflate(R.layout.fragment_waiting_payments, null);

        mPaymentsListView = (RecyclerView)v.findViewById(R.id.paymentsListView);
        mPaymentsListView.setAdapter(mPaymentListAdapter);
        mPaymentsListView.setItemAnimator(new FadeInDownAnimator());
        mPaymentsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // New rows take 300 ms to fade in.
        mPaymentsListView.getItemAnimator().setAddDuration(300);
        mPaymentListAdapter = new PaymentListRecyclerAdapter(getActivity());
        mPaymentsListView.setAdapter(mPaymentListAdapter);

        mInfoTextView = (TextView) v.findViewById(R.id.infoTextView);

        updateList();

        return v;
    }

    public void stopLoading(long paymentId, boolean animate) {
        // The loop visits every row, so each row that shares the same job_id is stopped, not just
        // the first.
        for (int i = 0; i < mPaymentListAdapter.getCardRequests().size(); i++) {
            if (mPaymentListAdapter.getCardRequests().get(i).job_id == paymentId) {
                PaymentListRecyclerAdapter.CardRequestViewHolder holder = (PaymentListRecyclerAdapter.CardRequestViewHolder) mPaymentsListView.findViewHolderForAdapterPosition(i);
                // The holder is null for a row that is off-screen or not yet laid out, and that
                // row is skipped.
                if (holder != null) holder.stopLoading(animate);
            }
        }
    }

    public void updateList() {
        if (mApp != null) {
            // A null list and an empty list (size 0) both fall to the else branch and show the
            // info text.
            if (mApp.getPaymentManager().getOpenRequestsMeta() != null
                    && mApp.getPaymentManager().getOpenRequestsMeta().size() > 0) {
                mPaymentListAdapter.setCardRequests(mApp.getPaymentManager().getOpenRequestsMeta());

                mInfoTextView.setVisibility(View.GONE);
                mPaymentsListView.setVisibility(View.VISIBLE);
            } else {
                mInfoTextView.setVisibility(View.VISIBLE);
                mPaymentsListView.setVisibility(View.GONE);
            }
        }
    }
}
