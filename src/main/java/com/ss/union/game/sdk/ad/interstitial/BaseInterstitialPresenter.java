/*
 * Runs one interstitial ad request and passes each stage of its lifecycle to a client callback on
 * the main thread. start stores the request and callback, queues the loading event, then calls the
 * subclass's requestAd. requestAd reports results only through the protected notify methods. Each
 * notify method posts a runnable to a main-looper Handler, so the client receives events in the
 * order they were posted, whatever thread reported them.
 */
package com.ss.union.game.sdk.ad.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.request.InterstitialAdRequest;

public abstract class BaseInterstitialPresenter {
    /**
     * Set by start and read by subclasses and by every queued notification; slotId is read when
     * the runnable runs, not when it is posted.
     */
    protected InterstitialAdRequest request;

    /**
     * May be null: each notification checks it at delivery time and drops the event when it is
     * null.
     */
    private InterstitialCallback callback;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread one after another in
     * posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Being final fixes this order for every subclass. Request and callback are stored before
     * anything reads them, and onLoading is queued before requestAd runs, so the client gets it
     * ahead of any event requestAd posts.
     */
    public final void start(InterstitialAdRequest adRequest, InterstitialCallback callback) {
        this.request = adRequest;
        this.callback = callback;
        notifyLoading();
        requestAd();
    }

    /**
     * Runs on the thread that called start; outcomes must be reported through the notify methods
     * so they are queued behind onLoading.
     */
    protected abstract void requestAd();

    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * message rather than inline.
     */
    protected void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    protected void notifyLoading() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check sits inside run, so whatever callback is stored when the message
                // is handled decides whether the event is delivered.
                if (callback != null) {
                    callback.onLoading(request.slotId);
                }
            }
        });
    }

    protected void notifyLoaded(AdModel ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoaded(request.slotId, ad);
                }
            }
        });
    }

    protected void notifyLoadError(int code, String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadError(request.slotId, code, message);
                }
            }
        });
    }

    protected void notifyShown(AdModel ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShown(request.slotId, ad);
                }
            }
        });
    }

    protected void notifyAdFailed(AdModel ad, int code, String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdFailed(request.slotId, ad, code, message);
                }
            }
        });
    }

    protected void notifyClicked(AdModel ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdClicked(request.slotId, ad);
                }
            }
        });
    }

    /**
     * Reaches the client as onAdError, which is separate from notifyAdFailed and its onAdFailed
     * event.
     */
    protected void notifyShowError(AdModel ad, int code, String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdError(request.slotId, ad, code, message);
                }
            }
        });
    }

    protected void notifySkipped(AdModel ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdSkipped(request.slotId, ad);
                }
            }
        });
    }

    protected void notifyClosed(AdModel ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdClosed(request.slotId, ad);
                }
            }
        });
    }

    protected void notifyVideoComplete(AdModel ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onVideoComplete(request.slotId, ad);
                }
            }
        });
    }

    /**
     * Kept apart from the show events so that InterstitialShowListener alone can be handed to the
     * show activity.
     */
    public interface InterstitialLoadListener {
        void onLoading(String slotId);

        void onLoaded(String slotId, AdModel ad);

        void onLoadError(String slotId, int code, String errString);
    }

    public interface InterstitialShowListener {
        void onAdShown(String slotId, AdModel ad);

        void onAdFailed(String slotId, AdModel ad, int code, String errString);

        void onAdClicked(String slotId, AdModel ad);

        void onAdError(String slotId, AdModel ad, int code, String errString);

        void onAdSkipped(String slotId, AdModel ad);
        void onAdClosed(String slotId, AdModel ad);
        void onVideoComplete(String slotId, AdModel ad);
    }

    /**
     * The combined type that clients pass to start, covering both load and show events.
     */
    public interface InterstitialCallback extends InterstitialLoadListener, InterstitialShowListener {
    }
}
