/*
 * Reports either an error code and message, or success with the ad's type.
 */
package com.ss.union.game.sdk.v.ad.callback;

/**
 * Outcome of a reward or interstitial ad shown for the game.
 */
public interface IAdListener {
    void onError(int code, String message);

    void onSuccess(int adType);
}
