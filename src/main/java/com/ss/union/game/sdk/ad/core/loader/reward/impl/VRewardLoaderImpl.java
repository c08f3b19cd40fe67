/*
 * Adapts ExtraAdLoader's onLoaded and onFailed hooks to the VRewardLoader listener, so preloaded
 * and freshly requested reward ads reach the same listener.
 */
package com.ss.union.game.sdk.ad.core.loader.reward.impl;

import com.ss.union.game.sdk.ad.core.loader.ExtraAdLoader;
import com.ss.union.game.sdk.ad.core.loader.reward.api.VRewardLoader;
import com.ss.union.game.sdk.ad.request.AdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

/**
 * Loads a reward ad from the ad server for the request.
 */
public class VRewardLoaderImpl extends ExtraAdLoader implements VRewardLoader {
    /**
     * Null until setListener; a result arriving with no listener is dropped, so set it before
     * load().
     */
    private VRewardLoadListener listener;

    public VRewardLoaderImpl(AdRequest request) {
        super(request);
    }

    @Override
    public void setListener(VRewardLoadListener listener) {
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
