/*
 * show() hands the work to ThreadUtils.runOnUiThread and builds the toast inside that runnable,
 * with ContextHolder's context as it is when the runnable runs.
 */
package com.ss.union.game.sdk.base.util;

import android.widget.Toast;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;
import com.ss.union.game.sdk.foundation.utils.ThreadUtils;

/**
 * Shows short toasts on the main thread.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /**
     * text is final so the runnable can capture it.
     */
    public void show(final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
