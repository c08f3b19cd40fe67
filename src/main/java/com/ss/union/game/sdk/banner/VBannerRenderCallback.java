/*
 * Receives one banner's render events from its view holder. It logs each event at once on the
 * calling thread, then posts a small runnable that calls the matching presenter method on the main
 * thread. Render success leads to attachView, show to showView, and errors to notifyFailed. The
 * other events lead to notify calls. pendingShow is shared with VBannerShowRunnable, so only the
 * first show on this callback passes playAnim true.
 */
package com.ss.union.game.sdk.banner;

import android.view.View;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.f.a.c.a.base.AdViewHolder;

class VBannerRenderCallback implements AdViewHolder.Callback {

    final VBannerPresenter presenter;
    final AdModel adBean;
    /**
     * True until the first show runnable runs; every later show passes playAnim false.
     */
    boolean pendingShow;

    VBannerRenderCallback(VBannerPresenter presenter, AdModel adBean) {
        this.presenter = presenter;
        this.adBean = adBean;
        this.pendingShow = true;
    }

    @Override public void onClick(View view) {
        presenter.log("onAdClicked");
        presenter.postToMainThread(new VBannerClickRunnable(VBannerRenderCallback.this));
    }

    /**
     * The detail page's download button.
     */
    @Override public void onDetailDownloadClick(View view) {
        presenter.log("onAdDetailDownloadClick");
        presenter.postToMainThread(new VBannerDetailDownloadRunnable(VBannerRenderCallback.this));
    }

    @Override public void onClose() {
        presenter.log("onAdClose");
        presenter.postToMainThread(new VBannerCloseRunnable(VBannerRenderCallback.this));
    }

    @Override public void onError(final int code, final String msg) {
        presenter.log("onRenderFail" + " " + code + " " + msg);
        // The failure is reported under the fixed code 162701202, with the holder's code and
        // message folded into the text.
        presenter.postToMainThread(new VBannerRenderFailRunnable(this, code, msg));
    }

    /**
     * width and height are passed to attachView as the banner's size in dp.
     */
    @Override public void onRenderSuccess(View view, float width, float height) {
        presenter.log("onRenderSuccess" + " " + width + " " + height);
        presenter.postToMainThread(new VBannerRenderSuccessRunnable(VBannerRenderCallback.this, view, width, height));
    }

    @Override public void onFiveElement(View view) {
        presenter.log("onShowFiveElement");
        presenter.postToMainThread(new VBannerFiveElementRunnable(VBannerRenderCallback.this));
    }

    /**
     * The banner's empty view reports it coming into view, with the banner's root view; a later
     * close removes that view.
     */
    @Override public void onShow(View view) {
        presenter.log("onAdShow");
        presenter.postToMainThread(new VBannerShowRunnable(VBannerRenderCallback.this, view));
    }

}
