/*
 * Static pass-through that forwards each event unchanged to StatisticsAgent.onEvent, and the
 * private constructor keeps it from being instantiated.
 */
package com.sina.sinaraider.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Another name for {@link StatisticsAgent#onEvent}.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        StatisticsAgent.onEvent(context, eventId, label, params);
    }
}
