/*
 * Game-facing calls: preload an ad type ahead, show an ad of a type with its listener, and show a
 * banner at a position.
 */
package com.ss.union.game.sdk.commission.ad.service;

import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;

/**
 * The ad service the game calls.
 */
public interface IVGameAdService {
    void preLoadAd(int adType);

    void showAd(int adType, IAdListener listener);

    void showBanner(int position, IBannerListener listener);
}
