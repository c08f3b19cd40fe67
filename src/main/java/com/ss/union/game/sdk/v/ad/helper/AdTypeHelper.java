/*
 * Each check is a plain equality against its constant, so any other value, such as 1, is neither
 * reward nor interstitial.
 */
package com.ss.union.game.sdk.v.ad.helper;

/**
 * The ad ids the game sends: 0 is a reward ad, 4 an interstitial.
 */
public class AdTypeHelper {
    public static final int TYPE_REWARD = 0;
    public static final int TYPE_INTERSTITIAL = 4;

    public static boolean isRewardAd(int type) {
        return type == TYPE_REWARD;
    }

    public static boolean isInterstitialAd(int type) {
        return type == TYPE_INTERSTITIAL;
    }
}
