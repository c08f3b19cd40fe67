/*
 * Landscape banner-ad detail page that AdBannerDetailController.start chooses only on Android 8.0.
 * It uses the same layout and tag as AdBannerDetailLandscapeActivity. The layout is set before
 * controller.init so the views can be found, and onDestroy releases the controller's shared
 * listener.
 */
package com.ss.union.game.sdk.v.vad.ad.banner.detail;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;

/**
 * Android26横屏banner广告详情页
 */
public class AdBannerDetailLandscapeActivity26 extends Activity {

    private AdBannerDetailController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLogger.log("VGameAdBannerDetail Landscape Activity 26 show");
        setContentView(ResourceUtils.getLayoutId("v_activity_ad_banner_ad_detail_landscape"));

        controller = new AdBannerDetailController(this, "VGameAdBannerDetailL");
        controller.init(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }
}
