/*
 * No separator is added: the path is appended exactly as given to the server_url setting.
 */
package com.ss.union.game.sdk.internal.network.url;

import com.ss.union.game.sdk.common.service.config.SdkConfig;

/**
 * Builds server addresses: the server address from the settings followed by a path.
 */
public class PathBuilder {

    public static String build(String path) {
        return SdkConfig.get("server_url") + path;
    }
}
