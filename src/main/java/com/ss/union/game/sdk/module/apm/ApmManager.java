/*
 * Writes each report to the error log along with the current tags; tags is a TreeMap, so they
 * print sorted by key and a repeated key keeps only its latest value.
 */
package com.ss.union.game.sdk.module.apm;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the maker's APM service, which is not rebuilt here: each exception report is
 * written to the log (tag "ApmManager") with the tags added so far.
 */
public class ApmManager {
    public static final String TAG = "ApmManager";
    private static final Map<String, String> tags = new TreeMap<>();

    public static void reportException(String threadName, String stackTrace) {
        Log.e(TAG, "exception on " + threadName + " tags " + tags + "\n" + stackTrace);
    }

    public static void addTags(String key, String value) {
        tags.put(key, value);
    }
}
