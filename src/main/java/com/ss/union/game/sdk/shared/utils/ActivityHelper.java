/*
 * Keeps a list ordered from oldest to most recently created or resumed, updated by lifecycle
 * callbacks that init registers on the application. getTopActivity walks from the end and skips
 * finishing or destroyed entries. So it can return an older activity while the newest one is
 * closing, and null when none is left. Activities seen before init are tracked only when passed as
 * current.
 */
package com.ss.union.game.sdk.shared.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities; the last resumed or created one is the top activity.
 */
public class ActivityHelper {
    private static final List<Activity> activities = new ArrayList<>();
    private static Application tracked;

    public static void init(Application application, Activity current) {
        if (current != null) {
            moveToTop(current);
        }
        // The tracked check stops a second init with the same application from registering the
        // callbacks twice; a different application gets them too.
        if (application != null && application != tracked) {
            tracked = application;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Dropping destroyed activities keeps the list from growing with every
                    // activity the app opens.
                    activities.remove(activity);
                }
            });
        }
    }

    private static void moveToTop(Activity activity) {
        // Removing first keeps each activity in the list once: with A and B tracked, resuming A
        // gives B, A.
        activities.remove(activity);
        activities.add(activity);
    }

    public static Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isPortrait(Activity activity) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void finishAllActivities() {
        // A copy is iterated so that changes to the list cannot break the loop; the clear
        // afterwards also forgets activities whose destroy callback has not yet run.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Application.ActivityLifecycleCallbacks with every method empty, to override only what is needed.
     */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
