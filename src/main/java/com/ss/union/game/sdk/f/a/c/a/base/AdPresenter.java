/*
 * Base for loaders that fetch banner material for a BannerAdRequest and report the result to one
 * Listener. Subclasses implement load and report through notifySuccess or notifyError.
 * runOnMainThread posts work to a main-looper Handler so those reports can be made on the main
 * thread. With no listener set, reports are dropped, and setListener replaces any earlier
 * listener.
 */
package com.ss.union.game.sdk.f.a.c.a.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

public abstract class AdPresenter {

    protected final BannerAdRequest request;

    private Listener listener;
    private Handler mainHandler;

    public AdPresenter(BannerAdRequest request) {
        this.request = request;
        // Binding to the main looper explicitly lets the presenter be built on any thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void load();

    public Activity getActivity() {
        return request.activity;
    }

    protected void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void notifySuccess(AdViewHolder holder, AdModel adModel) {
        if (listener != null) {
            listener.onSuccess(holder, adModel);
        }
    }


    protected void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public interface Listener {

        void onError(int code, String msg);

        void onSuccess(AdViewHolder holder, AdModel adModel);
    }
}
