/*
 * Logs phone call progress. Each broadcast registers a call-state listener with the telephony
 * service and logs the number carried in the intent. The listener remembers the previous call
 * state so that, on return to idle, it can tell an answered call that ended from one that rang and
 * was rejected or missed.
 */
package com.cyridor.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Watches call state through one listener shared by every instance of this receiver.
 */
public class PhoneChangeReceiver extends BroadcastReceiver {
	/**
	 * Created by the first constructor to run and reused after that. Because the listener is an
	 * inner class, it writes incoming_number and prev_state on the receiver instance that created
	 * it.
	 */
	private static CustomPhoneStateListener mPhoneListener;
	
	Context mContext;
    String incoming_number;
    
    /**
     * Starts at 0, which equals TelephonyManager.CALL_STATE_IDLE, so an IDLE report before any
     * call logs no end message.
     */
    int prev_state;
    
	public PhoneChangeReceiver(){
		super();
		if (mPhoneListener == null)
			mPhoneListener = new CustomPhoneStateListener();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephony = (TelephonyManager) 
				context.getSystemService(Context.TELEPHONY_SERVICE);
				// Runs on every broadcast, each time with the same listener object.
				telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				
		Bundle bundle = intent.getExtras();
	    String phoneNumber = bundle.getString("incoming_number");
	    Log.d("NetworkTest", "Phone Number: " + phoneNumber);
	    
	    mContext= context;
	}

	public class CustomPhoneStateListener extends PhoneStateListener {
		private static final String TAG = "CustomPhoneStateListener";

		public CustomPhoneStateListener() {
			super();
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Keeps the last non-empty number, so later reports with an empty number still log
			// that caller.
			if(incomingNumber != null && incomingNumber.length() > 0)
				incoming_number = incomingNumber;

			switch(state){
	    	case TelephonyManager.CALL_STATE_IDLE:    	
	    		Log.d("NetworkTest", "CALL_STATE_IDLE" + " ==> " + incoming_number);
	    		
	    		// At most one of these two branches fires, because the first sets prev_state to
	    		// IDLE. RINGING, then OFFHOOK, then IDLE logs an ended call; RINGING, then IDLE
	    		// logs a rejected or missed one.
	    		if(prev_state == TelephonyManager.CALL_STATE_OFFHOOK) {
	    			prev_state = state;
	    			
	    			//Answered Call which is ended
	    			Log.d("NetworkTest", "CALL_STATE_ENDED" + " ==> " + incoming_number);
	    		}
	    		
	    		if(prev_state == TelephonyManager.CALL_STATE_RINGING) {
	    			prev_state = state;
	    			
	    			//Rejected or Missed call
	    			Log.d("NetworkTest", "CALL_STATE_REJECT_MISSED" + " ==> " + incoming_number);
	    		}
	    		
	    		break;
	    	case TelephonyManager.CALL_STATE_OFFHOOK:
	    		Log.d("NetworkTest", "CALL_STATE_OFFHOOK" + " ==> " + incoming_number);
	    		prev_state=state;
	    		break;        	
	    	case TelephonyManager.CALL_STATE_RINGING:
	    		Log.d("NetworkTest", "CALL_STATE_RINGING" + " ==> " + incoming_number);
	    		prev_state=state;
	    		break;
	    	}
		}
	}
	
}
