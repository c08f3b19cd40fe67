/*
 * Holds a type fixed at construction and passes it, with the context and the caller's callback, to
 * VClient.connect; the same object can connect again with the same type.
 */
package com.ss.union.game.sdk.v.ad.client;

import android.content.Context;

import vapp.client.sdk.api.VClient;

/**
 * Connects the game to the companion app through its client and reports the result.
 */
public class VAppConnector {
    private final int type;

    public VAppConnector(int type) {
        this.type = type;
    }

    public void connect(Context context, VClient.ConnectCallback callback) {
        VClient.connect(context, type, callback);
    }
}
