/*
 * Shows a country picker over a transparent window and returns the chosen country to the caller as
 * an activity result. onCreate copies CountryUtils.getCountries() into parallel name and ISO-code
 * lists for the adapter. A tap reads both back by position, looks up the phone code, and finishes
 * with RESULT_OK. Back and a selection both close with the same slide-out animation when the
 * view_animations flag is on.
 */
package com.cyridor.app.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cyridor.app.activity.util.CountryUtils;
import com.cyridor.app.adapter.CountryListAdapter;
import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;

public class CountrySelectionActivity extends Activity {
	private ListView				mCountryListView;
	private CountryListAdapter		mCountryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Transparent window background, so whatever sits behind the activity shows around the
		// layout.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
	    getWindow().setBackgroundDrawable(dw);
		setContentView(R.layout.activity_country_selection);
		
		mCountryAdapter = new CountryListAdapter(this);
		mCountryListView = (ListView) findViewById(R.id.countryListView);
		mCountryListView.setAdapter(mCountryAdapter);
		mCountryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryListAdapter adapter = (CountryListAdapter)((ListView)parent).getAdapter();
				
				String country_name = adapter.getCountryName(position);
				String country_code = adapter.getCountryCode(position);
				// The phone code comes from CountryUtils.mCountryMap, keyed by ISO code, not from
				// the adapter.
				int phone_code = CountryUtils.mCountryMap.get(country_code).phoneCode;
				Intent i = new Intent();
				i.putExtra("country_name", country_name);
				i.putExtra("country_code", country_code);
				i.putExtra("phone_code", phone_code);
				// The caller reads the extras country_name and country_code as Strings and
				// phone_code as an int.
				setResult(RESULT_OK, i );
				finish();
				if( getResources().getBoolean( R.bool.view_animations ))
					overridePendingTransition(R.anim.still, R.anim.slide_out_bottom);
			}
		});
		
		// names and codes are filled in the same order, so index i in each refers to the same
		// country; the click handler relies on this when it reads both by position.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> codes = new ArrayList<String>();
		
		for( CountryUtils.CountryNameISO n : CountryUtils.getCountries() ){
			names.add( n.countryName );
			codes.add( n.countryISO );
		}
		
		mCountryAdapter.setCountries(names, codes);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret = false;
	    
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	        ret = false;
	        finish();
	        if( getResources().getBoolean( R.bool.view_animations )) overridePendingTransition(R.anim.still, R.anim.slide_out_bottom);
	    } else {
	        ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}
}
