/*
 * Asks ActivityHelper on every call; simple names drop the package, so same-named activities in
 * different packages give the same scene name.
 */
package com.ss.union.game.sdk.core.util;

import android.app.Activity;

import com.ss.union.game.sdk.shared.utils.ActivityHelper;

/**
 * Facts about the running game.
 */
public class AppInfoHelper {

    /**
     * The screen the game is on: the top activity's simple name, empty when there is none.
     */
    public static String getSceneName() {
        Activity activity = ActivityHelper.getTopActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }
}
