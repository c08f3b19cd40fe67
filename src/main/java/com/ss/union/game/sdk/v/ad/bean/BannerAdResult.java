/*
 * Holds a shown banner's location and request id. close asks the client API to close the banner
 * with that id on the current top activity.
 */
package com.ss.union.game.sdk.v.ad.bean;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;

import vapp.client.sdk.api.VClientApi;

public class BannerAdResult {
    public int location;
    public String requestId;

    public void close() {
        SdkLogger.log("closeBanner");
        // requestId must be the value the banner was shown with, or the client has nothing to
        // match.
        VClientApi.closeBanner(ActivityHelper.getTopActivity(), requestId);
    }
}
