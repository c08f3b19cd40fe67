package com.ss.union.game.sdk.f.a.c.a.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

/**
 * Base class for one ad view. It holds the request, the model and an optional callback. Every
 * notify method does nothing until setCallback is called.
 */
public abstract class AdViewHolder {

    protected AdModel adBean;
    protected BannerAdRequest context;

    protected Callback presenter;

    private View rootView;

    public AdViewHolder(BannerAdRequest context, AdModel adBean) {
        this.context = context;
        this.adBean = adBean;
    }

    protected abstract void bindData(BannerAdRequest context, AdModel adBean);

    protected abstract String getLayoutName();

    /**
     * Returns null until inflateView has produced a root view.
     */
    protected <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected <T extends View> T findViewByName(String name) {
        return findView(ResourceUtils.getId(name));
    }

    /**
     * Final, so subclasses change rendering only through bindData. It is called with the holder's
     * own fields.
     */
    public final void render() {
        bindData(context, adBean);
    }

    protected void notifyError(int code, String error) {
        if (presenter != null) {
            presenter.onError(code, error);
        }
    }

    /**
     * Notifies close only when the view was attached. A second call on a detached view does
     * nothing.
     */
    protected void dismiss(View view) {
        if (view != null && view.getParent() != null) {
            ViewGroup p = (ViewGroup)view.getParent();
            p.removeView(view);
            notifyClose();
        }
    }

    protected void notifyTouch(View adView, float rawX, float rawY) {
        if (presenter != null) {
            presenter.onTouch(adView, rawX, rawY);
        }
    }

    /**
     * Set this before render to receive events raised during bindData.
     */
    public void setCallback(Callback callback) {
        this.presenter = callback;
    }

    protected void notifyShow(View view) {
        if (presenter != null) {
            presenter.onShow(view);
        }
    }

    /**
     * Uses the application context and no parent, so the root's layout params are not applied. A
     * failure is only printed, and on a first call this returns null.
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

    protected void notifyDetached(View view) {
        if (presenter != null) {
            presenter.onDetached(view);
        }
    }

    protected void notifyClose() {
        if (presenter != null) {
            presenter.onClose();
        }
    }

    protected void notifyEmptyClick(View view) {
        if (presenter != null) {
            presenter.onEmptyClick(view);
        }
    }

    public interface Callback {

        void onError(int code, String error);

        void onShow(View view);

        void onClick(View view);

        void onDetached(View view);

        void onTouch(View view, float rawX, float rawY);

        void onClose();

        void onEmptyClick(View view);
    }
}
