/*
 * Every route ends in start, which launches the activity and logs any failure instead of throwing,
 * so callers never see an exception from opening an ad. openOrDownload prefers the installed
 * game's launch intent and falls back to a view intent on the download address. It pins that
 * intent to the companion package only when both the ad's flag and the install check agree.
 */
package com.ss.union.game.sdk.feature.ad.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.foundation.utils.AppUtils;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;

/**
 * Opens the advertised game when it is installed, else its download link, in the companion app
 * when the ad says so and the companion app is installed, otherwise in a browser.
 */
public class AdDownloadHelper {
    private static final String TAG = "AdDownloadHelper";

    public static boolean isInstalled(AdModel ad) {
        return ad != null && AppUtils.isAppInstalled(ad.getPkgName());
    }

    public static boolean isMmyAd(AdModel ad) {
        return ad != null && ad.isMmyDownload();
    }

    public static void openOrDownload(Activity activity, AdModel ad) {
        if (activity == null || ad == null) {
            return;
        }
        // An installed package without a launcher entry gives a null launch intent, and the code
        // then falls through to the download address instead of giving up.
        if (isInstalled(ad)) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(ad.getPkgName());
            if (launch != null) {
                start(activity, launch);
                return;
            }
        }
        if (TextUtils.isEmpty(ad.getDownloadUrl())) {
            SdkLogger.warn(TAG, "no download url for " + ad.getPkgName());
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getDownloadUrl()));
        // Without setPackage the system picks the handler for the address.
        if (isMmyAd(ad) && VPackageUtils.isInstallVApp()) {
            view.setPackage(VPackageUtils.getMmyPkg());
        }
        start(activity, view);
    }

    public static void openPrivacyPage(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            SdkLogger.warn(TAG, "open fail " + t.getMessage());
        }
    }
}
