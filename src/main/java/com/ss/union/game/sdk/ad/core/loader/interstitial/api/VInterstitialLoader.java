/*
 * Callers set the listener, then call load(); the result comes back through that listener's
 * onSuccess or onError.
 */
package com.ss.union.game.sdk.ad.core.loader.interstitial.api;

import com.ss.union.game.sdk.feature.ad.model.AdModel;

/**
 * Loads one interstitial ad.
 */
public interface VInterstitialLoader {
    void setListener(VInterstitialLoadListener listener);

    void load();

    interface VInterstitialLoadListener {
        void onSuccess(AdModel ad);

        void onError(int code, String message);
    }
}
