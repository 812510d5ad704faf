/*
 * Registers the device with Google Cloud Messaging on a background thread, creating the shared
 * GCMUtils.gcm instance if none exists, and stores the registration ID in GCMUtils.regid. The
 * returned string reports either the ID or the IOException message.
 */
package com.cyridor.app.payment.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GCMRegisterTask extends AsyncTask<Void, Void, String>
{
	final Context context;
	
	GCMRegisterTask(Context context)
	{
		super();
		this.context = context;
	}
	
	@Override
	protected final String doInBackground(Void... params)
	{
		String msg = "";
		try
		{
			if (GCMUtils.gcm == null)
				GCMUtils.gcm = GoogleCloudMessaging.getInstance(context);
			GCMUtils.regid = GCMUtils.gcm.register(GCMUtils.PROJECT_NUMBER);
			msg = "Device registered, registration ID=" + GCMUtils.regid;
			Log.i("GCM", "Device registered");
			
		}
		catch (final IOException ex)
		{
			msg = "Error :" + ex.getMessage();
			Log.i("GCM", "Error: " + ex.getMessage());
		}
		
		return msg;
	}
}
