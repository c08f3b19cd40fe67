/*
 * Reports a render failure for the callback's ad model under code 162701202 and keeps the holder's
 * code and message in the text; for example, code 3 and "timeout" give "render fail 3 timeout".
 */
package com.ss.union.game.sdk.banner;

class VBannerRenderFailRunnable implements Runnable {

    final VBannerRenderCallback renderCallback;

    final int code;
    final String message;

    VBannerRenderFailRunnable(VBannerRenderCallback renderCallback, int code, String message) {
        this.renderCallback = renderCallback;
        this.code = code;
        this.message = message;
    }

    @Override public void run() {
        renderCallback.presenter.notifyFailed(renderCallback.adBean, 162701202, "render fail " + code + " " + message);
    }
}
