/*
 * Builds the account screen as a RecyclerView of at most two fixed cards: account settings at
 * position 0 and, when card payments are enabled, payment methods at position 1. getItemViewType
 * returns the position itself, so positions, view types and the two constants share values, and
 * onCreateViewHolder and onBindViewHolder both switch on them. The settings card opens the login
 * activity to update the account or asks before logging out. The payment card hosts a
 * CardMenuFragment placed through the activity's fragment manager.
 */
package com.cyridor.app.base.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.dialog.CustomYesNoDialog;
import com.cyridor.app.base.fragment.CardMenuFragment;
import com.cyridor.app.sharedresources.R;

public class MyAccountRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private static final int VIEW_TYPE_ACCOUNT_SETTINGS = 0;
    private static final int VIEW_TYPE_CARD_MENU = 1;
    Fragment mParentFragment;
    CyriDorAppBase mApp;

    public MyAccountRecyclerAdapter(Fragment parentFragment) {
        super();
        mParentFragment = parentFragment;
        // The parent fragment must be attached when this runs, since getActivity returns null
        // otherwise, and its application must be a CyriDorAppBase or the cast throws.
        mApp = (CyriDorAppBase) mParentFragment.getActivity().getApplication();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 0 or 1 would return null, but getItemViewType and getItemCount
        // together only produce 0 and 1.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ACCOUNT_SETTINGS:
                viewHolder = new AccountSettingsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myaccount_settings_fragment, parent, false));
                break;
            case VIEW_TYPE_CARD_MENU:
                viewHolder = new CardMenuViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myaccount_cardview, parent, false));
                break;
        }
        return viewHolder;
    }

    public static class CardMenuViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout cardContainer;
        public TextView cardHeader;

        public CardMenuViewHolder(View itemView)
        {
            super(itemView);

            cardContainer = (FrameLayout)itemView.findViewById(R.id.cardContainer);
            cardHeader = (TextView)itemView.findViewById(R.id.header);
        }
    }

    public static class AccountSettingsViewHolder  extends RecyclerView.ViewHolder {

        public  TextView cardHeader ;
        public LinearLayout signOutLayout ;
        public LinearLayout updateAccountLayout;

        public AccountSettingsViewHolder(View itemview)
        {
            super(itemview);

            cardHeader = (TextView) itemview.findViewById(R.id.header);
            signOutLayout = (LinearLayout) itemview.findViewById(R.id.signOutLayout);
            updateAccountLayout = (LinearLayout) itemview.findViewById(R.id.updateAccountLayout);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only the card menu branch uses this manager.
        final FragmentManager  fragmentManager = mParentFragment.getActivity().getSupportFragmentManager();

        // Switching on position works because getItemViewType returns the position, so the holder
        // created for it has the type matching these constants.
        switch (position)
        {
            case VIEW_TYPE_ACCOUNT_SETTINGS:
                final AccountSettingsViewHolder accountSettingsViewHolder = (AccountSettingsViewHolder)holder;

                 accountSettingsViewHolder.cardHeader
                        .setText(mParentFragment.getResources().getString(R.string.Account_settings));

                accountSettingsViewHolder.updateAccountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The application is fetched again at click time here, while the logout
                        // path below uses mApp.
                        CyriDorAppBase app = (CyriDorAppBase)mParentFragment.getActivity().getApplication();
                        app.startLoginActivity(false, true);
                    }
                });

                accountSettingsViewHolder.signOutLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Logout goes through a yes/no dialog, and the question is the resource
                        // string with "?" appended.
                        final CustomYesNoDialog ensureLogout = CustomYesNoDialog.newInstance(
                                mParentFragment.getResources().getString(R.string.Logout),
                                mParentFragment.getResources().getString(R.string.logout_are_you_sure_you_want_to_logout_from_user) + "?");

                        ensureLogout.setCallback(new CustomYesNoDialog.Callback() {
                            @Override
                            public void onAccept() {
                                 // Accept requests logout and then dismisses the dialog; both
                                 // callbacks dismiss the dialog themselves.
                                 mApp.requestLogout();
                                 ensureLogout.dismiss();
                            }

                            @Override
                            public void onDecline() {
                                ensureLogout.dismiss();
                            }
                        }

                        );
                        ensureLogout.show(
                                mParentFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                , "dialog");
                    }
         });
            break;

            case VIEW_TYPE_CARD_MENU:
                // add cardview fragment

                final CardMenuViewHolder cardMenuViewHolder = (CardMenuViewHolder)holder;

                cardMenuViewHolder.cardHeader
                        .setText(mParentFragment.getResources().getString(R.string.payment_methods));

                CardMenuFragment cardFragment =
                        new CardMenuFragment();

                // Each bind replaces whatever fragment sits in the card container with a new
                // CardMenuFragment, targeting the container view's id. Commit is asynchronous, so
                // the fragment appears once the transaction runs.
                fragmentManager.beginTransaction().replace(cardMenuViewHolder.cardContainer.getId(),cardFragment).commit();

            break;
            default:
                break;

        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        // One settings card always, plus one payment card when cardPaymentsEnabled, so the count
        // is 1 or 2.
        int count = 1;

        if(CyriDorAppSettings.cardPaymentsEnabled)
        {
            count += 1;
        }

        return count;
    }
}
