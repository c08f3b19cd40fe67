/*
 * The default bodies only log through SdkLogger under the tag NetClient: both print the response
 * code, and onFailure also the message, which may be an exception's text.
 */
package com.ss.union.game.sdk.infra.net.http.client.call;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.infra.net.http.client.response.NetResponse;

/**
 * Hears how a call ended, on the network thread. These bodies log; subclasses call them through super.
 */
public class NetCallback {
    private static final String TAG = "NetClient";

    public void onSuccess(NetCall call, NetResponse response) {
        SdkLogger.info(TAG, "success " + response.getCode());
    }

    public void onFailure(NetCall call, NetResponse response) {
        SdkLogger.warn(TAG, "failure " + response.getCode() + " " + response.getMessage());
    }
}
