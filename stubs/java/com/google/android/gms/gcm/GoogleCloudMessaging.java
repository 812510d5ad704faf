package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Stand-in for Google Cloud Messaging of Google Play services (the client binds to the Play
 * services app of a device, which no machine here has, and gcm is not served). register hands out
 * a registration id made of the package and the sender ids; a push reaches the app as the
 * com.google.android.c2dm.intent.RECEIVE broadcast that a run sends itself.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        return mContext.getPackageName() + ":" + TextUtils.join(",", senderIds);
    }

    /** Null for intents that are not GCM receives; a receive without message_type is a message. */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
