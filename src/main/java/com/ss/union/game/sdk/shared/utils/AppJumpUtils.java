/*
 * Starts a view intent for the target address from whatever activity ActivityHelper reports as
 * top.
 */
package com.ss.union.game.sdk.shared.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens an address (a store page, a web page) from the top activity.
 */
public class AppJumpUtils {

    public static void jump(String target) {
        ActivityHelper.getTopActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }
}
