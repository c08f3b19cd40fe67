/*
 * Shows the rendered root view through showView, passing pendingShow as playAnim and then clearing
 * it, so only the first show on this callback has playAnim true.
 */
package com.ss.union.game.sdk.banner;

import android.view.View;

class VBannerShowRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;
    final View view;

    VBannerShowRunnable(VBannerRenderCallback renderCallback, View view) {
        this.renderCallback = renderCallback;
        this.view = view;
    }

    @Override public void run() {
        renderCallback.presenter.showView(view, renderCallback.adBean, renderCallback.pendingShow);
        renderCallback.pendingShow = false;
    }
}
