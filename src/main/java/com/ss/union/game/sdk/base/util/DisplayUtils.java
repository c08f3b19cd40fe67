/*
 * All three read the current DisplayMetrics through ContextHolder's context on every call, so that
 * context must be set first.
 */
package com.ss.union.game.sdk.base.util;

import android.util.DisplayMetrics;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;

/**
 * dp to pixels, and the screen's size in pixels.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }
}
