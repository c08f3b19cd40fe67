/*
 * Writes keep-alive messages to SdkLogger.info under one fixed tag.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

/**
 * 保活日志打印
 */
public class KeepAliveLogger {

    public static void log(String message) {
        SdkLogger.info("KeepVAlive", message);
    }
}
