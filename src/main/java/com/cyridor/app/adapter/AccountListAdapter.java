/*
 * Shows a list of BaseAccount rows, each wrapped with a selected flag, and draws the selected one
 * on an opaque background and the others on a see-through one. setBaseAccounts replaces the rows
 * and clears the selection; selectedBaseAccount sets the flag on the matching row. getView reuses
 * a row view when the list hands one back and calls update on it, otherwise it builds a new
 * BaseAccountListItemView.
 */
package com.cyridor.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.BaseAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List of the accounts a booking can be paid from, with one of them marked as selected.
 */
public class AccountListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Rebuilt in place by setBaseAccounts; the wrappers are created here, so the caller's list is
	 * not kept.
	 */
	private ArrayList<BaseAccountWrapper> mBaseAccounts = new ArrayList<BaseAccountWrapper>();

	public AccountListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list empties the adapter. The selection is cleared.
	 */
	public void setBaseAccounts(List<BaseAccount> baseAccounts) {
		mBaseAccounts.clear();
		if (baseAccounts != null) {
			for (BaseAccount account : baseAccounts) {
				BaseAccountWrapper wrapper = new BaseAccountWrapper();
				wrapper.mBaseAccount = account;
				mBaseAccounts.add(wrapper);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Accounts are compared by reference; null selects none.
	 */
	public void selectedBaseAccount(BaseAccount baseAccount) {
		for (BaseAccountWrapper wrapper : mBaseAccounts) {
			// Reference comparison: an equal account from another list does not count as selected.
			wrapper.mSelected = (wrapper.mBaseAccount == baseAccount);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBaseAccounts.size();
	}

	/**
	 * The BaseAccount at that position.
	 */
	@Override
	public Object getItem(int position) {
		// Returns the unwrapped account, not the BaseAccountWrapper.
		return mBaseAccounts.get(position).mBaseAccount;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setBaseAccounts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is updated in place rather than rebuilt, which keeps scrolling cheap.
		if (convertView instanceof BaseAccountListItemView) {
			((BaseAccountListItemView) convertView).update(mBaseAccounts.get(position), mContext);
			return convertView;
		}
		return new BaseAccountListItemView(this, mContext, mBaseAccounts.get(position));
	}

	public static class BaseAccountWrapper {
		public BaseAccount mBaseAccount;
		public boolean mSelected;
	}

    public static class BaseAccountListItemView extends LinearLayout
    {
      private TextView mClientName;
      private LinearLayout mBackground;
      final AccountListAdapter mAdapter;

      public BaseAccountListItemView(AccountListAdapter adapter, Context context, BaseAccountWrapper wrapper)
      {
        super(context);
        this.mAdapter = adapter;
        // Inflates the layout into this LinearLayout, so findViewById below searches that layout.
        inflate(context, R.layout.view_account_list_item, this);
        this.mClientName = ((TextView)findViewById(R.id.account_client_name));
        this.mBackground = ((LinearLayout)findViewById(R.id.account_background));

        // Neither clickable nor focusable, so touches fall through to the list's own item click
        // handling.
        setClickable(false);

        setFocusable(false);
        update(wrapper, context);
      }

      public void update(BaseAccountWrapper wrapper, Context context)
      {
        try
        {

            if(wrapper.mSelected)
        	{
        		mBackground.setBackgroundColor(Color.parseColor("#000000"));
            }
        	else
            {
        		// ARGB form with alpha 0x88, so unselected rows are semi-transparent black.
        		mBackground.setBackgroundColor(Color.parseColor("#88000000"));
            }                        

          this.mClientName.setText(Integer.toString(wrapper.mBaseAccount.mId));
          // The shown text is the account's name in upper case, using Locale.US so the result does
          // not depend on the device language.
          this.mClientName.setText(wrapper.mBaseAccount.mCName.toUpperCase(Locale.US));
        }
        catch (NullPointerException e)
        {
          // A null account or name stops the update here, so the row keeps the background just set
          // and its earlier text.
          e.printStackTrace();
        }
      }
    }
}
