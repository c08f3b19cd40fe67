/*
 * Every method writes under the one tag, so a caller's tag goes into the message as a prefix:
 * warn("NetClient", "x") logs "NetClient: x" at warn level.
 */
package com.ss.union.game.sdk.foundation.utils.log;

import android.util.Log;

/**
 * The SDK's one log: every part of the SDK writes through it, under the tag "LGSdk".
 */
public class SdkLogger {
    public static final String TAG = "LGSdk";

    public static void log(String msg) {
        // String.valueOf makes a null message log as the text null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void logApiCall(String api) {
        Log.i(TAG, "api call: " + api);
    }
}
