package com.sina.sinaraider.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's analytics facade. Nothing is sent anywhere: events are only written to the debug log.
 */
public final class StatisticsAgent {

    private static final String TAG = "Statistics";

    private StatisticsAgent() {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        Log.d(TAG, eventId + " " + label + " " + params);
    }

    public static void logEvent(Context context, String eventId, String label, Map<String, String> params) {
        onEvent(context, eventId, label, params);
    }

    public static void recordEvent(Context context, String eventId, String label, Map<String, String> params) {
        onEvent(context, eventId, label, params);
    }
}
