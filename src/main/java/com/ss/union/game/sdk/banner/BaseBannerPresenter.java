/*
 * Holds one banner ad's request and listener, lays the rendered view over the host activity's
 * content, and reports events to the listener on the main thread. init stores the request and
 * listener, queues onStart and calls the subclass's loadAd. The subclass then calls the notify
 * methods, attachView and showView as loading and rendering progress. Each notify posts a runnable
 * to a Handler on the main looper, and that runnable reads the listener and slotId when it runs.
 * attachView registers a watcher that closes the banner when its activity is destroyed, and
 * notifyClose unregisters it.
 */
package com.ss.union.game.sdk.banner;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.base.util.DisplayUtils;
import com.ss.union.game.sdk.common.utils.ScreenUtils;
import com.ss.union.game.sdk.common.utils.WindowUtils;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;

/**
 * 横幅广告展示基类
 */
public abstract class BaseBannerPresenter {
    /**
     * Set by init before loadAd runs; subclasses and every notify runnable read slotId, activity
     * and position from it.
     */
    protected BannerAdRequest request;
    /**
     * Bound to the main looper when the presenter is built, so posts from any thread run on the
     * main thread in the order they were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BannerListener listener;
    /**
     * Set only by showView and cleared by close, which uses it to find the view's parent and
     * remove it.
     */
    private View bannerView;
    /**
     * Registered by attachView and unregistered when the banner's close is notified.
     */
    private Application.ActivityLifecycleCallbacks destroyCallback;

    public interface BannerListener {
        // 加载开始
        void onStart(String slotId);

        // 加载成功
        void onLoadSuccess(String slotId, AdModel adModel);

        // 广告显示成功
        void onShow(String slotId, BaseBannerPresenter presenter, AdModel bean, boolean playAnim);

        // 广告点击
        void onClick(String slotId, AdModel bean);

        // 广告详情页下载
        void onDetailDownloadClick(String slotId, AdModel bean);

        // 显示落地页五要素
        void onFiveElement(String slotId, AdModel bean);

        // 广告关闭
        void onClose(String slotId, AdModel bean);

        // 展示失败
        void onFailed(String slotId, AdModel adModel, int errorCode, String errorMessage);

        // 加载错误
        void onError(String slotId, int errorCode, String errorMessage);
    }

    /**
     * Called from init after request and listener are stored; since listener is private, a
     * subclass reaches it only through the notify methods and showView.
     */
    protected abstract void loadAd();

    protected void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * final keeps this order. The request must be set before loadAd reads it, and onStart is
     * queued before anything loadAd posts, so it reaches the listener first among this presenter's
     * events.
     */
    public final void init(BannerAdRequest request, BannerListener listener) {
        this.request = request;
        this.listener = listener;
        notifyStart();
        loadAd();
    }

    protected void notifyStart() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, and a null
                // listener drops the event.
                if (listener != null) {
                    listener.onStart(request.slotId);
                }
            }
        });
    }

    protected void notifyError(int errorCode, String errorMessage) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(request.slotId, errorCode, errorMessage);
                }
            }
        });
    }

    protected void notifyLoadSuccess(AdModel adModel) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadSuccess(request.slotId, adModel);
                }
            }
        });
    }

    protected void notifyClose(AdModel adModel) {
        // Unregistering happens at once rather than in the post. Clearing the field means a second
        // close notice does not unregister again.
        if (destroyCallback != null) {
            request.activity.getApplication().unregisterActivityLifecycleCallbacks(destroyCallback);
            destroyCallback = null;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose(request.slotId, adModel);
                }
            }
        });
    }

    protected void notifyClick(AdModel adModel) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(request.slotId, adModel);
                }
            }
        });
    }

    protected void notifyFiveElement(AdModel adModel) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFiveElement(request.slotId, adModel);
                }
            }
        });
    }

    protected void notifyDetailDownloadClick(AdModel adModel) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDetailDownloadClick(request.slotId, adModel);
                }
            }
        });
    }

    protected void notifyFailed(AdModel adModel, int errorCode, String errorMessage) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(request.slotId, adModel, errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * 将View放入到activity的content view
     */
    protected void attachView(View bannerView, final AdModel adModel, float width, float height) {
        // Both early returns report through notifyFailed, and they leave the view unadded and no
        // destroy watcher registered.
        if (request == null) {
            notifyFailed(adModel, 162701201, "request is null");
            return;
        }

        if (request.activity == null || request.activity.isDestroyed() || request.activity.isFinishing()) {
            notifyFailed(adModel, 162701200, "activity is destroyed");
            return;
        }

        // Application lifecycle callbacks fire for every activity, hence the identity test. When
        // this request's activity is destroyed, close removes the banner if it is still attached
        // and then reports onClose.
        destroyCallback = new ActivityHelper.ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (request.activity == activity) {
                    close(adModel);
                }
            }
        };
        request.activity.getApplication().registerActivityLifecycleCallbacks(destroyCallback);
        // android.R.id.content is the frame that holds the activity's own layout; the banner is
        // added as a later child, so it is drawn over that layout.
        ViewGroup parent = request.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The (int) casts below drop any fraction, so a width that converts to 101.7 px becomes
        // 101.
        width = DisplayUtils.dp2px(width);
        height = DisplayUtils.dp2px(height);
        parent.addView(bannerView, createLayoutParams(request.activity, (int) width, (int) height));
    }

    // 构造布局参数
    private FrameLayout.LayoutParams createLayoutParams(Activity activity, int widthPx, int heightPx) {
        // The WRAP_CONTENT values are replaced at once by the exact pixel size; FrameLayout params
        // carry the gravity and top margin the content frame uses.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        if (request.position == BannerAdRequest.BannerPosition.TOP) {
            // 头部
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            // 底部
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        // Only a top banner can get a margin: in portrait, with FLAG_FULLSCREEN set and
        // needStatusBarMargin true, topMargin is the status bar height. Any landscape case, or
        // portrait without the flag, gives 0.
        if (request.position == BannerAdRequest.BannerPosition.TOP) {
            boolean needStatusBarMargin = WindowUtils.needStatusBarMargin(activity);
            // 横屏下不需要状态栏高度
            boolean isLandScape = false;
            boolean isFullFlag = false;
            // If reading the configuration or the window flags throws, both flags stay false and
            // the margin falls back to 0.
            try {
                isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                int flag = activity.getWindow().getAttributes().flags;
                isFullFlag = (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } catch (Throwable t) {
                // ignore
            }
            if (isLandScape) {
                layoutParams.topMargin = 0;
            } else if (isFullFlag && needStatusBarMargin) {
                layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
            } else {
                layoutParams.topMargin = 0;
            }
        }
        return layoutParams;
    }

    /**
     * 移除View；子类不要重写
     */
    public final void close(AdModel adModel) {
        // Returns quietly when no view was shown or it was already removed, so a repeated close,
        // or the destroy watcher firing after a manual close, does nothing.
        if (bannerView == null || bannerView.getParent() == null) {
            return;
        }
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        bannerView = null;
        notifyClose(adModel);
    }

    protected void showView(View bannerView, final AdModel adModel, final boolean playAnim) {
        // Stored before onShow is posted, so a listener can call close as soon as it receives
        // onShow.
        this.bannerView = bannerView;
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow(request.slotId, BaseBannerPresenter.this, adModel, playAnim);
                }
            }
        });
    }
}
