/*
 * The manager is an empty anonymous implementation made once at class load, so every call returns
 * the same object.
 */
package com.ss.union.game.sdk.core.realName;

/**
 * Hands out the one LGRealNameManager.
 */
public class RealNameManagerProvider {
    private static final LGRealNameManager INSTANCE = new LGRealNameManager() {
    };

    public static LGRealNameManager getManager() {
        return INSTANCE;
    }
}
