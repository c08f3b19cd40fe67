/*
 * Params are kept in insertion order, and enqueue runs execute on a shared pool of two daemon
 * threads, so at most two requests are in flight and the rest wait. execute builds the address
 * from url plus the encoded query and opens a connection with 10 s connect and read timeouts.
 * Every outcome becomes a NetResponse. The callback is chosen by whether a body was parsed, so a
 * 2xx reply with invalid JSON is reported as a failure.
 */
package com.ss.union.game.sdk.infra.net.http.client.call;

import com.ss.union.game.sdk.infra.net.http.client.response.NetResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET request with query params: {@link #enqueue} sends it on a network thread, parses the JSON
 * reply and tells the callback there. A failure carries the HTTP code, or the exception's message
 * when no usable answer came (code -1 when none came at all).
 */
public class NetRequest implements NetCall {
    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "NetClient");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public NetRequest(String url) {
        this.url = url;
    }

    /**
     * A repeated key replaces the earlier value but keeps its first position, since LinkedHashMap
     * keeps insertion order on overwrite.
     */
    public NetRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public NetRequest addIntParam(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public void enqueue(final NetCallback callback) {
        EXECUTOR.execute(() -> {
            NetResponse<JSONObject, NetRequest> response = execute();
            if (response.body != null) {
                callback.onSuccess(this, response);
            } else {
                callback.onFailure(this, response);
            }
        });
    }

    private NetResponse<JSONObject, NetRequest> execute() {
        // Stays -1 when the exception comes before getResponseCode, such as a malformed address or
        // a connect timeout.
        int code = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + query()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            code = connection.getResponseCode();
            // Non-2xx replies are never read; the null body makes enqueue report a failure with
            // the HTTP code.
            if (code < 200 || code >= 300) {
                return new NetResponse<>(code, connection.getResponseMessage(), null);
            }
            JSONObject body = new JSONObject(read(connection.getInputStream()));
            return new NetResponse<>(code, connection.getResponseMessage(), body);
        } catch (Exception e) {
            return new NetResponse<>(code, e.getMessage(), null);
        } finally {
            // disconnect runs on every path, including the early return and the exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String query() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The first param opens with ? and the later ones join with &, so two params give
            // ?a=1&b=2, and no params leave the address unchanged; a null key or value makes
            // encode throw, which execute reports as a failure.
            query.append(query.length() == 0 ? "?" : "&")
                 .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                 .append('=')
                 .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws Exception {
        // try-with-resources closes the stream, and all bytes are decoded as UTF-8 at the end, so
        // a multi-byte character split across two 8192-byte reads stays whole.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}
