/*
 * Hosts a three-page pager of payment lists for open requests, receipts and failed requests inside
 * the activity's shared toolbar tab strip, and passes PaymentManager events on to those pages.
 * onCreate subscribes to the manager and builds the three child fragments once. onCreateView wires
 * the pager and the tabs, then requests the history, which sets the loading state. When the
 * history event arrives, updateLists refreshes each page and, because the state is still loading,
 * jumps to the first page that has data before the state becomes done. The lifecycle callbacks
 * show and hide the activity's tab strip.
 */
package com.cyridor.app.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.fragment.widget.SlidingTabLayout;
import com.cyridor.app.cardpay.activity.CardPayActivity;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.sharedresources.R;

public class PaymentsFragment
        extends Fragment
        implements OnBackstackChangeInterface, PaymentManagerListener {
    /**
     * Values for mCurrentState; only INT_STATE_LOADING changes behaviour, by letting updateLists
     * pick a page.
     */
    public static final int INT_STATE_LOADING = 0;
    public static final int INT_STATE_DONE = 1;
    public static final int INT_STATE_FAILED = 2;
    /**
     * Pager positions, in the same order in which getItem returns the child fragments.
     */
    public static final int INT_PAGE_PAYMENTS = 0;
    public static final int INT_PAGE_RECEIPTS = 1;
    public static final int INT_PAGE_FAILED = 2;

    private SlidingTabLayout mTabs;
    private ViewPager mViewPager;
    private MyPaymentsPagerAdapter mMyPaymentsPagerAdapter;

    private CyriDorAppBase mApp;
    private PaymentManager mPaymentManager;

    private TextView mLoadingTextView;

    /**
     * Created once in onCreate and returned by getItem, so updateLists and the event handler reach
     * the same objects the adapter hands to the pager.
     */
    WaitingPaymentsFragment mPaymentsFragment;
    ReceiptsFragment mReceiptsFragment;
    FailedPaymentsFragment mFailedFragment;
    /**
     * mTabIcons supplies the tab labels; both arrays are filled in onCreate in page order.
     */
    String[] mTabIcons;
    CharSequence[] mTabTitles;
    /**
     * Must agree with the three cases in getItem, since any position past 2 falls through to null.
     */
    int mNumOfTabs = 3;
    /**
     * Set to LOADING when history is requested, and to DONE or FAILED by manager events.
     */
    int mCurrentState;

    public static PaymentsFragment newInstance() {
        PaymentsFragment fragment = new PaymentsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription runs from onCreate to onDestroy, not over the lifetime of the view.
        mApp = (CyriDorAppBase) getActivity().getApplication();
        mPaymentManager = mApp.getPaymentManager();
        mApp.getPaymentManager().subscribe(this);
        mPaymentsFragment = new WaitingPaymentsFragment();
        mReceiptsFragment = new ReceiptsFragment();
        mFailedFragment = new FailedPaymentsFragment();
        mTabTitles = new String[]{getActivity().getResources().getString(R.string.offer_reply_pending),
                                  getActivity().getResources().getString(R.string.payment_previous_payments_receipts),
                                  getActivity().getResources().getString(R.string.Failed)};
        mTabIcons = new String[]{getActivity().getResources().getString(R.string.icon_clock),
                                 getActivity().getResources().getString(R.string.icon_receipt),
                                 getActivity().getResources().getString(R.string.icon_finished)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payments, null);
        mMyPaymentsPagerAdapter = new MyPaymentsPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mMyPaymentsPagerAdapter);
        // The tab strip is looked up in the activity's layout, not in this fragment's view, so it
        // is shared chrome that this fragment configures here and toggles in its lifecycle
        // callbacks.
        mTabs = (SlidingTabLayout) getActivity().findViewById(R.id.toolbar_tabs);
        mTabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        mTabs.setBackgroundColor(CyriDorBrandingSettings.getBackgroundColor());
        mTabs.setCustomTabView(R.layout.view_tab, R.id.view_tab_title);
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return CyriDorBrandingSettings.getAccentColor();
            }

        });
        // Bound after the adapter is set, so the strip can build one tab per page from
        // getPageTitle.
        mTabs.setViewPager(mViewPager);

        // Requested only after the pager exists, because the history event ends in updateLists,
        // which moves mViewPager.
        updatePaymentHistory();

        return view;
    }

    public void updatePaymentHistory() {
        // Loading is set before the request so that the later history event (14) still sees
        // LOADING in updateLists and selects a page. The client session's profile must already be
        // loaded, because its id is read here.
        this.setState(INT_STATE_LOADING);
        mPaymentManager.getPaymentHistory(mApp.getClientSessionManager().mProfile.mId);
    }

    /**
     * Hands out the fixed child fragments and uses the icon strings, padded with trailing spaces,
     * as tab labels.
     */
    class MyPaymentsPagerAdapter
            extends FragmentPagerAdapter {

        public MyPaymentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabIcons[position] + "     ";
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return mPaymentsFragment;
                case 1:
                    return mReceiptsFragment;
                case 2:
                    return mFailedFragment;
            }
            return null;
        }
    }

    public void setState(int state) {
        this.mCurrentState = state;
    }

    /**
     * The tab strip is hidden and shown with true on back-stack pause and resume, and with false
     * in onStart/onStop and onResume/onPause.
     */
    @Override
    public void onBackstackPause() {
        ((CyriDorBase) getActivity()).hideTabsLayout(true);
    }

    @Override
    public void onBackstackResume() {
        ((CyriDorBase) getActivity()).showTabsLayout(true);
    }

    @Override
    public void onStart() {
        ((CyriDorBase) getActivity()).showTabsLayout(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        ((CyriDorBase) getActivity()).hideTabsLayout(false);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CyriDorBase) getActivity()).showTabsLayout(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CyriDorBase) getActivity()).hideTabsLayout(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the subscribe call in onCreate so the manager stops calling this fragment
        // once it is destroyed.
        mApp.getPaymentManager().unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Refreshes all three pages, then, only during a fresh load, opens the first page with data in
     * the order open requests, receipts, failed; if all three are empty the current page stays.
     * Example: no open requests and two receipts select page 1.
     */
    public void updateLists() {
        mPaymentsFragment.updateList();
        mReceiptsFragment.updateList();
        mFailedFragment.updateList();

        if (mCurrentState == INT_STATE_LOADING) {
            if (!mPaymentManager.getOpenRequestsMeta().isEmpty()) {
                mViewPager.setCurrentItem(INT_PAGE_PAYMENTS);
            } else if (!mPaymentManager.getReceiptsMeta().isEmpty()) {
                mViewPager.setCurrentItem(INT_PAGE_RECEIPTS);
            } else if (!mPaymentManager.getFailedRequestsMeta().isEmpty()) {
                mViewPager.setCurrentItem(INT_PAGE_FAILED);
            }
        }
    }

    /**
     * Handler for Payment Manager Events
     *
     * @param event                Type of Event that we are receiving
     * @param eventMessageReceived The Message that we received
     */
    @Override
    public void onPaymentManagerEvent(int event, Object eventMessageReceived) {
        // By effect: 6 and 17 stop the matching row's loading with true on the pending or the
        // receipts page. 5 and 16 stop it with false and open CardPayActivity for that job id,
        // with the last flag true from the pending page and false from the receipts page. The
        // payload is cast to long, so these events must carry a Long job id.
        switch (event) {
            case 6:
                mPaymentsFragment.stopLoading((long) eventMessageReceived, true);
                break;
            case 5:
                mPaymentsFragment.stopLoading((long) eventMessageReceived, false);
                Intent aIntent = CardPayActivity.newIntent(getActivity(), (long) eventMessageReceived, mApp.getClientSessionManager().mProfile.mId, true);
                mApp.startActivity(aIntent);
                break;
            case 17:
                mReceiptsFragment.stopLoading((long) eventMessageReceived, true);
                break;
            case 16:
                mReceiptsFragment.stopLoading((long) eventMessageReceived, false);
                Intent intent = CardPayActivity.newIntent(getActivity(), (long) eventMessageReceived, mApp.getClientSessionManager().mProfile.mId, false);
                mApp.startActivity(intent);
                break;
            // The lists are refreshed before DONE is set, because updateLists chooses a page only
            // while the state is still LOADING.
            case 14:
                this.updateLists();
                setState(INT_STATE_DONE);
                break;
            case 15:
                this.setState(INT_STATE_FAILED);
                break;
            // Any other code requests the history again without setting LOADING, so the refresh
            // that follows keeps the current page unless a load is still pending.
            default:
                mPaymentManager.getPaymentHistory(mApp.getClientSessionManager().mProfile.mId);
                break;
        }
    }
}
