/*
 * The fields are final and set once by NetRequest.execute; a null body is what marks a call as
 * failed, and code is -1 when no response code was read.
 */
package com.ss.union.game.sdk.infra.net.http.client.response;

/**
 * How a call ended: the HTTP code and message (or, when no answer came, the exception's message) and,
 * on success, the parsed body.
 *
 * @param <B> the body's type
 * @param <R> the type of the request it answers
 */
public class NetResponse<B, R> {
    public final B body;
    private final int code;
    private final String message;

    public NetResponse(int code, String message, B body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
