/*
 * Posted when the banner shows its five-element page; it reports onFiveElement with the callback's
 * ad model.
 */
package com.ss.union.game.sdk.banner;

class VBannerFiveElementRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;

    VBannerFiveElementRunnable(VBannerRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override public void run() {
        renderCallback.presenter.notifyFiveElement(renderCallback.adBean);
    }
}
