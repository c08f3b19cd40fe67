/*
 * Holds the package name used for keep-alive communication, with helpers about that package.
 * initMmyPkg asks PackageManager which activities answer a fixed intent action. If there are
 * results and none of them is the default package, the first result replaces the static mmyPkg.
 * getMmyPkg, isInstallVApp and KeepAliveManager all read this shared value, so they see the
 * default until initMmyPkg has run. is64Abi inspects an APK's zip entries for native library
 * folders.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.RequiresApi;

import com.ss.union.game.sdk.foundation.utils.AppUtils;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 摸摸鱼包名助手
 */
public class VPackageUtils {
    private static String mmyPkg = "com.playgame.havefun";

    private static final String TAG = "VPackageUtils";

    /**
     * 获取对应intent能打开mmyapp的uri对应包名们
     *
     * @param context 上下文
     */
    public static List<String> getAllMmyPkg(Context context) {
        // The result is never null. It stays empty when context or its PackageManager is null, and
        // it keeps any names added before an exception.
        List<String> allMmyPkg = new ArrayList<>();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                            new Intent("momoyu.intent.ad.MmyAdActivity")
                            , PackageManager.MATCH_DEFAULT_ONLY);
                    SdkLogger.info(TAG, "allMmyPkg = " + resolveInfos);
                    // Each ResolveInfo adds one entry, so a package with several matching
                    // activities appears more than once.
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        allMmyPkg.add(resolveInfo.activityInfo.packageName);
                        SdkLogger.info(TAG, resolveInfo.activityInfo.packageName);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return allMmyPkg;
            }
        }
        // Reached only when context or its PackageManager is null, and logs which one.
        SdkLogger.warn(TAG, "activity == null " + (context == null));
        if (context != null) {
            SdkLogger.warn(TAG, "activity.getPackageManager() == null " + (context.getPackageManager() == null));
        }
        return allMmyPkg;
    }

    public static void initMmyPkg(Context context) {
        List<String> allMmyPkg = getAllMmyPkg(context);
        // For example, results [p1, p2] without the default package set mmyPkg to p1. Results that
        // include the default package, or an empty list, leave mmyPkg unchanged.
        if (allMmyPkg != null && !allMmyPkg.isEmpty() && !allMmyPkg.contains("com.playgame.havefun")) {
            mmyPkg = allMmyPkg.get(0);
        }
        SdkLogger.info(TAG, "多包共存时通信包 MmyPkg" + mmyPkg);
    }

    public static String getMmyPkg() {
        return mmyPkg;
    }

    /**
     * 检测vapp是否支持对应abi
     *
     * @param apkFile 需要检测安装包
     * @return 是否支持
     */
    @RequiresApi(api = 19)
    public static boolean is64Abi(File apkFile) {
        // try-with-resources closes the zip, and any exception while opening or reading it returns
        // false, the same answer as finding a 32-bit library folder.
        try (ZipFile zip = new ZipFile(apkFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // Any entry path containing "lib/armeabi" gives false, which also covers
                // "lib/armeabi-v7a". The method returns true only if the package reads and no such
                // entry is found.
                if (name.contains("lib/armeabi") || name.contains("lib/armeabi-v7a")) {
                    return false;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    // 检测v包是否安装
    public static boolean isInstallVApp() {
        // Checks whichever package is current in mmyPkg, so the answer depends on whether
        // initMmyPkg has already replaced the default.
        return AppUtils.isAppInstalled(getMmyPkg());
    }
}
