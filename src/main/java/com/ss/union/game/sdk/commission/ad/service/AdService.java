/*
 * Lets a game preload and show reward, interstitial and banner ads through one shared AdService
 * instance. Calls made before SDK init succeeds are queued in AdRequestCache and replayed later,
 * one after another. Each show builds a request from a random UUID, the top Activity, the scene
 * name and "game", then hands it to BannerLauncher with an anonymous callback. That callback
 * reports each lifecycle event through AdClientEventReporter, using buildParams to merge the
 * caller's params with per-event keys, and forwards only some events to the caller's listener.
 * Each callback keeps its own startTime so load durations are measured per request.
 */
package com.ss.union.game.sdk.commission.ad.service;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.banner.BannerLauncher;
import com.ss.union.game.sdk.banner.BaseBannerPresenter;
import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter;
import com.ss.union.game.sdk.ad.request.AdRequest;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.ad.request.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.request.RewardAdRequest;
import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.core.util.AppInfoHelper;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.ad.core.loader.interstitial.impl.VInterstitialLoaderImpl;
import com.ss.union.game.sdk.ad.core.loader.reward.impl.VRewardLoaderImpl;
import com.ss.union.game.sdk.v.ad.cache.AdRequestCache;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.error.AdErrorCode;
import com.ss.union.game.sdk.v.ad.helper.AdTypeHelper;
import com.ss.union.game.sdk.v.ad.report.AdClientEventReporter;
import com.ss.union.game.sdk.v.ad.report.AdEventReporter;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Has no fields of its own; all per-request state lives in the anonymous callbacks created by the
 * show methods.
 */
public class AdService implements IVGameAdService {
    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private AdService() {
    }

    /**
     * The instance is created when SingletonHolder is first touched, and JVM class initialization
     * makes that creation happen once even under concurrent first calls.
     */
    public static AdService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void preLoadAd(final int adType) {
        // When init has not succeeded the call is queued and preLoadAd returns; the queued
        // Runnable calls preLoadAd again, which repeats the init check before doing any work.
        if (queueUntilInit(adType, "preLoadAd", new Runnable() {
            @Override
            public void run() {
                preLoadAd(adType);
            }
        })) {
            return;
        }
        // Unlike the show methods, this does not check the top Activity for null before building
        // the request, and the params map is always empty.
        AdRequest request = new AdRequest(UUID.randomUUID().toString(), ActivityHelper.getTopActivity(),
                AppInfoHelper.getSceneName(), "game", new HashMap<String, String>());
        // Reward is checked before interstitial; any other type, banner included, is only logged,
        // since this method has no listener to report to.
        if (AdTypeHelper.isRewardAd(adType)) {
            new VRewardLoaderImpl(request).preload();
        } else if (AdTypeHelper.isInterstitialAd(adType)) {
            new VInterstitialLoaderImpl(request).preload();
        } else {
            logInfo("preLoadAd refused, 分成游戏不支持该广告类型:" + adType);
        }
    }

    @Override
    public void showAd(final int adType, final IAdListener listener) {
        // queueUntilInit returns true when it queued the call, so the negation means the work
        // below runs only once init has succeeded.
        if (!queueUntilInit(adType, "showAd", new Runnable() {
            @Override
            public void run() {
                showAd(adType, listener);
            }
        })) {
            // Passes a fresh empty map, so the client reports for this ad carry only the keys that
            // buildParams adds.
            showAd(adType, new HashMap<String, String>(), listener);
        }
    }

    @Override
    public void showBanner(final int position, final IBannerListener listener) {
        // The banner position is passed where queueUntilInit expects an ad type, so the cache-init
        // report receives the position value.
        if (!queueUntilInit(position, "showBanner", new Runnable() {
            @Override
            public void run() {
                showBanner(position, listener);
            }
        })) {
            // Delegates with an empty params map, in the same way as showAd.
            showBannerAd(position, new HashMap<String, String>(), listener);
        }
    }

    /**
     * Before SDK init has succeeded, queues the call in AdRequestCache and returns true; the queued
     * call, once run, plays the next one.
     */
    private boolean queueUntilInit(int adType, String methodName, final Runnable call) {
        if (VGameCore.isSdkInitSuccess()) {
            return false;
        }
        // Reported only on the queuing path, never when init has already succeeded.
        AdEventReporter.reportAdCacheInit(adType, methodName);
        AdRequestCache.getInstance().addRequest(new Runnable() {
            @Override
            public void run() {
                // The original call runs first, and only then is the next queued request posted,
                // so queued calls replay strictly in the order they were added.
                call.run();
                AdRequestCache.getInstance().postPlayNextRequest();
            }
        });
        return true;
    }

    /**
     * 按广告类型展示激励视频或插屏广告
     * @param adType 广告类型
     * @param params 上报参数
     * @param listener 广告回调
     */
    public void showAd(int adType, Map<String, String> params, IAdListener listener) {
        // With an unsupported type and a null listener, nothing happens and nothing is reported.
        if (AdTypeHelper.isRewardAd(adType)) {
            showRewardAd(adType, params, listener);
        } else if (AdTypeHelper.isInterstitialAd(adType)) {
            showInterstitialAd(adType, params, listener);
        } else if (listener != null) {
            listener.onError(AdErrorCode.AD_TYPE_NOT_SUPPORTED_CODE, "分成游戏不支持该广告类型:" + adType);
        }
    }

    /**
     * Banner广告
     *
     * @param position 1 为顶部，其他为底部
     */
    public void showBannerAd(int position, Map<String, String> params, IBannerListener listener) {
        logInfo("BannerAd start show");
        String requestId = UUID.randomUUID().toString();
        Activity activity = ActivityHelper.getTopActivity();
        String sceneName = AppInfoHelper.getSceneName();
        // Only 1 gives TOP; 0, 2, negatives and every other value give BOTTOM.
        BannerAdRequest.BannerPosition bannerPosition = position == 1 ? BannerAdRequest.BannerPosition.TOP : BannerAdRequest.BannerPosition.BOTTOM;
        // With no Activity the banner cannot be attached, so the caller gets the fixed code
        // 162701302 and no client event is reported.
        if (activity == null) {
            logInfo("BannerAd start show failure, top Activity is null");
            if (listener != null) {
                listener.onAdShowFail(162701302, "无法获取顶部Activity，请检查是否正常初始化SDK");
            }
            return;
        }
        BannerAdRequest bannerAdRequest = new BannerAdRequest(requestId, activity, sceneName, "game", bannerPosition, params);
        // Each banner call creates its own listener object, so two banners shown close together
        // never share a startTime.
        BannerLauncher.startBanner(bannerAdRequest, new BaseBannerPresenter.BannerListener() {

            // Holds this banner request's load start time. It stays 0 until onStart runs.
            long startTime = 0L;

            @Override
            public void onStart(String requestId) {
                this.startTime = System.currentTimeMillis();
                logInfo("BannerAd onStartLoad " + requestId);
                // The request report has no ad model and a duration of 0, so buildParams adds only
                // request_id to the caller's params.
                AdClientEventReporter.reportClientAdRequest(buildParams(params, requestId, null, 0, 0, ""));
            }

            @Override
            public void onClose(String requestId, AdModel adModel) {
                logInfo("BannerAd onClose " + requestId);
                // The close report is sent before the caller's onAdClosed, so it goes out even if
                // the caller's code throws.
                AdClientEventReporter.reportClientAdClose(buildParams(params, requestId, adModel, 0, 0, ""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onFailed(String requestId, AdModel adModel, int errCode, String errMsg) {
                logInfo("BannerAd onShowError " + requestId + " " + errCode + " " + errMsg);
                // A show failure reaches the caller through the same onAdShowFail method as a load
                // failure in onError below.
                AdClientEventReporter.reportClientAdShowFail(buildParams(params, requestId, adModel, 0, errCode, errMsg));
                if (listener != null) {
                    listener.onAdShowFail(errCode, errMsg);
                }
            }

            @Override
            public void onFiveElement(String requestId, AdModel adModel) {
                logInfo("BannerAd onShowFiveElement " + requestId);
                // The five-element popup is counted as a click and told apart from other clicks
                // only by its action value.
                Map<String, String> clickParams = buildParams(params, requestId, adModel, 0, 0, "");
                if (clickParams != null) {
                    clickParams.put("action", "five_element_popup");
                }
                AdClientEventReporter.reportClientAdClick(clickParams);
            }

            @Override
            public void onDetailDownloadClick(String requestId, AdModel adModel) {
                logInfo("BannerAd onAdDetailDownloadClick " + requestId);
                Map<String, String> clickParams = buildParams(params, requestId, adModel, 0, 0, "");
                // With a null adModel the click is still reported, but without an action key.
                if (adModel != null && clickParams != null) {
                    if (AdDownloadHelper.isMmyAd(adModel)) {
                        clickParams.put("action", "mmy");
                    } else {
                        clickParams.put("action", "external_browser");
                    }
                }
                AdClientEventReporter.reportClientAdClick(clickParams);
            }

            @Override
            public void onClick(String requestId, AdModel adModel) {
                // A banner click is only forwarded to the caller. Click reports for banners come
                // from onFiveElement and onDetailDownloadClick instead.
                logInfo("BannerAd onClick " + requestId);
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onLoadSuccess(String requestId, AdModel adModel) {
                logInfo("BannerAd onLoadSuccess " + requestId);
                // Load time is the gap since onStart; for example, onStart at 1000 ms and success
                // at 1350 ms gives a duration of "350".
                long loadDuration = System.currentTimeMillis() - startTime;
                AdClientEventReporter.reportClientAdFill(buildParams(params, requestId, adModel, loadDuration, 0, ""));
            }

            @Override
            public void onShow(String requestId, BaseBannerPresenter presenter, AdModel adModel, boolean hasMaterial) {
                logInfo("BannerAd onShow " + requestId);
                AdClientEventReporter.reportClientAdShow(buildParams(params, requestId, adModel, 0, 0, ""));
                if (listener != null) {
                    // The result object lets the caller close this banner later, using the
                    // presenter and adModel captured from this onShow call.
                    BannerAdResult result = new BannerAdResult() {
                        @Override
                        public void close() {
                            SdkLogger.debug("closeBanner");
                            if (presenter != null) {
                                presenter.close(adModel);
                            }
                        }
                    };
                    result.requestId = requestId;
                    // Holds the caller's raw position, not the mapped enum, so a position of 5
                    // stays 5 even though the banner is placed at the bottom.
                    result.location = position;
                    listener.onAdShow(result);
                }
            }

            @Override
            public void onError(String requestId, int errCode, String errMsg) {
                logInfo("BannerAd onLoadFail " + requestId + " " + errCode + " " + errMsg);
                long loadDuration = System.currentTimeMillis() - startTime;
                // There is no ad model at load time, so the report has no ad_game_* keys, only the
                // duration and the fail keys.
                AdClientEventReporter.reportClientAdLoadFail(buildParams(params, requestId, null, loadDuration, errCode, errMsg));
                if (listener != null) {
                    listener.onAdShowFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 错误信息包含已知错误码或错误文案时返回 true。
     *
     * @param errMsg 错误信息
     */
    public boolean isRecoverableError(String errMsg) {
        // A null or empty message is never treated as recoverable.
        if (TextUtils.isEmpty(errMsg)) {
            return false;
        }
        // These are plain substring checks, so any message containing "20005", such as "err
        // 200051", also matches.
        if (errMsg.contains("20005")
                || errMsg.contains("20001")
                || errMsg.contains("暂无广告可用")
                || errMsg.contains("广告位ID不合法")
                || errMsg.contains("广告请求太频繁，请稍后再试")
                || errMsg.contains("广告请求频率过高")
                || errMsg.contains("广告请求环境异常")
                || errMsg.contains("AdType is invalid")
                || errMsg.contains("不是iaa游戏")
                || errMsg.contains("this game is not iaa game")
                || errMsg.contains("不是国内IP")
                || errMsg.contains("海外IP地址")
        ) {
            return true;
        }
        // This check gives the same true result as the group above.
        if (errMsg.contains("资源加载中，请稍后重试")) {
            return true;
        }
        // Any message that matches none of the listed texts, including other error codes, counts
        // as not recoverable.
        return false;
    }

    private void showRewardAd(int type, Map<String, String> params, IAdListener listener) {
        logInfo("RewardAd start show");
        String requestId = UUID.randomUUID().toString();
        Activity activity = ActivityHelper.getTopActivity();
        String sceneName = AppInfoHelper.getSceneName();
        // Same guard and code as the banner path, but the failure goes to onError, since
        // IAdListener has no show-fail method.
        if (activity == null) {
            logInfo("RewardAd start show failure, top Activity is null");
            if (listener != null) {
                listener.onError(162701302, "无法获取顶部Activity，请检查是否正常初始化SDK");
            }
            return;
        }
        RewardAdRequest rewardAdRequest = new RewardAdRequest(requestId, activity, sceneName, "game", params);
        // The reward callback holds this request's startTime and rewarded flag, and onAdClosed
        // relies on that flag to decide what the caller hears.
        BannerLauncher.startReward(rewardAdRequest, new BaseRewardPresenter.RewardCallback() {

            long startTime = 0L;

            // Set only by onAdRewarded. onAdClosed reads it, so the verify callback must come
            // before close or the caller gets the "close and no reward" error.
            boolean rewarded = false;

            @Override
            public void onLoading(String requestId) {
                // Starts the clock that onLoaded and onLoadError subtract from to get the load
                // duration in milliseconds.
                this.startTime = System.currentTimeMillis();
                logInfo("RewardAd onStartLoad " + requestId);
                AdClientEventReporter.reportClientAdRequest(buildParams(params, requestId, null, 0, 0, ""));
            }

            @Override
            public void onAdRewarded(String requestId, AdModel adModel) {
                logInfo("RewardAd onRewardVerify " + requestId);
                // The verify report goes out before rewarded is set and before the caller's
                // onSuccess.
                AdClientEventReporter.reportClientAdVerify(buildParams(params, requestId, adModel, 0, 0, ""));
                // Set before notifying the caller, so a close that arrives during or after
                // onSuccess sees the reward.
                rewarded = true;
                if (listener != null) {
                    listener.onSuccess(type);
                }
            }

            @Override
            public void onAdError(String requestId, AdModel adModel, int errCode, String errMsg) {
                logInfo("RewardAd onShowError " + requestId + " " + errCode + " " + errMsg);
                AdClientEventReporter.reportClientAdShowFail(buildParams(params, requestId, adModel, 0, errCode, errMsg));
                // The show-error report is sent first, then the caller's onError gets the same
                // code and message.
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

            @Override
            public void onVideoComplete(String requestId, AdModel adModel) {
                // Completion is only logged; the reward decision depends on onAdRewarded, not on
                // this event.
                logInfo("RewardAd onVideoPlayComplete " + requestId);
            }

            @Override
            public void onAdClosed(String requestId, AdModel adModel) {
                logInfo("RewardAd onClose " + requestId);
                AdClientEventReporter.reportClientAdClose(buildParams(params, requestId, adModel, 0, 0, ""));
                // A close after a reward gives the caller no extra callback; a close without one
                // gives onError with code 162701203.
                if (!rewarded && listener != null) {
                    listener.onError(162701203, "close and no reward");
                }
            }

            @Override
            public void onAdClicked(String requestId, AdModel adModel) {
                logInfo("RewardAd onClick " + requestId);
                Map<String, String> clickParams = buildParams(params, requestId, adModel, 0, 0, "");
                // The action is "mmy" when AdDownloadHelper.isMmyAd accepts the model and
                // "external_browser" otherwise; it is left unset when adModel is null.
                if (adModel != null && clickParams != null) {
                    if (AdDownloadHelper.isMmyAd(adModel)) {
                        clickParams.put("action", "mmy");
                    } else {
                        clickParams.put("action", "external_browser");
                    }
                }
                AdClientEventReporter.reportClientAdClick(clickParams);
            }

            @Override
            public void onAdShown(String requestId, AdModel adModel) {
                logInfo("RewardAd onShow " + requestId);
                AdClientEventReporter.reportClientAdShow(buildParams(params, requestId, adModel, 0, 0, ""));
            }

            @Override
            public void onAdFailed(String requestId, AdModel adModel, int errCode, String errMsg) {
                // Play errors are only logged. The caller hears about failures only through
                // onAdError and onLoadError.
                logInfo("RewardAd onVideoPlayError " + requestId + " " + errCode + " " + errMsg);
            }

            @Override
            public void onAdSkipped(String requestId, AdModel adModel) {
                logInfo("RewardAd onSkip " + requestId);
                // A skip is reported through the click report, marked with action "skip".
                Map<String, String> skipParams = buildParams(params, requestId, adModel, 0, 0, "");
                if (skipParams != null) {
                    skipParams.put("action", "skip");
                }
                AdClientEventReporter.reportClientAdClick(skipParams);
            }

            @Override
            public void onLoaded(String requestId, AdModel adModel) {
                logInfo("RewardAd onLoadSuccess " + requestId);
                // Measured from onLoading; the shown time is not counted, since onAdShown reports
                // a duration of 0.
                long loadDuration = System.currentTimeMillis() - startTime;
                AdClientEventReporter.reportClientAdFill(buildParams(params, requestId, adModel, loadDuration, 0, ""));
            }

            @Override
            public void onLoadError(String requestId, int errCode, String errMsg) {
                logInfo("RewardAd onLoadFail " + requestId + " " + errCode + " " + errMsg);
                long loadDuration = System.currentTimeMillis() - startTime;
                // The load failure is reported with the elapsed time and then passed to the
                // caller's onError.
                AdClientEventReporter.reportClientAdLoadFail(buildParams(params, requestId, null, loadDuration, errCode, errMsg));
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 插屏广告
     */
    private void showInterstitialAd(int type, Map<String, String> params, IAdListener listener) {
        logInfo("InterstitialAd start show");
        String requestId = UUID.randomUUID().toString();
        Activity activity = ActivityHelper.getTopActivity();
        String sceneName = AppInfoHelper.getSceneName();
        // Same Activity guard as the reward path, with the same code and message.
        if (activity == null) {
            logInfo("InterstitialAd start show failure, top Activity is null");
            if (listener != null) {
                listener.onError(162701302, "无法获取顶部Activity，请检查是否正常初始化SDK");
            }
            return;
        }
        InterstitialAdRequest interstitialAdRequest = new InterstitialAdRequest(requestId, activity, sceneName, "game", params);
        // Unlike the reward callback, this one has no rewarded flag, so nothing tracks whether the
        // ad was watched in full.
        BannerLauncher.startInterstitial(interstitialAdRequest, new BaseInterstitialPresenter.InterstitialCallback() {

            long startTime = 0L;

            @Override
            public void onLoading(String requestId) {
                this.startTime = System.currentTimeMillis();
                logInfo("InterstitialAd onStartLoad " + requestId);
                AdClientEventReporter.reportClientAdRequest(buildParams(params, requestId, null, 0, 0, ""));
            }

            @Override
            public void onVideoComplete(String requestId, AdModel adModel) {
                logInfo("InterstitialAd onVideoPlayComplete " + requestId);
            }

            @Override
            public void onAdError(String requestId, AdModel adModel, int errCode, String errMsg) {
                logInfo("InterstitialAd onShowError " + requestId + " " + errCode + " " + errMsg);
                // The caller gets onError with the same code and message that the show-fail report
                // records.
                AdClientEventReporter.reportClientAdShowFail(buildParams(params, requestId, adModel, 0, errCode, errMsg));
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

            @Override
            public void onAdClosed(String requestId, AdModel adModel) {
                logInfo("InterstitialAd onClose " + requestId);
                AdClientEventReporter.reportClientAdClose(buildParams(params, requestId, adModel, 0, 0, ""));
                if (listener != null) {
                    // Any close counts as success for an interstitial, including one after a skip.
                    listener.onSuccess(type);
                }
            }

            @Override
            public void onAdSkipped(String requestId, AdModel adModel) {
                logInfo("InterstitialAd onSkip " + requestId);
                Map<String, String> skipParams = buildParams(params, requestId, adModel, 0, 0, "");
                // As in the reward path, the skip is reported as a click with action "skip".
                if (skipParams != null) {
                    skipParams.put("action", "skip");
                }
                AdClientEventReporter.reportClientAdClick(skipParams);
            }

            @Override
            public void onAdClicked(String requestId, AdModel adModel) {
                logInfo("InterstitialAd onClick " + requestId);
                Map<String, String> clickParams = buildParams(params, requestId, adModel, 0, 0, "");
                // Same action rule as the reward click: "mmy" or "external_browser", and no action
                // key when adModel is null.
                if (adModel != null && clickParams != null) {
                    if (AdDownloadHelper.isMmyAd(adModel)) {
                        clickParams.put("action", "mmy");
                    } else {
                        clickParams.put("action", "external_browser");
                    }
                }
                AdClientEventReporter.reportClientAdClick(clickParams);
            }

            @Override
            public void onAdShown(String requestId, AdModel adModel) {
                logInfo("InterstitialAd onShow " + requestId);
                AdClientEventReporter.reportClientAdShow(buildParams(params, requestId, adModel, 0, 0, ""));
            }

            @Override
            public void onAdFailed(String requestId, AdModel adModel, int errCode, String errMsg) {
                // Play errors are only logged here as well; they reach neither the reporter nor
                // the caller.
                logInfo("InterstitialAd onVideoPlayError " + requestId + " " + errCode + " " + errMsg);
            }

            @Override
            public void onLoaded(String requestId, AdModel adModel) {
                logInfo("InterstitialAd onLoadSuccess " + requestId);
                // Duration runs from onLoading to this fill event.
                long loadDuration = System.currentTimeMillis() - startTime;
                AdClientEventReporter.reportClientAdFill(buildParams(params, requestId, adModel, loadDuration, 0, ""));
            }

            @Override
            public void onLoadError(String requestId, int errCode, String errMsg) {
                logInfo("InterstitialAd onLoadFail " + requestId + errCode + " " + errMsg);
                long loadDuration = System.currentTimeMillis() - startTime;
                // Reported with a null ad model, so only the duration and fail keys are added to
                // the caller's params.
                AdClientEventReporter.reportClientAdLoadFail(buildParams(params, requestId, null, loadDuration, errCode, errMsg));
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
    }

    private Map<String, String> buildParams(
            Map<String, String> params,
            String requestId,
            AdModel adModel,
            long duration,
            int errCode,
            String errMsg
    ) {
        // Copies the caller's map so the keys added per event never leak into params or into other
        // events; params must not be null, since the HashMap copy constructor throws on null.
        Map<String, String> result = new HashMap<>(params);
        if (adModel != null) {
            // The ad identity keys are added only when a model is present, so request and
            // load-fail reports never carry them.
            result.put("ad_game_id", adModel.getGameId());
            result.put("ad_game_name", adModel.getAppName());
            result.put("ad_pkg_name", adModel.getPkgName());
        }
        // Always set, and it overwrites any request_id the caller put in params.
        result.put("request_id", requestId);
        // 耗时，毫秒
        if (duration > 0) {
            result.put("duration", duration + "");
        }
        // Fail keys depend on the message only; errCode 5 with an empty errMsg adds neither
        // fail_code nor fail_msg.
        if (!TextUtils.isEmpty(errMsg)) {
            result.put("fail_code", errCode + "");
            result.put("fail_msg", errMsg);
        }
        return result;
    }

    private void logInfo(String msg) {
        // Every line from this class gets the same fixed prefix, so its log output can be filtered
        // together.
        SdkLogger.info("VCommissionAdServiceImpl_" + msg);
    }

    /**
     * Nested holder class for the singleton; loading it is what creates INSTANCE, on the first
     * call to getInstance.
     */
    private static class SingletonHolder {
        private static final AdService INSTANCE = new AdService();
    }
}
