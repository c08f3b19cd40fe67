/*
 * Posted when the rendered banner reports its close; it calls notifyClose, which unregisters the
 * destroy watcher and queues onClose.
 */
package com.ss.union.game.sdk.banner;

class VBannerCloseRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;

    VBannerCloseRunnable(VBannerRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override public void run() {
        renderCallback.presenter.notifyClose(renderCallback.adBean);
    }
}
