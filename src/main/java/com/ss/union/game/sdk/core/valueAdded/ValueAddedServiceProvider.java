/*
 * The service is an empty anonymous implementation made once at class load, so every call returns
 * the same object.
 */
package com.ss.union.game.sdk.core.valueAdded;

/**
 * Hands out the one IValueAddedService.
 */
public class ValueAddedServiceProvider {
    private static final IValueAddedService INSTANCE = new IValueAddedService() {
    };

    public static IValueAddedService getService() {
        return INSTANCE;
    }
}
