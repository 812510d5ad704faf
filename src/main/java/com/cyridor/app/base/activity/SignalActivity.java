/*
 * Full-screen signalling animation that keeps the screen on and cycles through six coloured
 * layouts, showing one at a time. mState is the index of the visible layout. mTimerTask advances
 * it every FRAME_PERIOD milliseconds, and refresh applies it. The timer runs only between onResume
 * and onPause, so the animation halts when the activity is not in the foreground.
 */
package com.cyridor.app.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.sharedresources.R;

public class SignalActivity extends Activity
{

	int									mState		= 0;
	/**
	 * Six layouts indexed by mState; their backgrounds alternate between the two branding signal
	 * colours.
	 */
	View[]								mStateLayoutViews = new View[6];
	/**
	 * Milliseconds between frames; 800 gives a full six-frame cycle of 4.8 seconds.
	 */
	long								FRAME_PERIOD=800;
	Handler								mHandler		= new Handler();

	Runnable							mTimerTask	= new Runnable()
	{
		public void run()
		{
			// Wraps at six; for example, from 5 it goes to (5+1)%6 = 0.
			mState = (mState + 1) % 6;
			refresh();
			// Removing before reposting keeps at most one pending run, so frames never double up.
			mHandler.removeCallbacks( mTimerTask );
			mHandler.postDelayed( mTimerTask, FRAME_PERIOD );
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		// requestFeature must come before setContentView, or the platform throws.
		getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		setContentView( R.layout.activity_signal );
		mStateLayoutViews[0] = findViewById(R.id.act_signal_0_layout );
		mStateLayoutViews[0].setBackgroundColor( CyriDorBrandingSettings.getSignalColor1() );
		mStateLayoutViews[1] = findViewById(R.id.act_signal_1_layout );
		mStateLayoutViews[1].setBackgroundColor( CyriDorBrandingSettings.getSignalColor2() );
		mStateLayoutViews[2] = findViewById(R.id.act_signal_2_layout );
		mStateLayoutViews[2].setBackgroundColor( CyriDorBrandingSettings.getSignalColor1() );
		mStateLayoutViews[3] = findViewById(R.id.act_signal_3_layout );
		mStateLayoutViews[3].setBackgroundColor( CyriDorBrandingSettings.getSignalColor2() );
		mStateLayoutViews[4] = findViewById(R.id.act_signal_4_layout );
		mStateLayoutViews[4].setBackgroundColor( CyriDorBrandingSettings.getSignalColor1() );
		mStateLayoutViews[5] = findViewById(R.id.act_signal_5_layout );
		mStateLayoutViews[5].setBackgroundColor( CyriDorBrandingSettings.getSignalColor2() );
		
		// The three signal texts appear twice, with their colours swapped between the two sets.
		TextView t = (TextView)findViewById(R.id.signal_TextView01);
		t.setText( CyriDorBrandingSettings.signal1 );
		t.setTextColor( CyriDorBrandingSettings.getSignalColor2() );
		t = (TextView)findViewById(R.id.signal_TextView02);
		t.setText( CyriDorBrandingSettings.signal2 );
		t.setTextColor( CyriDorBrandingSettings.getSignalColor1() );
		t = (TextView)findViewById(R.id.signal_TextView03);
		t.setText( CyriDorBrandingSettings.signal3 );
		t.setTextColor( CyriDorBrandingSettings.getSignalColor2() );
		
		
		t = (TextView)findViewById(R.id.signal_TextView04);
		t.setText( CyriDorBrandingSettings.signal1);
		t.setTextColor( CyriDorBrandingSettings.getSignalColor1() );
		t = (TextView)findViewById(R.id.signal_TextView05);
		t.setText( CyriDorBrandingSettings.signal2 );
		t.setTextColor( CyriDorBrandingSettings.getSignalColor2() );
		t = (TextView)findViewById(R.id.signal_TextView06);
		t.setText( CyriDorBrandingSettings.signal3 );
		t.setTextColor( CyriDorBrandingSettings.getSignalColor1() );
		
		// Shows layout 0 at once, before the first timer tick.
		refresh();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Cleared first, so resuming cannot queue a second timer.
		mHandler.removeCallbacks( mTimerTask );
		mHandler.postDelayed( mTimerTask, FRAME_PERIOD );
	}

	@Override
	public void onPause()
	{
		mHandler.removeCallbacks( mTimerTask );
		super.onPause();
	}

	public void refresh()
	{
		for (int i = 0; i < mStateLayoutViews.length; i++)
		{
			// Uses GONE rather than INVISIBLE, so hidden layouts take up no space.
			mStateLayoutViews[i].setVisibility( (i == mState ? View.VISIBLE : View.GONE) );
		}
	}
}
