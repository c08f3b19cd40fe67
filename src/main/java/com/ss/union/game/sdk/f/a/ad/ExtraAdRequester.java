/*
 * Requests a single extra ad from a fixed server path and passes the first game in the reply back
 * through a Callback. request builds the query from source, a count of 1 and each non-null entry
 * of extras. It remembers the "reason" extra so it can be copied onto the resulting AdModel. The
 * enqueued NetCallback sends onSuccess and onFailure to typed helpers. Each helper calls the super
 * implementation first and only then the caller's callback. A network failure and an unparseable
 * reply both report the same error code, with different messages.
 */
package com.ss.union.game.sdk.f.a.ad;

import android.util.Log;

import com.ss.union.game.sdk.infra.net.NetClient;
import com.ss.union.game.sdk.infra.net.http.client.call.NetCall;
import com.ss.union.game.sdk.infra.net.http.client.call.NetCallback;
import com.ss.union.game.sdk.infra.net.http.client.call.NetRequest;
import com.ss.union.game.sdk.infra.net.http.client.response.NetResponse;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraAdRequester {

    public static void request(String source, Map<String, String> extras, final Callback callback) {
        final NetRequest request = NetClient.create(ExtraAdUrls.EXTRA_AD_PATH)
                                            .addParam("source", source)
                                            .addIntParam("count", 1);
        String reason = "";
        // With null or empty extras nothing is added, and reason keeps its initial value.
        if (extras != null && extras.size() > 0) {
            Set<Map.Entry<String, String>> entries = extras.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry != null) {
                    request.addParam(entry.getKey(), entry.getValue());
                    if ("reason".equals(entry.getKey())) {
                        reason = entry.getValue();
                    }
                }
            }
        }
        // The value is copied to a final local so the anonymous callback below can read it.
        final String finalReason = reason;

        request.enqueue(new NetCallback() {
            @Override
            public void onSuccess(NetCall call, NetResponse response) {
                handleSuccess((NetRequest)call, response);
            }

            public void handleFailure(NetRequest call, NetResponse<JSONObject, NetRequest> response) {
                // Super runs before the caller's callback, whether or not a callback was supplied.
                super.onFailure(call, response);
                if (callback != null) {
                    callback.onError(162701201, "net error, " + response.getCode() + "_" + response.getMessage());
                }
            }

            public void handleSuccess(NetRequest call, NetResponse<JSONObject, NetRequest> response) {
                super.onSuccess(call, response);
                if (callback != null) {
                    try {
                        JSONObject body = response.body;
                        // Missing data throws from getJSONObject, and missing games makes array
                        // null, so the next line throws. An empty games array also throws. Each of
                        // these is caught below and reported as a parse failure.
                        JSONArray array = body.getJSONObject("data").optJSONArray("games");
                        // Only the first game is used, which matches the count of 1 sent with the
                        // request.
                        JSONObject json = array.getJSONObject(0);
                        AdModel adModel = new AdModel(json);
                        adModel.setReason(finalReason);
                        callback.onSuccess(adModel);
                    } catch (Throwable e) {
                        if (callback != null) {
                            // The full stack trace is appended to the message, so the error string
                            // can be long.
                            callback.onError(162701201, "parse response fail " + Log.getStackTraceString(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetCall call, NetResponse response) {
                handleFailure((NetRequest)call, response);
            }
        });
    }

    /**
     * Exactly one of the two methods is called per request, and only when a callback was passed.
     */
    public interface Callback {

        void onError(int code, String error);

        void onSuccess(AdModel data);
    }
}
