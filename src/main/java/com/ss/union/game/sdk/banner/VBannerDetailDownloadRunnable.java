/*
 * Posted when the detail page's download button is tapped; it reports onDetailDownloadClick with
 * the callback's ad model.
 */
package com.ss.union.game.sdk.banner;

class VBannerDetailDownloadRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;

    VBannerDetailDownloadRunnable(VBannerRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override public void run() {
        renderCallback.presenter.notifyDetailDownloadClick(renderCallback.adBean);
    }
}
