/*
 * Static entry point that exposes the SDK's features to a game: protocol screens, initialization,
 * real-name, debug, APM, value-added services and AB config listeners. Most methods record the
 * call through SdkLogger.logApiCall and then hand off to the matching manager or provider. The
 * plain getters and the init-callback methods do not log. init wraps the caller's callback in its
 * own callback, which logs each result and contains any exception thrown by the caller's code. It
 * then passes SdkInitProvider.init to ThreadUtils.post instead of running it inline.
 */
package com.ss.union.game.sdk.v.core;

import android.content.Context;
import android.os.Handler;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.RealNameManagerProvider;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceProvider;
import com.ss.union.game.sdk.foundation.utils.ThreadUtils;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.module.apm.ApmManager;
import com.ss.union.game.sdk.module.debug.config.DebugConfig;
import com.ss.union.game.sdk.module.debug.service.DebugServiceProvider;
import com.ss.union.game.sdk.module.protocol.ProtocolHelper;

public class VGameCore {

    /**
     * 打开用户协议界面
     */
    public static void openUserProtocol() {
        SdkLogger.logApiCall("openUserProtocol");
        ProtocolHelper.openUserProtocol(null);
    }

    public static void openIdentifyProtocol() {
        SdkLogger.logApiCall("openIdentifyProtocol");
        ProtocolHelper.openIdentifyProtocol(null);
    }

    /**
     * 打开隐私政策协议界面
     */
    public static void openPrivacyProtocol() {
        SdkLogger.logApiCall("openPrivacyProtocol");
        ProtocolHelper.openPrivacyProtocol(null);
    }

    /**
     * 添加SDK初始化监听
     */
    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        SdkInitProvider.addInitCallback(callback);
    }

    /**
     * 初始化完成
     */
    public static boolean isSdkInitSuccess() {
        return SdkInitProvider.isInitSuccess();
    }

    /**
     * 初始化SDK，结果通过回调返回
     */
    public static void init(final Context context, final LGSdkInitCallback callback) {
        // The wrapper always logs the outcome, even when callback is null; the caller's callback
        // is invoked only when it is non-null.
        final LGSdkInitCallback initCallback = new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(final String deviceID, final String installID, final String ssID, final String uuID) {
                SdkLogger.logApiCall("sdkInitSuccess");
                // Any Throwable from the caller's callback is caught and printed here, so it never
                // propagates back into SdkInitProvider's notification code.
                try {
                    if (callback != null) {
                        SdkLogger.log("sdk init success, deviceID = " + deviceID + ",installID = " + installID
                                + ",ssID = " + ssID + ",uuID = " + uuID);
                        callback.onInitSuccess(deviceID, installID, ssID, uuID);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onInitFailed(final int code, final String message) {
                SdkLogger.logApiCall("sdkInitFailed");
                try {
                    if (callback != null) {
                        SdkLogger.log("sdk init fail, code = " + code + ",message = " + message);
                        callback.onInitFailed(code, message);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
        // context and initCallback are captured here and used only when the posted Runnable runs,
        // so the caller's callback can fire after init has returned.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                SdkInitProvider.init(context, initCallback);
            }
        });
    }

    /**
     * 实名认证管理
     */
    public static LGRealNameManager getRealNameManager() {
        return RealNameManagerProvider.getManager();
    }

    /**
     * Debug 功能辅助
     */
    public static IDebugService getDebugService() {
        return DebugServiceProvider.getService();
    }

    /**
     * 上报Java异常
     */
    public static void reportException(String threadName, String stackTrace) {
        SdkLogger.logApiCall("reportException");
        ApmManager.reportException(threadName, stackTrace);
    }

    /**
     * 添加ApmTags
     */
    public static void addApmTags(String key, String value) {
        SdkLogger.logApiCall("addApmTags");
        ApmManager.addTags(key, value);
    }

    /**
     * 增值服务管理
     */
    public static IValueAddedService getAddedService() {
        return ValueAddedServiceProvider.getService();
    }

    /**
     * 触发一个崩溃，用于测试
     */
    public static void triggerCrash() {
        SdkLogger.logApiCall("triggerCrash");
        // When DebugConfig.isDebug is false, the call is only logged and nothing else happens.
        if (DebugConfig.isDebug) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one. The exception is thrown later from that Looper, not from
            // triggerCrash, so a try/catch around the call cannot catch it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    throw new NullPointerException("test crash");
                }
            });
        }
    }

    /**
     * 注册Ab Config监听回调
     */
    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        SdkLogger.logApiCall("registerAbConfigGetListener");
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }
}
