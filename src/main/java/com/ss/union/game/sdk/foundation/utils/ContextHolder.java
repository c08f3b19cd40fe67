/*
 * init keeps the application context, or the given one when that is null; a null argument leaves
 * the stored value alone, and getContext returns null before any init.
 */
package com.ss.union.game.sdk.foundation.utils;

import android.content.Context;

/**
 * Keeps the application context that SDK init is given.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
