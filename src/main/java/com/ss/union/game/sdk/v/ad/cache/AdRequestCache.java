/*
 * Holds ad requests made before the SDK finishes initialising and replays them one at a time on
 * the UI thread. addRequest and postPlayNextRequest both post to the UI thread, so the pending
 * list is touched only there. init registers a callback that plays one queued request when SDK
 * init succeeds. Each further request needs another postPlayNextRequest call.
 */
package com.ss.union.game.sdk.v.ad.cache;

import com.ss.union.game.sdk.foundation.utils.ThreadUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.util.LinkedList;
import java.util.List;

/**
 * 广告请求缓存
 */
public class AdRequestCache {
    // 待执行的任务列表
    private List<Runnable> pending = new LinkedList<>();

    private AdRequestCache() {
    }

    private static class Holder {
        /**
         * The JVM initialises Holder once, on the first getInstance call, so only one instance is
         * ever built.
         */
        public static final AdRequestCache INSTANCE = new AdRequestCache();
    }

    public static AdRequestCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 执行一个缓存的请求
     */
    private void playNextRequest() {
        // Returns without touching the queue, so a request stays pending; nothing in this class
        // retries later.
        if (!VGameCore.isSdkInitSuccess()) {
            SdkLogger.log("startNextRequestInMainThread fail, SDK not init success");
            return;
        }

        if (pending.size() > 0) {
            SdkLogger.log("AdRequestCache start play cache " + pending.size());
            // Removes the head before running it, giving first-in first-out order; with [A, B]
            // queued, A runs and [B] remains.
            pending.remove(0).run();
        } else {
            SdkLogger.log("AdRequestCache cache is empty");
        }
    }

    /**
     * 添加等待执行的广告请求
     *
     * @param runnable 请求任务
     */
    public void addRequest(final Runnable runnable) {
        // A null runnable is dropped without logging.
        if (runnable != null) {
            // Posting keeps every list access on the UI thread because LinkedList is
            // unsynchronized. An add made from another thread therefore lands only after work
            // already posted ahead of it.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkLogger.log("AdRequestCache add cache request");
                    pending.add(runnable);
                }
            });
        }
    }

    /**
     * 初始化模块
     */
    public void init() {
        SdkLogger.log("AdRequestCache init");
        VGameCore.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceID, String installID, String ssID, String uuID) {
                SdkLogger.log("AdRequestCache sdk init success");
                // Plays just one cached request; the rest wait for later postPlayNextRequest
                // calls.
                postPlayNextRequest();
            }

            @Override
            public void onInitFailed(int code, String message) {
                // nothing
            }
        });
    }

    /**
     * 在主线程执行下一个缓存的请求
     */
    public void postPlayNextRequest() {
        // Each call plays at most one queued request, and only after SDK init has succeeded.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playNextRequest();
            }
        });
    }
}
