/*
 * Always returns the same anonymous IDebugService, created at class load, whose body overrides
 * nothing.
 */
package com.ss.union.game.sdk.module.debug.service;

import com.ss.union.game.sdk.core.debug.IDebugService;

/**
 * Hands out the one IDebugService.
 */
public class DebugServiceProvider {
    private static final IDebugService INSTANCE = new IDebugService() {
    };

    public static IDebugService getService() {
        return INSTANCE;
    }
}
