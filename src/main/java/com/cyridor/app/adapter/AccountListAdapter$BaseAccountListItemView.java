package com.cyridor.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;

import java.util.Locale;

class AccountListAdapter$BaseAccountListItemView extends LinearLayout
{
  private TextView mClientName;
  private LinearLayout mBackground;
  final AccountListAdapter mAdapter;

  public AccountListAdapter$BaseAccountListItemView(AccountListAdapter adapter, Context context, AccountListAdapter$BaseAccountWrapper wrapper)
  {
    super(context);
    this.mAdapter = adapter;
    inflate(context, R.layout.view_account_list_item, this);
    this.mClientName = ((TextView)findViewById(R.id.account_client_name));
    this.mBackground = ((LinearLayout)findViewById(R.id.account_background));

    setClickable(false);

    setFocusable(false);
    update(wrapper, context);
  }

  public void update(AccountListAdapter$BaseAccountWrapper wrapper, Context context)
  {
    try
    {
    	
        if(wrapper.mSelected)
    	{
    		mBackground.setBackgroundColor(Color.parseColor("#000000"));
        }
    	else
        {
    		mBackground.setBackgroundColor(Color.parseColor("#88000000"));
        }                        
    	
      this.mClientName.setText(Integer.toString(wrapper.mBaseAccount.mId));
      this.mClientName.setText(wrapper.mBaseAccount.mCName.toUpperCase(Locale.US));
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
  }
}
