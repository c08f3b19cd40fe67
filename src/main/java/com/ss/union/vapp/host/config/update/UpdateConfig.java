/*
 * Gives one shared accessor for the companion app's update target, which it reads from the SDK
 * settings on every call rather than keeping a copy.
 */
package com.ss.union.vapp.host.config.update;

import com.ss.union.game.sdk.common.service.config.SdkConfig;

/**
 * Where the companion app's update is got, from the settings ("update_target").
 */
public class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    private UpdateConfig() {
    }

    public String getUpdateTarget() {
        return SdkConfig.get("update_target");
    }
}
