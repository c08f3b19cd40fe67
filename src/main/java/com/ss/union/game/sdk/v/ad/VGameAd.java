/*
 * Entry point of the ad module. getAdService hands back the service from AdServiceProvider. init
 * starts a connection to the client, runs AdInitHelper, and prepares the request cache. The
 * connect callback ignores its code and message and only logs client app info when the client API
 * reports it is available. AdInitHelper and the cache setup run right after connect is called, not
 * from its callback.
 */
package com.ss.union.game.sdk.v.ad;

import android.content.Context;

import com.playgame.buyout.chapterad.bean.MmyAppInfo;
import com.ss.union.game.sdk.v.ad.cache.AdRequestCache;
import com.ss.union.game.sdk.v.ad.client.VAppConnector;
import com.ss.union.game.sdk.v.ad.utils.AdInitHelper;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.commission.ad.service.IVGameAdService;
import com.ss.union.game.sdk.commission.ad.service.AdServiceProvider;

import vapp.client.sdk.api.VClient;
import vapp.client.sdk.api.VClientApi;

public class VGameAd {
    public static IVGameAdService getAdService() {
        return AdServiceProvider.getService();
    }

    public static void init(Context context) {
        new VAppConnector(0).connect(context, new VClient.ConnectCallback() {
            @Override
            public void onResult(int code, String message) {
                if (VClientApi.isAvailable()) {
                    printVAppInfo();
                }
            }
        });
        // Runs whether or not the connection has succeeded yet, since it sits outside the
        // callback.
        AdInitHelper.init(context);

        // 初始化请求缓存
        AdRequestCache.getInstance().init();
    }

    private static void printVAppInfo() {
        // Catching Throwable confines any failure while reading app info, including errors from
        // the client library, to a log line inside the connect callback.
        try {
            MmyAppInfo mmyAppInfo = VClientApi.getAppInfo();
            if (mmyAppInfo != null) {
                SdkLogger.log("v app info：" + mmyAppInfo.getName() + " VersionName " + mmyAppInfo.getVersionName() + " VersionCode " + mmyAppInfo.getVersionCode());
            } else {
                SdkLogger.log("get v app info null");
            }
        } catch (Throwable t) {
            SdkLogger.log("get v app info fail " + t.getMessage());
        }
    }
}
