/*
 * Reward request type with only the shared fields, taken by the reward presenter's start.
 */
package com.ss.union.game.sdk.ad.request;

import android.app.Activity;

import java.util.Map;

/**
 * 激励广告请求
 */
public class RewardAdRequest extends AdRequest {
    public RewardAdRequest(String slotId, Activity activity, String sceneName, String sourceTag, Map<String, String> extras) {
        super(slotId, activity, sceneName, sourceTag, extras);
    }
}
