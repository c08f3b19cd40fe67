package com.ss.union.game.sdk.shared.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

/**
 * Opens an address (a store page, a web page) from the top activity.
 */
public class AppJumpUtils {
    private static final String TAG = "AppJumpUtils";

    public static void jump(String target) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        try {
            ActivityHelper.getTopActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLogger.warn(TAG, "nothing opens " + target);
        }
    }
}
