package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the BugSense crash-reporting SDK, which no registry serves. It keeps the calls the
 * app makes and writes each report to the log instead of sending it to the reporting service.
 */
public class BugSenseHandler {
    private static final String TAG = "BugSense";

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    public static void sendException(Exception e) {
        Log.w(TAG, "exception", e);
    }

    public static void sendExceptionMessage(String key, String value, Exception e) {
        Log.w(TAG, key + ": " + value, e);
    }
}
