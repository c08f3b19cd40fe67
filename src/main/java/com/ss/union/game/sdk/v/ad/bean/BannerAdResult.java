package com.ss.union.game.sdk.v.ad.bean;

import com.ss.union.game.sdk.base.util.log.LogUtil;
import com.ss.union.game.sdk.base.util.ActivityHelper;

import vapp.client.sdk.api.VClientApi;

public class BannerAdResult {
    public int location;
    public String requestId;

    public void close() {
        LogUtil.log("closeBanner");
        // The banner is picked by requestId; the activity passed is whichever is on top when close
        // is called.
        VClientApi.closeBanner(ActivityHelper.getTopActivity(), requestId);
    }
}
