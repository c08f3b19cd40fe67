package com.ss.union.game.sdk.core.glide;

import android.content.Context;

/**
 * Stand-in for the SDK's copy of an image library (Glide 4), which can't be put on a Maven class
 * path (it comes only as AARs). It keeps the entry point the pages call:
 * {@code Glide.with(context)} gives a {@link RequestManager} to start a request with.
 */
public class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        // The context is ignored and each call makes a new manager, unlike Glide, which ties the
        // manager to the context's lifecycle.
        return new RequestManager();
    }
}
