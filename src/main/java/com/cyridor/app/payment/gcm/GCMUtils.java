package com.cyridor.app.payment.gcm;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registration state of GCMRegisterTask: the GCM client, the sender id (the project number) to
 * register with, and the registration id it got.
 */
final class GCMUtils
{
	static GoogleCloudMessaging gcm;
	static String PROJECT_NUMBER;
	static String regid;
}
