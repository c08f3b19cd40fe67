/*
 * Returns the AdService singleton typed as IVGameAdService, so callers depend only on the
 * interface.
 */
package com.ss.union.game.sdk.commission.ad.service;

/**
 * Hands out the ad service.
 */
public class AdServiceProvider {
    public static IVGameAdService getService() {
        return AdService.getInstance();
    }
}
