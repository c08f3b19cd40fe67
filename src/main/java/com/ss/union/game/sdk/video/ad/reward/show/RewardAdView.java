/*
 * Base for the views that render a rewarded ad inside a host activity. Subclasses implement render
 * and the lifecycle methods, which the host calls from its own lifecycle, and they find views
 * through the activity by resource id or name. The report methods forward ad events to the
 * RewardShowListener with an empty first argument and the current model, and do nothing when no
 * listener was given.
 */
package com.ss.union.game.sdk.video.ad.reward.show;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

abstract class RewardAdView {
    protected Activity activity;
    protected AdModel ad;
    protected BaseRewardPresenter.RewardShowListener callback;

    public RewardAdView(Activity activity, AdModel ad, BaseRewardPresenter.RewardShowListener callback) {
        this.activity = activity;
        this.ad = ad;
        this.callback = callback;
    }

    /**
     * Returns null when no activity is held, so subclasses must handle missing views.
     */
    protected <T extends View> T findViewById(int id) {
        return activity == null ? null : activity.findViewById(id);
    }

    public abstract void render();

    public abstract void start();
    public abstract void resume();
    public abstract void pause();
    public abstract void stop();
    public abstract void destroy();
    /**
     * Resolves the name to an id through ResourceUtils, then delegates to findViewById.
     */
    protected <T extends View> T findViewByName(String name) {
        return findViewById(ResourceUtils.getId(name));
    }

    protected void reportDisplay() {
        if (callback != null) {
            callback.onAdShown("", ad);
        }
    }

    protected void reportFailure(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onAdError("", ad, errorCode, errorMsg);
        }
    }

    protected void reportClose() {
        if (callback != null) {
            callback.onAdClosed("", ad);
        }
    }

    /**
     * Goes to onAdFailed rather than onAdError, so it stays distinct from reportFailure.
     */
    protected void reportPartialFailure(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onAdFailed("", ad, errorCode, errorMsg);
        }
    }

    protected void reportClick() {
        if (callback != null) {
            callback.onAdClicked("", ad);
        }
    }

    protected void reportReward() {
        if (callback != null) {
            callback.onAdRewarded("", ad);
        }
    }

    protected void reportSkip() {
        if (callback != null) {
            callback.onAdSkipped("", ad);
        }
    }

    protected void reportVideoComplete() {
        if (callback != null) {
            callback.onVideoComplete("", ad);
        }
    }
}
