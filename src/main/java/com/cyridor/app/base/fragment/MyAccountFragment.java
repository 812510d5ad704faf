/*
 * Shows the account screen as a vertical RecyclerView whose rows all come from
 * MyAccountRecyclerAdapter. That adapter is given this fragment rather than a context. The
 * fragment keeps no state beyond the list and adapter created in onCreateView.
 */
package com.cyridor.app.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyridor.app.base.fragment.adapter.MyAccountRecyclerAdapter;
import com.cyridor.app.sharedresources.R;

public class MyAccountFragment extends Fragment {
	RecyclerView mRecyclerView;
	MyAccountRecyclerAdapter mRecyclerAdapter;
	
	public static MyAccountFragment newInstance()
	{
		return new MyAccountFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With a null parent the root's XML layout params are not applied.
		View view = inflater.inflate(R.layout.fragment_myaccount, null);
		mRecyclerView = (RecyclerView)view.findViewById(R.id.myaccount_recycler);
		mRecyclerAdapter = new MyAccountRecyclerAdapter(this);
		mRecyclerView.setAdapter(mRecyclerAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		return view;
	}
}
