/*
 * Reports client-side ad lifecycle events. buildEventParams builds the shared parameter map, and
 * each report method sends a given map under its own fixed event name through EventReporter. The
 * report methods add no keys, so any parameters an event needs must already be in the map, for
 * example from buildEventParams.
 */
package com.ss.union.game.sdk.v.ad.report;

import com.ss.union.game.sdk.common.service.env.VirtualEnv;
import com.ss.union.game.sdk.common.service.event.EventReporter;

import vapp.client.sdk.api.VClientApi;

import java.util.HashMap;
import java.util.Map;

public class AdClientEventReporter {

    // 获取公共参数，广告类型、事件原因、事件原因描述、版本号、即玩类型
    public static Map<String, String> buildEventParams(int adType, String reason, String reasonMsg) {
        // A new map per call, so keys added to one event's map do not leak into another's.
        Map<String, String> params = new HashMap<String, String>();
        // Concatenation turns the int type into text, for example 2 becomes "2".
        params.put("ad_type", adType + "");
        params.put("reason", reason);
        params.put("reason_msg", reasonMsg);
        // Read at build time; concatenation converts the version to text whatever its type.
        params.put("mmy_app_version", VClientApi.getAppVersion() + "");
        // Records the environment as VIRTUAL or DEVICE depending on VirtualEnv at the moment of
        // the call.
        params.put("env", VirtualEnv.isInVirtual() ? "VIRTUAL" : "DEVICE");

        return params;
    }

    // 请求事件
    public static void reportClientAdRequest(Map<String, String> params) {
        EventReporter.report("mmy_sdk_ad_v_client_ad_request", params);
    }

    // 填充事件
    public static void reportClientAdFill(Map<String, String> params) {
        EventReporter.report("mmy_sdk_ad_v_client_ad_fill", params);
    }

    // 失败事件
    public static void reportClientAdLoadFail(Map<String, String> params) {
        EventReporter.report("mmy_sdk_ad_v_client_ad_load_fail", params);
    }

    // 展示事件
    public static void reportClientAdShow(Map<String, String> params) {
        EventReporter.report("mmy_sdk_ad_v_client_ad_show", params);
    }

    // 展示失败事件
    public static void reportClientAdShowFail(Map<String, String> params){
        EventReporter.report("mmy_sdk_ad_v_client_ad_show_fail", params);
    }

    // 点击事件
    public static void reportClientAdClick(Map<String, String> params){
        EventReporter.report("mmy_sdk_ad_v_client_ad_click", params);
    }

    // 关闭事件
    public static void reportClientAdClose(Map<String, String> params){
        EventReporter.report("mmy_sdk_ad_v_client_ad_close", params);
    }

    // 奖励验证事件
    public static void reportClientAdVerify(Map<String, String> params){
        EventReporter.report("mmy_sdk_ad_v_client_ad_verify", params);
    }
}
