/*
 * show() attaches the fragment through the top activity's FragmentManager, tagged with the
 * fragment's simple class name, and throws IllegalStateException when ActivityHelper has no top
 * activity.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.DialogFragment;

import com.ss.union.game.sdk.shared.utils.ActivityHelper;

/**
 * Shows a dialog fragment on the top activity.
 */
public class DialogLauncher {
    private final DialogFragment fragment;

    public DialogLauncher(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        Activity activity = ActivityHelper.getTopActivity();
        if (activity == null) {
            throw new IllegalStateException("no top activity to show the dialog on");
        }
        fragment.show(activity.getFragmentManager(), fragment.getClass().getSimpleName());
    }
}
