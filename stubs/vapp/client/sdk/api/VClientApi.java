package vapp.client.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.playgame.buyout.chapterad.bean.MmyAppInfo;

/**
 * Stand-in for the companion app's client library (the companion app is another program): what
 * the client tells about the companion app once {@link VClient#connect} has connected to it. The
 * app info comes from PackageManager; before a connection, or when the companion app is not
 * installed, it is "not available".
 */
public class VClientApi {
    private static Context context;
    private static String pkg;

    /**
     * Connects to the package when it is installed; otherwise forgets any earlier connection.
     */
    static boolean attach(Context appContext, String companionPkg) {
        if (readPackageInfo(appContext, companionPkg) != null) {
            context = appContext;
            pkg = companionPkg;
            return true;
        }
        context = null;
        pkg = null;
        return false;
    }

    public static boolean isAvailable() {
        return readPackageInfo(context, pkg) != null;
    }

    /**
     * @return the companion app's info, or null when it is not available
     */
    public static MmyAppInfo getAppInfo() {
        PackageInfo info = readPackageInfo(context, pkg);
        if (info == null) {
            return null;
        }
        CharSequence label = info.applicationInfo == null
                ? null : info.applicationInfo.loadLabel(context.getPackageManager());
        return new MmyAppInfo(label == null ? pkg : label.toString(), info.versionName, info.versionCode);
    }

    /**
     * @return the companion app's version name, or null when it is not available
     */
    public static String getAppVersion() {
        PackageInfo info = readPackageInfo(context, pkg);
        return info == null ? null : info.versionName;
    }

    /**
     * Banners shown by the companion app are closed there; outside it there is no such banner, so
     * there is nothing to close here.
     */
    public static void closeBanner(Activity activity, String requestId) {
    }

    private static PackageInfo readPackageInfo(Context appContext, String companionPkg) {
        if (appContext == null || companionPkg == null) {
            return null;
        }
        try {
            return appContext.getPackageManager().getPackageInfo(companionPkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
