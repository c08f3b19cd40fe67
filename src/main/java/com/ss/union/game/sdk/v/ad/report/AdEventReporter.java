/*
 * Sends ad funnel events through EventReporter, each with a map built for that call. Several
 * events add is_in_v from VirtualEnv. reportAdRequest and reportRewardUnlock also send a fallback
 * event when not in the virtual environment, so one call can produce two events.
 */
package com.ss.union.game.sdk.v.ad.report;

import com.ss.union.game.sdk.common.service.env.VirtualEnv;
import com.ss.union.game.sdk.common.service.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {
    public static void reportFallbackAdShow() {
        // Sent with an empty parameter map.
        EventReporter.report("mmy_sdk_fallbackAds_show_ads", new HashMap<String, String>());
    }

    public static void reportAdRequest(int adStyle) {
        // Read once so the reported flag and the fallback branch below always agree.
        boolean isVirtual = VirtualEnv.isInVirtual();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_style", adStyle + "");
        params.put("is_in_v", isVirtual + "");
        EventReporter.report("vapp_sdk_ad_request", params);

        // Outside the virtual environment, a request is also counted as a fallback ad show.
        if (!isVirtual) {
            reportFallbackAdShow();
        }
    }

    public static void reportAdCacheInit(int adStyle, String interfaceName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_type", adStyle + "");
        params.put("msg", interfaceName);
        EventReporter.report("mmy_sdk_ad_cache_request_init", params);
    }

    public static void reportRewardUnlock(int adStyle, boolean reward, String result) {
        boolean isVirtual = VirtualEnv.isInVirtual();
        Map<String, String> params = new HashMap<String, String>();
        params.put("reward_ad_style", adStyle + "");
        // "success" when reward is true, otherwise the result text; reward false with result
        // "close" gives "close".
        params.put("ads_show", reward ? "success" : result);
        // Yields lowercase "true" or "false", unlike the uppercase "TRUE" or "FALSE" in
        // reportFallbackBackToGame.
        params.put("ads_reward", reward + "");
        params.put("is_in_v", isVirtual + "");
        EventReporter.report("vapp_sdk_unlock", params);

        // Outside the virtual environment, also sends the back-to-game event with the same reward
        // and result.
        if (!isVirtual) {
            reportFallbackBackToGame(reward, result);
        }
    }

    public static void reportGiveUpReward(String result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("giveupreward_click", result);
        // The environment is read at call time, not cached.
        params.put("is_in_v", VirtualEnv.isInVirtual() + "");
        EventReporter.report("mmy_sdk_giveupreward", params);
    }

    public static void reportFallbackBackToGame(boolean reward, String result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ads_show", reward ? "success" : result);
        // Uppercase flag, for example reward true gives "TRUE".
        params.put("ads_reward", (reward ? "TRUE" : "FALSE"));
        EventReporter.report("mmy_sdk_fallbackAds_ad_back_to_game", params);
    }

    public static void reportAdNoNetTipsShow(int adStyle) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_type", adStyle + "");
        EventReporter.report("mmy_sdk_ad_no_net_tips_show", params);
    }

    public static void reportAdFail(String result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("adfail_click", result);
        params.put("is_in_v", VirtualEnv.isInVirtual() + "");
        EventReporter.report("mmy_sdk_adfail", params);
    }
}
