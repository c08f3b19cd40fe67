/*
 * Adapts ExtraAdLoader's onLoaded and onFailed hooks to the VInterstitialLoader listener, so a
 * preloaded interstitial and a freshly requested one reach the same listener.
 */
package com.ss.union.game.sdk.ad.core.loader.interstitial.impl;

import com.ss.union.game.sdk.ad.core.loader.ExtraAdLoader;
import com.ss.union.game.sdk.ad.core.loader.interstitial.api.VInterstitialLoader;
import com.ss.union.game.sdk.ad.request.AdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

/**
 * Loads a interstitial ad from the ad server for the request.
 */
public class VInterstitialLoaderImpl extends ExtraAdLoader implements VInterstitialLoader {
    /**
     * Null until setListener; a result arriving with no listener is dropped, so set it before
     * load().
     */
    private VInterstitialLoadListener listener;

    public VInterstitialLoaderImpl(AdRequest request) {
        super(request);
    }

    @Override
    public void setListener(VInterstitialLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(AdModel ad) {
        if (listener != null) {
            listener.onSuccess(ad);
        }
    }

    @Override
    protected void onFailed(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
