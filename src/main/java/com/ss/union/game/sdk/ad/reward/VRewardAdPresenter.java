/*
 * Loads a rewarded ad through a new loader for each request, then opens the portrait reward
 * activity and forwards its events to the client callback. requestAd logs the request and starts
 * the load. Loader results are moved onto the main thread: success reports onLoaded and launches
 * the activity, and failure reports onLoadError. Each of the eight show events, the reward
 * included, is forwarded unchanged to its base notify method.
 */
package com.ss.union.game.sdk.ad.reward;

import com.ss.union.game.sdk.ad.core.loader.reward.api.VRewardLoader;
import com.ss.union.game.sdk.ad.core.loader.reward.impl.VRewardLoaderImpl;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.video.ad.reward.show.VRewardAdPortraitActivity;

public class VRewardAdPresenter extends BaseRewardPresenter {

    @Override
    protected void requestAd() {
        logReward("get show request");
        loadVReward();
    }

    private void logReward(String msg) {
        SdkLogger.log("RewardAd-" + msg);
    }

    private void loadVReward() {
        logReward("tryLoadVReward");
        // Needs the request that start stored, so it only works after start; a new loader is made
        // on each call.
        VRewardLoader loader = new VRewardLoaderImpl(request);
        loader.setListener(new VRewardLoader.VRewardLoadListener() {
            @Override
            public void onSuccess(final AdModel ad) {
                logReward("load V reward success");
                // showVReward runs within this runnable, but notifyLoaded posts a further message,
                // so onLoaded reaches the client after the activity start call.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoaded(ad);
                        showVReward(ad);
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                logReward("load V reward error " + code + " " + message);
                // Posting here and again inside notifyLoadError puts onLoadError behind anything
                // already queued.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadError(code, message);
                    }
                });

            }
        });
        loader.load();
    }

    private void showVReward(final AdModel ad) {
        // The activity's slotId arguments are dropped; every event is reported with request.slotId
        // by the base class.
        VRewardAdPortraitActivity.start(request.activity, ad, new RewardShowListener() {
            @Override
            public void onAdShown(final String slotId, final AdModel ad) {
                notifyShown(ad);
            }

            @Override
            public void onAdFailed(final String slotId, final AdModel ad, final int code, final String errString) {
                notifyAdFailed(ad, code, errString);
            }

            @Override
            public void onAdRewarded(final String slotId, final AdModel ad) {
                // Goes through the shared queue, so the reward keeps its place relative to close
                // and completion.
                notifyRewarded(ad);
            }

            @Override
            public void onAdError(final String slotId, final AdModel ad, final int code, final String errString) {
                notifyShowError(ad, code, errString);
            }

            @Override
            public void onAdClosed(final String slotId, final AdModel ad) {
                notifyClosed(ad);
            }

            @Override
            public void onVideoComplete(final String slotId, final AdModel ad) {
                notifyVideoComplete(ad);
            }

            @Override
            public void onAdSkipped(final String slotId, final AdModel ad) {
                notifySkipped(ad);
            }

            @Override
            public void onAdClicked(final String slotId, final AdModel ad) {
                notifyClicked(ad);
            }
        });
    }

}
