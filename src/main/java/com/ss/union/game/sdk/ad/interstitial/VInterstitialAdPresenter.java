/*
 * Loads an interstitial through a new loader for each request and, on success, opens the portrait
 * show activity and forwards its events to the client callback. requestAd logs the request and
 * starts the load. Loader results are moved onto the main thread: success reports onLoaded and
 * launches the activity, and failure reports onLoadError. Each show event maps one to one onto a
 * base notify method, which queues it for the client.
 */
package com.ss.union.game.sdk.ad.interstitial;

import com.ss.union.game.sdk.ad.core.loader.interstitial.api.VInterstitialLoader;
import com.ss.union.game.sdk.ad.core.loader.interstitial.impl.VInterstitialLoaderImpl;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.video.ad.interstitial.show.VInterstitialAdPortraitActivity;

public class VInterstitialAdPresenter extends BaseInterstitialPresenter {

    @Override
    protected void requestAd() {
        logInterstitial("get show request");
        loadVInterstitial();
    }

    private void logInterstitial(String msg) {
        SdkLogger.log("InterstitialAd-" + msg);
    }

    private void loadVInterstitial() {
        logInterstitial("tryLoadVInterstitial");
        // Built from the request that start stored, so start must have run first; a fresh loader
        // is created on every call.
        VInterstitialLoader loader = new VInterstitialLoaderImpl(request);
        loader.setListener(new VInterstitialLoader.VInterstitialLoadListener() {
            @Override
            public void onSuccess(final AdModel ad) {
                logInterstitial("load V Interstitial success");
                // The activity is started inside this main-thread runnable, while notifyLoaded
                // only posts another message, so the client's onLoaded arrives after the activity
                // start has already been called.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoaded(ad);
                        showVInterstitial(ad);
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                logInterstitial("load V Interstitial error " + code + " " + message);
                // Two hops to the main thread: this runnable posts again through notifyLoadError,
                // so onLoadError lands behind anything already queued.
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

    private void showVInterstitial(final AdModel ad) {
        // The slotId carried by each activity event is ignored; the base class reports
        // request.slotId instead.
        VInterstitialAdPortraitActivity.start(request.activity, ad, new InterstitialShowListener() {
            @Override
            public void onAdShown(String slotId, AdModel adModel) {
                notifyShown(adModel);
            }

            @Override
            public void onAdFailed(String slotId, final AdModel adModel, int code, String errString) {
                notifyAdFailed(adModel, code, errString);
            }

            @Override
            public void onAdClicked(String slotId, AdModel adModel) {
                notifyClicked(adModel);
            }

            @Override
            public void onAdError(String slotId, final AdModel adModel, int code, String errString) {
                notifyShowError(adModel, code, errString);
            }

            @Override
            public void onAdSkipped(String slotId, AdModel ad) {
                notifySkipped(ad);
            }

            @Override
            public void onAdClosed(String slotId, AdModel ad) {
                notifyClosed(ad);
            }

            @Override
            public void onVideoComplete(String slotId, AdModel ad) {
                notifyVideoComplete(ad);
            }
        });
    }
}
