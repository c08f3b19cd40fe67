/*
 * Holds the server path for extra ad requests, built by PathBuilder.
 */
package com.ss.union.game.sdk.f.a.ad;

import com.ss.union.game.sdk.internal.network.url.PathBuilder;

class ExtraAdUrls {

    public static final String EXTRA_AD_PATH = PathBuilder.build("/game_sdk/light_game/ad/extra_ad");
}
