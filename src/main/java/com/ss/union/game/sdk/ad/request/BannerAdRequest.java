/*
 * Adds a top or bottom placement to the shared ad request fields; the position is stored as given
 * and may be null.
 */
package com.ss.union.game.sdk.ad.request;

import android.app.Activity;

import java.util.Map;

/**
 * Banner广告请求
 */
public class BannerAdRequest extends AdRequest {
    public final BannerPosition position;

    public BannerAdRequest(String slotId, Activity activity, String sceneName, String sourceTag, BannerPosition position, Map<String, String> extras) {
        super(slotId, activity, sceneName, sourceTag, extras);
        this.position = position;
    }
    
    public enum BannerPosition {
        TOP, BOTTOM
    }
}
