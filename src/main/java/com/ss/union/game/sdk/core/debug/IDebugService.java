package com.ss.union.game.sdk.core.debug;

/**
 * Debug helpers of the SDK.
 */
public interface IDebugService {
}
