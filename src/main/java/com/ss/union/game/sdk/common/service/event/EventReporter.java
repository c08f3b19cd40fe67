/*
 * Each report is one info line: the event name, a space, and its params copied into a TreeMap so
 * they print sorted by key; {b=2, a=1} prints as {a=1, b=2}, and null params print as {}.
 */
package com.ss.union.game.sdk.common.service.event;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the maker's analytics service, which is not rebuilt here: each event is written to
 * the log (tag "EventReporter") with its params, where a run reads it.
 */
public class EventReporter {
    public static final String TAG = "EventReporter";

    public static void report(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + (params == null ? "{}" : new TreeMap<>(params).toString()));
    }
}
