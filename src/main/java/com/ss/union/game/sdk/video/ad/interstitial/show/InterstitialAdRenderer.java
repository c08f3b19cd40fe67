/*
 * Base class for interstitial ad renderers. The hosting activity builds one from the activity, the
 * ad model and the show listener. It then calls render once and forwards each lifecycle event to
 * the matching on...Renderer method. Subclasses find views by resource name and turn ad events
 * into listener callbacks through the report helpers.
 */
package com.ss.union.game.sdk.video.ad.interstitial.show;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter.InterstitialShowListener;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;

/**
 * InterstitialAdRenderer
 * 插屏广告渲染器基类，负责查找视图和回调广告事件
 */
abstract class InterstitialAdRenderer {
  protected Activity activity;
  protected AdModel adData;
  protected InterstitialShowListener listener;


  public InterstitialAdRenderer(Activity activity, AdModel model, InterstitialShowListener listener) {
    this.activity = activity;
    this.adData = model;
    this.listener = listener;
  }

  public abstract void render();

  public abstract void onStartRenderer();

  public abstract void onResumeRenderer();

  public abstract void onPauseRenderer();

  public abstract void onStopRenderer();

  public abstract void onDestroyRenderer();


  /**
   * The return type is inferred from the assignment target, so a view of a different class throws
   * ClassCastException at the caller. With a null activity this returns null.
   */
  protected <T extends View> T findViewById(int id) {
    if (activity == null) return null;
    return activity.findViewById(id);
  }

  /**
   * The name is resolved to an id through ResourceUtils at run time, so the layout must already be
   * set when this is called.
   */
  protected <T extends View> T findViewByName(String name) {
    return findViewById(ResourceUtils.getId(name));
  }

  /**
   * Every report helper passes an empty string as the first listener argument and does nothing
   * when no listener was given.
   */
  protected void reportPlayStart() {
    if (listener != null) listener.onAdShown("", adData);
  }

  protected void reportRenderError(int code, String msg) {
    if (listener != null) listener.onAdError("", adData, code, msg);
  }

  protected void reportClose() {
    if (listener != null) listener.onAdClosed("", adData);
  }

  protected void reportPlayError(int code, String msg) {
    if (listener != null) listener.onAdFailed("", adData, code, msg);
  }

  protected void reportClick() {
    if (listener != null) listener.onAdClicked("", adData);
  }

  protected void reportSkip() {
    if (listener != null) listener.onAdSkipped("", adData);
  }

  protected void reportCountDownEnd() {
    if (listener != null) listener.onVideoComplete("", adData);
  }
}
