/*
 * All state is static and shared by every caller. init() may run more than once: the ad module
 * starts only on the first run, but ids are made again and both the given callback and every added
 * one are told each time. This class only ever calls onInitSuccess, never onInitFailed.
 * addInitCallback before success waits for the next init(); after success it answers at once.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.service.config.SdkConfig;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.foundation.utils.ContextHolder;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.v.ad.VGameAd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Runs SDK init: keeps the application context, tracks activities, loads the settings, starts the
 * ad module, then reports success with ids made on this device.
 */
public class SdkInitProvider {
    private static final String PREFS = "lg_sdk_init";
    /**
     * Callbacks stay here after being called, so each later init() reports to them again.
     */
    private static final List<LGSdkInitCallback> callbacks = new ArrayList<>();
    private static boolean initSuccess;
    private static boolean adModuleStarted;
    /**
     * Order deviceID, installID, ssID, uuID, as onInitSuccess takes them; null until the first
     * init().
     */
    private static String[] ids;

    public static void init(Context context, LGSdkInitCallback callback) {
        // Must come first: every step below reads the context through ContextHolder.
        ContextHolder.init(context);
        Context app = ContextHolder.getContext();
        // Passes the held context when it is an Application and the given context when it is an
        // Activity; otherwise null for either.
        ActivityHelper.init(app instanceof Application ? (Application) app : null,
                context instanceof Activity ? (Activity) context : null);
        SdkLogger.info("SdkInitProvider", "settings loaded, server " + SdkConfig.get("server_url"));
        // Keeps a repeated init() from starting the ad module twice.
        if (!adModuleStarted) {
            adModuleStarted = true;
            VGameAd.init(context);
        }
        ids = makeIds(app);
        initSuccess = true;
        if (callback != null) {
            callback.onInitSuccess(ids[0], ids[1], ids[2], ids[3]);
        }
        // Iterates a copy, so a callback that calls addInitCallback does not change the list
        // mid-loop and cause a ConcurrentModificationException; such a callback is answered at
        // once by addInitCallback since initSuccess is already true.
        for (LGSdkInitCallback added : new ArrayList<>(callbacks)) {
            added.onInitSuccess(ids[0], ids[1], ids[2], ids[3]);
        }
    }

    /**
     * A callback added after success is called at once.
     */
    public static void addInitCallback(LGSdkInitCallback callback) {
        if (callback == null) {
            return;
        }
        // Added even after success, so it also hears later inits.
        callbacks.add(callback);
        if (initSuccess) {
            callback.onInitSuccess(ids[0], ids[1], ids[2], ids[3]);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * deviceID is ANDROID_ID (else an id made once, like the install id); installID is made once and
     * kept; ssID is new for each init; uuID is derived from the first two.
     */
    private static String[] makeIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String installId = keptId(prefs, "install_id");
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null or empty; isEmpty covers both.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = keptId(prefs, "device_id");
        }
        // A name-based (version 3) UUID of the two ids joined, so it stays the same while both do;
        // a new ANDROID_ID or cleared prefs gives a new one.
        String uuId = UUID.nameUUIDFromBytes((deviceId + installId).getBytes()).toString();
        return new String[]{deviceId, installId, UUID.randomUUID().toString(), uuId};
    }

    private static String keptId(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() updates the in-memory prefs at once and writes to disk in the background, so
            // the next read already sees the id.
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
