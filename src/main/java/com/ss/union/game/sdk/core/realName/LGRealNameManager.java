package com.ss.union.game.sdk.core.realName;

/**
 * Real-name verification of the SDK.
 */
public interface LGRealNameManager {
}
