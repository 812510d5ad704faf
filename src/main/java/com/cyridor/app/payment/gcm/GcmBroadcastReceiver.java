package com.cyridor.app.payment.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes and hands each one, with its action and extras, to GcmMessageHandler while
 * holding a wake lock; the handler releases it with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ComponentName comp = new ComponentName(context, GcmMessageHandler.class);
		startWakefulService(context, intent.setComponent(comp));
	}
}
