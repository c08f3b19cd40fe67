/*
 * Holds the fields shared by every ad request in final fields. The constructor stores each
 * argument as given, including the extras map reference, and does no null checks.
 */
package com.ss.union.game.sdk.ad.request;

import android.app.Activity;

import java.util.Map;

/**
 * 广告请求
 */
public class AdRequest {
    public final String slotId;
    public final Activity activity;
    public final String sceneName;
    public final String sourceTag;
    public final Map<String, String> extras;

    public AdRequest(String slotId, Activity activity, String sceneName, String sourceTag, Map<String, String> extras) {
        this.slotId = slotId;
        this.activity = activity;
        this.sceneName = sceneName;
        this.sourceTag = sourceTag;
        this.extras = extras;
    }
}
