/*
 * Wraps LayoutInflater.inflate so any exception is logged as a warning and turned into null, which
 * callers must check; with attach true, a successful call returns the parent, not the new view.
 */
package com.ss.union.game.sdk.core.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Inflates a layout; null when inflating fails.
     */
    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach) {
        try {
            return inflater.inflate(layoutId, parent, attach);
        } catch (Exception e) {
            SdkLogger.warn("ViewUtils", "inflate fail " + e.getMessage());
            return null;
        }
    }
}
