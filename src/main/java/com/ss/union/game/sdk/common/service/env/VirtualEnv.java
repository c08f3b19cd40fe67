/*
 * Asks VClientApi.isAvailable() on every call; nothing is cached here.
 */
package com.ss.union.game.sdk.common.service.env;

import vapp.client.sdk.api.VClientApi;

/**
 * Whether the game runs inside the companion app, as the companion app's client answers.
 */
public class VirtualEnv {

    public static boolean isInVirtual() {
        return VClientApi.isAvailable();
    }
}
