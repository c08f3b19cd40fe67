/*
 * The three public methods differ only in the settings key. open uses the given activity, or else
 * the top one that ActivityHelper tracks. It then starts a view intent on the address SdkConfig
 * returns for that key.
 */
package com.ss.union.game.sdk.module.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.common.service.config.SdkConfig;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;

/**
 * Opens the protocol pages whose addresses the settings give; a null activity means the top one.
 */
public class ProtocolHelper {

    public static void openUserProtocol(Activity activity) {
        open(activity, "user_protocol_url");
    }

    public static void openIdentifyProtocol(Activity activity) {
        open(activity, "identify_protocol_url");
    }

    public static void openPrivacyProtocol(Activity activity) {
        open(activity, "privacy_protocol_url");
    }

    private static void open(Activity activity, String key) {
        Activity from = activity != null ? activity : ActivityHelper.getTopActivity();
        // With no live tracked activity, the open is logged and dropped.
        if (from == null) {
            SdkLogger.warn("ProtocolHelper", "no activity to open " + key);
            return;
        }
        from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SdkConfig.get(key))));
    }
}
