/*
 * Posted to the main thread when the rendered banner is clicked; it reports onClick with the
 * callback's ad model.
 */
package com.ss.union.game.sdk.banner;

class VBannerClickRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;

    VBannerClickRunnable(VBannerRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override public void run() {
        renderCallback.presenter.notifyClick(renderCallback.adBean);
    }
}
