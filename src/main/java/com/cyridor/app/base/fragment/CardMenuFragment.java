/*
 * Shows the user's registered payment cards from the application's PaymentManager in a ListView,
 * or a message in its place when none are registered. onCreateView first takes the managers from
 * the application object, then initialize builds a CardListAdapter over the manager's card list.
 * refresh chooses which of the two views is visible. Between onStart and onStop the fragment is
 * subscribed to the payment manager: events 1 and 3 reload the adapter and refresh, and event 4
 * shows a toast.
 */
package com.cyridor.app.base.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.GcmManager;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.payment.listview.CardListAdapter;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.ClientCard;

import java.util.ArrayList;

public class CardMenuFragment extends Fragment implements PaymentManagerListener {

    private GcmManager mGcmManager;
    private CyriDorAppBase mApp;
    private CardListAdapter listAdapter;
    private PaymentManager mPaymentManager;
    private ListView mRegisteredCards;
    private TextView mNoCardsTextView;
    private ArrayList<ClientCard> cardList;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        // This must run before initialize, which reads mPaymentManager.
        mApp = ((CyriDorAppBase) getActivity().getApplication());
        mPaymentManager = mApp.getPaymentManager();
        mGcmManager = mApp.getGcmManager();

        // With a null parent, the layout's root parameters are not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_payment_card_menu, null);
        initialize(view);

        return view;

    }

    public void initialize(View v) {

        mRegisteredCards = (ListView) v.findViewById(R.id.cardList);
        mNoCardsTextView=(TextView)v.findViewById(R.id.noCardsMessage);

        cardList = mPaymentManager.getRegisteredCards();
        Resources res =getResources();
        listAdapter = new CardListAdapter(getActivity(), cardList, res);
        // The adapter is handed the application object as well as the activity, list and
        // resources.
        listAdapter.setmApp(mApp);
        mRegisteredCards.setAdapter(listAdapter);
        // Sets the first visible state right after the adapter is attached.
        refresh();
    }


    public void refresh() {
        // Checks the manager's current list rather than the cardList field, so visibility follows
        // the manager's state.
        if(mPaymentManager.getRegisteredCards().isEmpty()) {
            mNoCardsTextView.setVisibility(View.VISIBLE);
            mRegisteredCards.setVisibility(View.GONE);

        } else {
            mNoCardsTextView.setVisibility(View.GONE);
            mRegisteredCards.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop means events arrive only while started.
        // onCreateView has already created listAdapter by this point.
        mApp.getPaymentManager().subscribe(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mApp.getPaymentManager().unsubscribe(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPaymentManagerEvent(int event,Object info) {
        // Any event code other than 1, 3 or 4 is ignored.
        switch (event) {
            case 1:
                listAdapter.reload();
                refresh();
                break;
            case 3:
                listAdapter.reload();
                refresh();
                break;
            case 4:
                // Shows a fixed long toast and leaves the list and visibility unchanged.
                Toast.makeText(getActivity(), "Unsuccessful unregistration", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
