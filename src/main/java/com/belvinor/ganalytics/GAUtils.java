package com.belvinor.ganalytics;

import android.util.Log;

/**
 * Stand-in for the analytics service: nothing is sent anywhere, each event is only logged.
 */
public class GAUtils {

    private static final String TAG = "GAUtils";

    public static void trackEvent(String category, String action) {
        Log.d(TAG, "event: " + category + " / " + action);
    }

    public static void trackDetailEvent(String category, String label, String action) {
        Log.d(TAG, "event: " + category + " / " + label + " / " + action);
    }
}
