/*
 * Shows the receipts from PaymentManager in a RecyclerView, or an info text when there are none.
 * The parent pager calls updateList to refill the list and stopLoading to end a row's progress
 * state for a job id; both work through the adapter built in onCreateView.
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
import com.cyridor.app.base.fragment.adapter.ReceiptListRecyclerAdapter;
import com.cyridor.app.base.fragment.adapter.ReceiptListRecyclerAdapter.CardRequestViewHolder;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.JobCardPayMeta;

import jp.wasabeef.recyclerview.animators.FadeInDownAnimator;

public class ReceiptsFragment
        extends Fragment {
    /**
     * Set in onCreateView; while it is null, updateList does nothing, so calls made before the
     * view exists are ignored.
     */
    private CyriDorAppBase mApp;

    private ReceiptListRecyclerAdapter mReceiptListAdapter;

    private RecyclerView mReceiptsListView;

    private TextView mInfoTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApp = (CyriDorAppBase) getActivity()
                .getApplication();
        View view = inflater.inflate(R.layout.fragment_receipts, null);

        mReceiptsListView = (RecyclerView) view.findViewById(R.id.receiptsListView);
        mReceiptsListView.setAdapter(mReceiptListAdapter);
        mReceiptsListView.setItemAnimator(new FadeInDownAnimator());
        mReceiptsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mReceiptsListView.getItemAnimator()
                .setAddDuration(300);

        // The adapter built here is the one stopLoading and updateList use, so neither may run
        // before onCreateView.
        mReceiptListAdapter = new ReceiptListRecyclerAdapter(getActivity());
        mReceiptsListView.setAdapter(mReceiptListAdapter);
        mInfoTextView = (TextView) view.findViewById(R.id.infoTextView);
        updateList();
        return view;
    }

    public void stopLoading(long _jobId, boolean _isFailed) {

        // Scans every receipt instead of stopping at the first match, so all rows with the given
        // job id are updated. Example: ids [4, 9, 4] with job id 4 touch positions 0 and 2.
        for (int i = 0; i < mReceiptListAdapter.getCardReceipts()
                .size(); i++) {
            if (((JobCardPayMeta) mReceiptListAdapter.getCardReceipts()
                    .get(i)).job_id == _jobId) {
                CardRequestViewHolder holder = (CardRequestViewHolder) mReceiptsListView.findViewHolderForAdapterPosition(i);
                // No holder exists while the row is not laid out
                if (holder != null) {
                    holder.stopLoading(_isFailed);
                }
            }
        }
    }

    public void updateList() {
        if (mApp != null) {
            // A null or empty receipt list shows the info text and hides the list; otherwise the
            // adapter gets the manager's list and the list is shown.
            if (mApp.getPaymentManager()
                    .getReceiptsMeta() != null &&
                mApp.getPaymentManager()
                        .getReceiptsMeta()
                        .size() > 0) {
                mReceiptListAdapter.setCardReceipts(mApp.getPaymentManager()
                                                            .getReceiptsMeta());
                mInfoTextView.setVisibility(View.GONE);
                mReceiptsListView.setVisibility(View.VISIBLE);
            } else {
                mInfoTextView.setVisibility(View.VISIBLE);
                mReceiptsListView.setVisibility(View.GONE);
            }
        }
    }
}
