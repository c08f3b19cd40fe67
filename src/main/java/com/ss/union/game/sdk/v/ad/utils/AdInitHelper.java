/*
 * Only forwards the context to VPackageUtils.initMmyPkg; no other setup happens here.
 */
package com.ss.union.game.sdk.v.ad.utils;

import android.content.Context;

import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;

/**
 * Prepares the ad module: picks the companion app's package the ads talk to.
 */
public class AdInitHelper {

    public static void init(Context context) {
        VPackageUtils.initMmyPkg(context);
    }
}
