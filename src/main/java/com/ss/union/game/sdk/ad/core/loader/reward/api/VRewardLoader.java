/*
 * Callers set the listener, then call load(); the result arrives through that listener's onSuccess
 * or onError.
 */
package com.ss.union.game.sdk.ad.core.loader.reward.api;

import com.ss.union.game.sdk.feature.ad.model.AdModel;

/**
 * Loads one reward ad.
 */
public interface VRewardLoader {
    void setListener(VRewardLoadListener listener);

    void load();

    interface VRewardLoadListener {
        void onSuccess(AdModel ad);

        void onError(int code, String message);
    }
}
