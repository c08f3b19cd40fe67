/*
 * Records redemption-code events by building a fresh string map for each call and sending it
 * through EventReporter under one fixed event name. reportRequest sends the request value read
 * from SdkConfig.Holder. The other three methods set code_result to success, fail or receive_fail.
 * The two failure methods also add the numeric error code as text. No state is shared, so the
 * methods can be called in any order.
 */
package com.ss.union.game.sdk.redemptionCode.report;

import com.ss.union.game.sdk.common.service.config.SdkConfig;
import com.ss.union.game.sdk.common.service.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class CodeReporter {
    private static final String EVENT_NAME = "ohayoo_sdk_code";
    public static final String KEY_REQUEST = "code_request";
    public static final String KEY_RESULT = "code_result";
    public static final String VALUE_SUCCESS = "code_success";
    public static final String VALUE_FAIL = "code_fail";
    public static final String VALUE_RECEIVE_FAIL = "receive_fail";
    public static final String KEY_ERROR = "code_error";

    public static void reportRequest() {
        // Goes into the map unchanged, so the event carries whatever request value the config
        // holds at call time.
        String request = SdkConfig.Holder.getCodeRequest();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_REQUEST, request);
        EventReporter.report(EVENT_NAME, hashMap);
    }

    public static void reportFail(int errCode) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_RESULT, VALUE_FAIL);
        // Concatenating with an empty string turns the int into decimal text, for example -3
        // becomes "-3".
        hashMap.put(KEY_ERROR, errCode + "");
        EventReporter.report(EVENT_NAME, hashMap);
    }

    public static void reportSuccess() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_RESULT, VALUE_SUCCESS);
        EventReporter.report(EVENT_NAME, hashMap);
    }

    public static void reportReceiveFail(int errCode) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_RESULT, VALUE_RECEIVE_FAIL);
        // Same encoding as reportFail; only the code_result value differs.
        hashMap.put(KEY_ERROR, errCode + "");
        EventReporter.report(EVENT_NAME, hashMap);
    }

}
