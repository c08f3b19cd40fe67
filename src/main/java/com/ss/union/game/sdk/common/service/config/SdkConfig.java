/*
 * The static block loads the file from the classpath root the first time the class is used. If it
 * is missing or unreadable, class initialisation fails, and every later use of SdkConfig fails
 * with it.
 */
package com.ss.union.game.sdk.common.service.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from sdk_config.properties, which ships with the main code.
 */
public class SdkConfig {
    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = SdkConfig.class.getResourceAsStream("/sdk_config.properties")) {
            // A missing file gives a null stream; load then throws, and the catch turns that into
            // the IllegalStateException.
            SETTINGS.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("sdk_config.properties not readable", e);
        }
    }

    public static String get(String key) {
        // Absent keys give an empty string, never null.
        return SETTINGS.getProperty(key, "");
    }

    public static class Holder {
        public static String getCodeRequest() {
            return get("code_request");
        }
    }
}
