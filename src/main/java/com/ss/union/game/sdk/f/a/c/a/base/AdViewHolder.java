/*
 * Base for an ad view that keeps the request, the material and the callback. It gives subclasses
 * layout inflation, view lookup by resource name and callback notifications. render simply calls
 * bindData. findView returns null until inflateView has stored a root view. Each notify method
 * does nothing when no callback is set, so setCallback must come before render for events to reach
 * the caller.
 */
package com.ss.union.game.sdk.f.a.c.a.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

public abstract class AdViewHolder {

    protected AdModel adBean;
    protected BannerAdRequest request;

    protected Callback callback;

    /**
     * This is set only by inflateView, and all lookups go through it.
     */
    private View rootView;

    public AdViewHolder(BannerAdRequest request, AdModel adBean) {
        this.request = request;
        this.adBean = adBean;
    }

    protected abstract void bindData(BannerAdRequest request, AdModel adBean);

    protected abstract String getLayoutName();

    /**
     * Returns null before a successful inflateView. The result is cast to whatever view type the
     * caller assigns it to.
     */
    protected <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected <T extends View> T findViewByName(String name) {
        // The id is resolved from the resource name at runtime through ResourceUtils.
        return findView(ResourceUtils.getId(name));
    }

    public final void render() {
        bindData(request, adBean);
    }

    protected void notifyError(int code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    protected void dismiss(View view) {
        // A null or detached view is ignored, so dismissing twice fires onClose at most once for a
        // single attachment.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            notifyClose();
        }
    }

    protected void notifyRenderSuccess(View adView, float width, float height) {
        if (callback != null) {
            callback.onRenderSuccess(adView, width, height);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void notifyClick(View view) {
        if (callback != null) {
            callback.onClick(view);
        }
    }

    /**
     * Any failure is printed and swallowed. The method then returns whatever root was stored
     * before, which is null on a first call.
     */
    protected View inflateView() {
        try {
            Context context = ContextHolder.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            int layoutId = ResourceUtils.getLayoutId(getLayoutName());
            rootView = inflater.inflate(layoutId, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rootView;
    }

    protected void notifyFiveElement(View view) {
        if (callback != null) {
            callback.onFiveElement(view);
        }
    }

    protected void notifyClose() {
        if (callback != null) {
            callback.onClose();
        }
    }

    protected void notifyShow(View view) {
        if (callback != null) {
            callback.onShow(view);
        }
    }

    public interface Callback {

        void onError(int code, String error);

        void onClick(View view);

        void onDetailDownloadClick(View view);

        void onFiveElement(View view);

        void onRenderSuccess(View view, float width, float height);

        void onClose();

        void onShow(View view);
    }
}
