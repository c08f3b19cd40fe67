/*
 * Loads one banner through BannerAdPresenter. On the main thread it reports load success and hands
 * the returned view holder a VBannerRenderCallback, which carries the render events back. Load
 * errors become onError, and a destroyed activity or a missing holder becomes onFailed before any
 * render starts.
 */
package com.ss.union.game.sdk.banner;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.f.a.c.a.base.AdPresenter;
import com.ss.union.game.sdk.f.a.c.a.base.AdViewHolder;
import com.ss.union.game.sdk.f.a.c.a.loader.BannerAdPresenter;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

public class VBannerPresenter extends BaseBannerPresenter {
    @Override protected void loadAd() {
        log("get show request");
        loadVBanner();
    }

    private void loadVBanner() {
        log("tryLoadVBanner");
        // A new loader is built for each load from the request that init stored. Both listener
        // branches post to the main thread before touching the presenter, and notifyError or
        // notifyLoadSuccess then posts once more.
        AdPresenter adPresenter = new BannerAdPresenter(request);
        adPresenter.setListener(new AdPresenter.Listener() {
            @Override public void onError(final int code, final String message) {
                log("load V Banner error " + code + " " + message);
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        notifyError(code, message);
                    }
                });
            }

            @Override public void onSuccess(final AdViewHolder holder, final AdModel adModel) {
                log("load V Banner success");
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        // onLoadSuccess is queued before rendering starts, so it reaches the
                        // listener ahead of every render event.
                        notifyLoadSuccess(adModel);
                        renderBanner(holder, adModel);
                    }
                });
            }
        });
        adPresenter.load();
    }

    private void renderBanner(AdViewHolder holder, final AdModel adModel) {
        log("tryRenderVBanner");
        if (request.activity.isDestroyed() || request.activity.isFinishing()) {
            log("tryRenderVBanner fail , activity status is error");
            notifyFailed(adModel, 162701200, "activity is destroyed");
            return;
        }
        // A null holder gives code 162701201, the same code attachView uses for a null request.
        if (holder == null) {
            log("tryRenderVBanner fail , list is empty");
            notifyFailed(adModel, 162701201, "empty ad data");
            return;
        }

        // The callback is attached before render is called, so events raised during rendering find
        // it.
        holder.setCallback(new VBannerRenderCallback(VBannerPresenter.this, adModel));
        holder.render();
    }

    final void log(String message) {
        SdkLogger.log(message);
    }
}
