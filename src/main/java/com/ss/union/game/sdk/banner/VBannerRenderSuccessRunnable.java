package com.ss.union.game.sdk.banner;

import android.view.View;

class VBannerRenderSuccessRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;
    final View view;
    final float width;
    final float height;

    VBannerRenderSuccessRunnable(VBannerRenderCallback renderCallback, View view, float width, float height) {
        this.renderCallback = renderCallback;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    /**
     * width and height are in dp. attachView converts them to pixels and adds the view.
     */
    @Override public void run() {
        renderCallback.presenter.attachView(view, renderCallback.adBean, width, height);
    }

}
