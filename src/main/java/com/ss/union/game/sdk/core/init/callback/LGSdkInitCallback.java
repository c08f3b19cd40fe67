/*
 * Success brings four ids in the order deviceID, installID, ssID, uuID; failure a code and
 * message.
 */
package com.ss.union.game.sdk.core.init.callback;

/**
 * Result of SDK init.
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String deviceID, String installID, String ssID, String uuID);

    void onInitFailed(int code, String message);
}
