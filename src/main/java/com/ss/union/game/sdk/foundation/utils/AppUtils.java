/*
 * Asks the package manager of the held context for the package; a missing package surfaces as
 * NameNotFoundException and becomes false, as do an empty name and no stored context.
 */
package com.ss.union.game.sdk.foundation.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Questions about the apps on the device.
 */
public class AppUtils {

    public static boolean isAppInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg) || ContextHolder.getContext() == null) {
            return false;
        }
        try {
            ContextHolder.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
