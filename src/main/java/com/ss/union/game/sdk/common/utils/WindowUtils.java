/*
 * Reads the display cutout from the decor view's root window insets; cutouts exist only from API
 * 28 (P), and the insets are null until the decor view is attached, and in both cases the answer
 * is false.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Window facts.
 */
public class WindowUtils {

    /**
     * Whether the window has a cutout at the top, so content there needs the status bar's margin.
     */
    public static boolean needStatusBarMargin(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }
}
