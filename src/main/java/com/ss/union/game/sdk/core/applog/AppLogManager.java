/*
 * One instance holds at most one listener: each register replaces the previous, and
 * getAbConfigGetListener returns null until the first register.
 */
package com.ss.union.game.sdk.core.applog;

/**
 * Keeps the AB-config listener the game registers.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    private AppLogAbConfigGetListener abConfigGetListener;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        this.abConfigGetListener = listener;
    }

    public AppLogAbConfigGetListener getAbConfigGetListener() {
        return abConfigGetListener;
    }
}
