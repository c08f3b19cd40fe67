/*
 * Interstitial request type with only the shared fields; it is the typed input to the interstitial
 * presenter.
 */
package com.ss.union.game.sdk.ad.request;

import android.app.Activity;

import java.util.Map;

/**
 * 插屏广告请求
 */
public class InterstitialAdRequest extends AdRequest {
    public InterstitialAdRequest(String slotId, Activity activity, String sceneName, String sourceTag, Map<String, String> extras) {
        super(slotId, activity, sceneName, sourceTag, extras);
    }
}
