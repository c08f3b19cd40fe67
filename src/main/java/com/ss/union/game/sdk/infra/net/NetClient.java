/*
 * Only wraps the address in a new NetRequest; params are added and sending happens on that object.
 */
package com.ss.union.game.sdk.infra.net;

import com.ss.union.game.sdk.infra.net.http.client.call.NetRequest;

/**
 * The SDK's HTTP client: makes requests to an address, which are sent with {@link NetRequest#enqueue}.
 */
public class NetClient {

    public static NetRequest create(String url) {
        return new NetRequest(url);
    }
}
