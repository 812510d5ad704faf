/*
 * Handles incoming Google Cloud Messaging intents on a worker thread and branches on the "action"
 * extra. A card-pay request is saved to the "Notification" preferences, then read back to build an
 * ongoing notification that opens CardPayActivity. A state update goes straight to the payment
 * manager. Job updates and verify requests each post a notification under id 100 that opens their
 * own activity. Every intent ends by releasing the wakeful hold taken by GcmBroadcastReceiver.
 */
package com.cyridor.app.payment.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.activity.VerifySharedJobActivity;
import com.cyridor.app.cardpay.activity.CardPayActivity;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.protocol.json.JSONNotificationInterface;
import com.cyridor.devicetracker.protocol.json.JSONNotificationInterface.Action;

@SuppressLint("NewApi")
public class GcmMessageHandler extends IntentService
{
	/**
	 * Assigned in onCreate, which runs before any onHandleIntent call.
	 */
	CyriDorAppBase mApp;
	static final String TAG = "GCMDEBUG";

	private static final String PAYMENT_REQUEST = "cardpay_request";
	private static final String PAYMENT_STATE_UPDATE = "cardpay_state_update";

	/**
	 * Overwritten with the action of each message handled.
	 */
	String action;

	public GcmMessageHandler()
	{
		super("GcmMessageHandler");

	}

	@Override
	public void onCreate()
	{
		// The application must be a CyriDorAppBase, or this cast throws.
		mApp = (CyriDorAppBase) getApplication();
		super.onCreate();

	}

	@Override
	protected void onHandleIntent(Intent intent)
	{

		// Runs on every intent, before Action.getAction is used in the switch.
		Action.initNameMap();

		Bundle extras = intent.getExtras();
		NotificationManager mNotificationManager;

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// Send-error and deleted notices are skipped, and so is any type other than a normal
		// message; these cases go straight to completeWakefulIntent.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) &&
				!GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
		{
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
			{

				action = extras.getString("action");

				// Actions without a case below are ignored.
				switch (Action.getAction(action))
				{
					case CARDPAY_REQUEST:
						NotificationCompat.Builder mBuilder =
								new NotificationCompat.Builder(this)
										.setSmallIcon(com.cyridor.app.sharedresources.R.drawable.payment_notification)
										.setContentTitle("CyriDor")
										.setLights(0xff00ff00, 5000, 5000);

						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

						//Store push notification data
						SharedPreferences notificationPrefs = mApp.getSharedPreferences("Notification", MODE_PRIVATE);
						SharedPreferences.Editor editor = notificationPrefs.edit();

						editor.putString("action", action);
						// The "0" defaults keep the later Long.parseLong calls working when the
						// push omits a key.
						editor.putString("job_id", extras.getString("job_id", "0"));
						editor.putString("user_id", extras.getString("user_id", "0"));
						editor.putString("user_email", extras.getString("user_email", ""));
						editor.putString("status", extras.getString("status", ""));
						editor.putString("ts", extras.getString("ts", "0"));

						editor.commit();

						mBuilder.setOngoing(true);

						mBuilder.setContentText(this.getResources().getString(R.string.incoming_payment_request));

						createPaymentRequestIntent(mBuilder);

						mNotificationManager = (NotificationManager) this
								.getSystemService(Context.NOTIFICATION_SERVICE);

						// A fixed id of 1 means a new payment request replaces any earlier one.
						mNotificationManager.cancel(1);
						mNotificationManager.notify(1, mBuilder.build());

						break;

					case CARDPAY_STATE_UPDATE: {
						// A missing job_id or ts becomes 0.
						long jobId = Long.parseLong(extras.getString("job_id", "0"));
						long ts = Long.parseLong(extras.getString("ts", "0"));
						mApp.getPaymentManager().onCardPayStateUpdate(jobId, ts);
						break;
					}

					case JOB_UPDATE: {
						long jobId = Long.parseLong(extras.getString("job_id", "0"));
						jobUpdateNotification(intent, jobId);
						break;
					}
					case VERIFY_REQUEST: {
						Log.d("Log", "Verify request");
						long jobId = Long.parseLong(extras.getString("job_id", "0"));
						String verifyEntry = extras.getString("verify_entry", null);
						// The full extras bundle is passed on and becomes the extras of the verify
						// activity's intent.
						verifyRequestNotification(intent, jobId, extras);
						break;
					}
				}
			}
		}
		// jobUpdateNotification and verifyRequestNotification also call this for the same intent
		// before control returns here.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void createPaymentRequestIntent(NotificationCompat.Builder mBuilder)
	{
		//Retrive push notification data
		SharedPreferences notificationPrefs = mApp.getSharedPreferences("Notification", MODE_PRIVATE);

		long jobId = Long.parseLong(notificationPrefs.getString("job_id", "0"));
		long userId = Long.parseLong(notificationPrefs.getString("user_id", "0"));
		long ts = Long.parseLong(notificationPrefs.getString("ts", "0"));
		String userEmail = notificationPrefs.getString("user_email", "");

		// The payment manager is told about the request only while a client session is open; the
		// notification is built either way.
		if (mApp.getClientSessionManager().isSessionOpen())
		{
			mApp.getPaymentManager().onCardRequestUpdate(jobId, ts);
			mApp.getPaymentManager().onCardPayStateUpdate(jobId, ts);
		}

		Intent resultIntent = CardPayActivity.newIntent(this, jobId, userId, true);
		resultIntent.putExtra("user_email", userEmail);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
				0, resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		mBuilder.setContentIntent(resultPendingIntent);
		// The same pending intent serves as tap target and full-screen intent, with the
		// high-priority flag set.
		mBuilder.setFullScreenIntent(resultPendingIntent, true);
	}

	/**
	 * Uses id 100, which verifyRequestNotification shares, so the newer of the two replaces the
	 * other.
	 */
	public void jobUpdateNotification(Intent intent, long jobId)
	{
		NotificationManager mNotificationManager;
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.payment_notification)
						.setContentTitle("CyriDor")
						.setContentText(this.getResources().getString(R.string._ride_updated))
						.setLights(0xff00ff00, 5000, 5000);
		// Tapping the notification dismisses it even though it is also marked ongoing.
		mBuilder.setAutoCancel(true);

		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		mBuilder.setOngoing(true);

		createJobUpdateIntent(mBuilder, jobId);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.cancel(100);
		mNotificationManager.notify(100, mBuilder.build());
		Log.d("taxicller", "gcmmessagehandle jobUpdate should be sent with " + mBuilder);
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void createJobUpdateIntent(NotificationCompat.Builder mBuilder, long jobId)
	{
		// The job tracker refresh is started before the notification is shown.
		mApp.getBookerManager().getMyJobsTracker().refresh();

		// The push flag and jobid extras tell CyriDorBase which job the tap came from.
		Intent resultIntent = new Intent(this, CyriDorBase.class);
		Bundle bundle = new Bundle();
		bundle.putLong("jobid", jobId);
		bundle.putBoolean("push", true);
		resultIntent.putExtras(bundle);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		mBuilder.setContentIntent(resultPendingIntent);
	}

	public void verifyRequestNotification(Intent intent, long jobId, Bundle bundle){
		NotificationManager mNotificationManager;
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.payment_notification)
						.setContentTitle("CyriDor")
						.setContentText(this.getResources().getString(R.string._ride_verify_request))
						.setLights(0xff00ff00, 5000, 5000);

		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		mBuilder.setOngoing(true);

		createVerifyRequestIntent(mBuilder, jobId, bundle);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.cancel(100);
		mNotificationManager.notify(100, mBuilder.build());
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void createVerifyRequestIntent(NotificationCompat.Builder mBuilder, long jobId, Bundle verifyEntry){
		Log.d("Log", "Create verify request intent");
		Intent resultIntent = new Intent(this, VerifySharedJobActivity.class);
		// Adds the job id to the caller's bundle in place, so the intent's own extras gain "jobid"
		// as well.
		verifyEntry.putLong("jobid", jobId);
		resultIntent.putExtras(verifyEntry);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		mBuilder.setContentIntent(resultPendingIntent);
	}
}
