/*
 * Starts banner, interstitial and rewarded ads, with a new presenter for each call. Each method
 * hands the caller's listener or callback to that presenter through an anonymous adapter. The
 * adapter forwards each event with its arguments unchanged and drops it when the caller passed
 * null, so a caller may start an ad without listening. The methods return nothing and keep no
 * state of their own. A banner caller reaches its presenter only through the presenter argument of
 * onShow, which it needs in order to close the banner later.
 */
package com.ss.union.game.sdk.banner;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter;
import com.ss.union.game.sdk.ad.interstitial.VInterstitialAdPresenter;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.ad.request.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.request.RewardAdRequest;
import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.ad.reward.VRewardAdPresenter;

public class BannerLauncher {

    /**
     * A fresh VBannerPresenter is made per call. init stores the request and this adapter, queues
     * onStart on the main thread and then starts loading, so onStart is the first event the
     * presenter posts.
     */
    public static void startBanner(BannerAdRequest request, final BaseBannerPresenter.BannerListener listener) {
        VBannerPresenter bannerPresenter = new VBannerPresenter();
        // The adapter passed here is never null, so the presenter's own null checks always pass
        // and the test for a missing caller listener happens inside each forwarding method
        // instead.
        bannerPresenter.init(request, new BaseBannerPresenter.BannerListener() {
            @Override
            public void onStart(String slotId) {
                // These methods run on whatever thread the presenter calls them from; for banners
                // that is the main thread, because BaseBannerPresenter posts every event through
                // its main-looper Handler.
                if (listener != null) listener.onStart(slotId);
            }

            @Override
            public void onLoadSuccess(String slotId, AdModel adModel) {
                if (listener != null) listener.onLoadSuccess(slotId, adModel);
            }

            @Override
            public void onShow(String slotId, BaseBannerPresenter presenter, AdModel bean, boolean playAnim) {
                // presenter is the VBannerPresenter created above; a caller keeps it to call
                // close, which removes the banner view and then reports onClose.
                if (listener != null) listener.onShow(slotId, presenter, bean, playAnim);
            }

            @Override
            public void onClick(String slotId, AdModel bean) {
                if (listener != null) listener.onClick(slotId, bean);
            }

            @Override
            public void onDetailDownloadClick(String slotId, AdModel bean) {
                if (listener != null) listener.onDetailDownloadClick(slotId, bean);
            }

            @Override
            public void onFiveElement(String slotId, AdModel bean) {
                if (listener != null) listener.onFiveElement(slotId, bean);
            }

            @Override
            public void onClose(String slotId, AdModel bean) {
                if (listener != null) listener.onClose(slotId, bean);
            }

            @Override
            public void onFailed(String slotId, AdModel adModel, int errorCode, String errorMessage) {
                // onFailed carries the ad model and reports failures raised after loading, such as
                // a destroyed activity or a render error; onError below carries no model and
                // reports a failed load.
                if (listener != null) listener.onFailed(slotId, adModel, errorCode, errorMessage);
            }

            @Override
            public void onError(String slotId, int errorCode, String errorMessage) {
                if (listener != null) listener.onError(slotId, errorCode, errorMessage);
            }
        });
    }

    /**
     * Interstitial ads go through VInterstitialAdPresenter.start rather than init; the presenter
     * stays a local and is not returned, so this adapter is the caller's only link to the ad.
     */
    public static void startInterstitial(InterstitialAdRequest request, final BaseInterstitialPresenter.InterstitialCallback callback) {
        VInterstitialAdPresenter interstitialAdPresenter = new VInterstitialAdPresenter();
        interstitialAdPresenter.start(request, new BaseInterstitialPresenter.InterstitialCallback() {
            @Override
            public void onLoading(String slotId) {
                // A null callback skips the event, as in every method below.
                if (callback != null) callback.onLoading(slotId);
            }

            @Override
            public void onVideoComplete(String slotId, AdModel bean) {
                if (callback != null) callback.onVideoComplete(slotId, bean);
            }

            @Override
            public void onAdError(String slotId, AdModel adModel, int errorCode, String errorMessage) {
                if (callback != null) callback.onAdError(slotId, adModel, errorCode, errorMessage);
            }

            @Override
            public void onAdClosed(String slotId, AdModel bean) {
                if (callback != null) callback.onAdClosed(slotId, bean);
            }

            @Override
            public void onAdSkipped(String slotId, AdModel bean) {
                if (callback != null) callback.onAdSkipped(slotId, bean);
            }

            @Override
            public void onAdClicked(String slotId, AdModel bean) {
                if (callback != null) callback.onAdClicked(slotId, bean);
            }

            @Override
            public void onAdShown(String slotId, AdModel bean) {
                if (callback != null) callback.onAdShown(slotId, bean);
            }

            @Override
            public void onAdFailed(String slotId, AdModel adModel, int errorCode, String errorMessage) {
                if (callback != null) callback.onAdFailed(slotId, adModel, errorCode, errorMessage);
            }

            @Override
            public void onLoaded(String slotId, AdModel adModel) {
                if (callback != null) callback.onLoaded(slotId, adModel);
            }

            @Override
            public void onLoadError(String slotId, int errorCode, String errorMessage) {
                // Load errors carry no ad model, unlike onAdError and onAdFailed.
                if (callback != null) callback.onLoadError(slotId, errorCode, errorMessage);
            }
        });
    }

    /**
     * Rewarded ads follow the same pattern with VRewardAdPresenter; onAdRewarded is the one event
     * here with no interstitial counterpart.
     */
    public static void startReward(RewardAdRequest request, final BaseRewardPresenter.RewardCallback callback) {
        VRewardAdPresenter rewardAdPresenter = new VRewardAdPresenter();
        rewardAdPresenter.start(request, new BaseRewardPresenter.RewardCallback() {
            @Override
            public void onLoading(String slotId) {
                if (callback != null) callback.onLoading(slotId);
            }

            @Override
            public void onAdSkipped(String slotId, AdModel bean) {
                if (callback != null) callback.onAdSkipped(slotId, bean);
            }

            @Override
            public void onAdError(String slotId, AdModel adModel, int errorCode, String errorMessage) {
                if (callback != null) callback.onAdError(slotId, adModel, errorCode, errorMessage);
            }

            @Override
            public void onVideoComplete(String slotId, AdModel bean) {
                if (callback != null) callback.onVideoComplete(slotId, bean);
            }

            @Override
            public void onAdClosed(String slotId, AdModel bean) {
                if (callback != null) callback.onAdClosed(slotId, bean);
            }

            @Override
            public void onAdRewarded(String slotId, AdModel bean) {
                // Forwarded like every other event, so a caller that passes null receives no
                // reward notice at all.
                if (callback != null) callback.onAdRewarded(slotId, bean);
            }

            @Override
            public void onAdShown(String slotId, AdModel bean) {
                if (callback != null) callback.onAdShown(slotId, bean);
            }

            @Override
            public void onAdFailed(String slotId, AdModel adModel, int errorCode, String errorMessage) {
                if (callback != null) callback.onAdFailed(slotId, adModel, errorCode, errorMessage);
            }

            @Override
            public void onAdClicked(String slotId, AdModel adModel) {
                if (callback != null) callback.onAdClicked(slotId, adModel);
            }

            @Override
            public void onLoaded(String slotId, AdModel adModel) {
                if (callback != null) callback.onLoaded(slotId, adModel);
            }

            @Override
            public void onLoadError(String slotId, int errorCode, String errorMessage) {
                if (callback != null) callback.onLoadError(slotId, errorCode, errorMessage);
            }
        });
    }
}
