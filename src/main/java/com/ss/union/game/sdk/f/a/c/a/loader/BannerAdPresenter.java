/*
 * Loads banner material through ExtraAdRequester with source "game" and the request's extras. It
 * then reports to the listener on the main thread. On success the AdModel is wrapped in a new
 * BannerAdView that is not rendered here, so the caller receives the holder and the model and
 * renders the view itself. Error codes and messages are forwarded unchanged.
 */
package com.ss.union.game.sdk.f.a.c.a.loader;

import com.ss.union.game.sdk.f.a.ad.ExtraAdRequester;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.f.a.c.a.banner.BannerAdView;
import com.ss.union.game.sdk.f.a.c.a.base.AdPresenter;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

public class BannerAdPresenter extends AdPresenter {


    public BannerAdPresenter(BannerAdRequest request) {
        super(request);

    }

    private void log(String msg) {
        SdkLogger.log(msg);
    }

    @Override
    public void load() {
        log("start load banner ad");
        ExtraAdRequester.request("game", request.extras, new ExtraAdRequester.Callback() {
            @Override
            public void onError(int code, final String error) {
                // Posting first means the listener always runs on the main thread, whichever
                // thread the network callback uses.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        log("load banner fail " + code + " " + error);
                        notifyError(code, error);
                    }
                });

            }

            @Override
            public void onSuccess(final AdModel data) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        log("load banner success success");
                        // The view holder gets the same request, so its detail page uses this
                        // request's activity.
                        BannerAdView bannerAdView = new BannerAdView(request, data);
                        notifySuccess(bannerAdView, data);
                    }
                });

            }
        });
    }
}
