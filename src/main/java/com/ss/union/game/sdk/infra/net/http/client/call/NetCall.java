package com.ss.union.game.sdk.infra.net.http.client.call;

/**
 * One HTTP call, as handed back to its {@link NetCallback}.
 */
public interface NetCall {
}
