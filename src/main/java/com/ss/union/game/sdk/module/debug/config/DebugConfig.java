/*
 * Read once when the class loads; parseBoolean gives false for anything but "true" in any case,
 * null included.
 */
package com.ss.union.game.sdk.module.debug.config;

import com.ss.union.game.sdk.common.service.config.SdkConfig;

/**
 * The debug flag, from the settings.
 */
public class DebugConfig {
    public static boolean isDebug = Boolean.parseBoolean(SdkConfig.get("debug"));
}
