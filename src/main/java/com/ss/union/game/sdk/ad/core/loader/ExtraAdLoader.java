/*
 * Subclasses see results only through onLoaded and onFailed, whether the ad comes from the cache
 * or from a fresh ExtraAdRequester call. The cache is one static map shared by every loader
 * instance, keyed by concrete subclass and guarded by locking on the map itself. A preload helps
 * only if its success callback arrives before that kind's next load(); otherwise load() sends its
 * own request.
 */
package com.ss.union.game.sdk.ad.core.loader;

import com.ss.union.game.sdk.ad.request.AdRequest;
import com.ss.union.game.sdk.f.a.ad.ExtraAdRequester;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches an ad with ExtraAdRequester for its request's source and extras, as the banner's loader
 * does. An ad fetched ahead by preload() is kept per loader kind and used by that kind's next
 * load() instead of a new request.
 */
public abstract class ExtraAdLoader {
    /**
     * One slot per concrete subclass: a second successful preload of the same kind replaces the
     * first.
     */
    private static final Map<Class<?>, AdModel> PRELOADED = new HashMap<>();

    protected final AdRequest request;

    protected ExtraAdLoader(AdRequest request) {
        this.request = request;
    }

    protected abstract void onLoaded(AdModel ad);

    protected abstract void onFailed(int code, String message);

    public void load() {
        AdModel ad;
        synchronized (PRELOADED) {
            // remove rather than get, so each preloaded ad goes to exactly one load(); the
            // getClass() key keeps a reward loader from taking an interstitial's ad.
            ad = PRELOADED.remove(getClass());
        }
        if (ad != null) {
            onLoaded(ad);
            return;
        }
        ExtraAdRequester.request(request.sourceTag, request.extras, new ExtraAdRequester.Callback() {
            @Override
            public void onError(int code, String error) {
                onFailed(code, error);
            }

            @Override
            public void onSuccess(AdModel data) {
                onLoaded(data);
            }
        });
    }

    /**
     * Fetches an ad ahead for the next load(); a failure leaves that load to fetch its own.
     */
    public void preload() {
        ExtraAdRequester.request(request.sourceTag, request.extras, new ExtraAdRequester.Callback() {
            @Override
            public void onError(int code, String error) {
                SdkLogger.log("preload fail " + code + " " + error);
            }

            @Override
            public void onSuccess(AdModel data) {
                synchronized (PRELOADED) {
                    // ExtraAdLoader.this.getClass() names the runtime subclass, not the anonymous
                    // callback's class, so the entry matches the key load() removes.
                    PRELOADED.put(ExtraAdLoader.this.getClass(), data);
                }
                SdkLogger.log("preload ready " + data.getGameId());
            }
        });
    }
}
