/*
 * All three lookups go through getIdentifier in the held context's package. On Android a name with
 * no matching resource gives 0 rather than an exception, so callers must check for 0.
 */
package com.ss.union.game.sdk.shared.utils;

import android.content.Context;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;

/**
 * Looks resource ids up by name in the app's package.
 */
public class ResourceUtils {

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    private static int getIdentifier(String name, String type) {
        Context context = ContextHolder.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
