/*
 * Portrait banner-ad detail page, chosen by AdBannerDetailController.start on Android versions
 * other than 8.0. It sets the portrait layout before building the controller, because init looks
 * up views in this activity. On destroy it releases the controller, which clears the shared
 * listener.
 */
package com.ss.union.game.sdk.v.vad.ad.banner.detail;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;

/**
 * 竖屏banner广告详情页
 */
public class AdBannerDetailPortraitActivity extends Activity {

    private AdBannerDetailController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLogger.log("VGameAdBannerDetail PortraitActivity show");
        setContentView(ResourceUtils.getLayoutId("v_activity_ad_banner_ad_detail_portrait"));

        controller = new AdBannerDetailController(this, "VGameAdBannerDetailV");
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
