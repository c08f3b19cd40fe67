package com.ss.union.game.sdk.core.applog;

/**
 * Listens for the AB config.
 */
public interface AppLogAbConfigGetListener {
}
