package com.ss.union.game.sdk.banner;

import android.view.View;

class VBannerRenderSuccessRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;
    final View view;
    final float x;
    final float y;

    VBannerRenderSuccessRunnable(VBannerRenderCallback renderCallback, View view, float x, float y) {
        this.renderCallback = renderCallback;
        this.view = view;
        this.x = x;
        this.y = y;
    }

    /**
     * x and y are used as width and height in dp. attachView converts them to pixels and adds the
     * view.
     */
    @Override public void run() {
        renderCallback.presenter.attachView(view, renderCallback.adBean, x, y);
    }

}
