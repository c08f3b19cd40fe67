/*
 * Besides clicks and closing, a banner reports either a shown result or a failure code with its
 * message.
 */
package com.ss.union.game.sdk.v.ad.callback;

import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;

/**
 * Events of a banner shown for the game.
 */
public interface IBannerListener {
    void onAdClicked();

    void onAdClosed();

    void onAdShow(BannerAdResult result);

    void onAdShowFail(int code, String message);
}
