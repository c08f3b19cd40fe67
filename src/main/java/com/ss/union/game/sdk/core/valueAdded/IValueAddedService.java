package com.ss.union.game.sdk.core.valueAdded;

/**
 * Value-added services of the SDK.
 */
public interface IValueAddedService {
}
