/*
 * Finds the platform's status_bar_height dimension by name at run time through getIdentifier, with
 * ContextHolder's context; getIdentifier gives 0 when the name is absent.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.res.Resources;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;

/**
 * Screen facts.
 */
public class ScreenUtils {

    /**
     * The status bar's height in pixels, 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = ContextHolder.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
