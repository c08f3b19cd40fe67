/*
 * Hosts an interstitial ad. start keeps the listener in a static field and passes the ad model as
 * a serializable extra, and onCreate reads both back. onCreate reports missing data, then picks a
 * renderer from the model's video and orientation flags and calls render. Each later lifecycle
 * callback is forwarded to that renderer.
 */
package com.ss.union.game.sdk.video.ad.interstitial.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter.InterstitialShowListener;

/**
 * 展示插屏广告的Activity，根据广告类型选择对应的渲染器
 */
public class VInterstitialAdPortraitActivity extends Activity {
  private AdModel adData;
  private InterstitialAdRenderer renderer;
  /**
   * Kept static so onCreate can reach the listener given to start. A later start replaces it, and
   * onDestroy clears it.
   */
  private static InterstitialShowListener sListener;

  public static void start(Activity activity, AdModel adData, InterstitialShowListener listener) {
    sListener = listener;
    Intent intent = new Intent(activity, VInterstitialAdPortraitActivity.class);
    intent.putExtra("ad", adData);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      adData = (AdModel) getIntent().getSerializableExtra("ad");
    } catch (Throwable e) {
      e.printStackTrace();
      adData = null;
    }
    // A missing or unreadable extra reports code 162701201 with no model and closes the activity
    // at once.
    if (adData == null) {
      if (sListener != null) {
        sListener.onAdError("", null, 162701201, "empty ad data");
      }
      finish();
      return;
    }
    // Video ads get the portrait or landscape renderer according to the model's orientation flag.
    // Every other ad uses the picture renderer.
    if (adData.isVideo()) {
      if(adData.isPortrait()){
        this.renderer = new InterstitialPortraitAd(this, adData, sListener);//竖屏
      }else {
        this.renderer = new LandscapeVideoAdRenderer(this, adData, sListener);//横屏
      }

    } else {
      this.renderer = new InterstitialPictureAd(this, adData, sListener);
    }
    if (renderer != null) {
      renderer.render();
    } else {
      if (sListener != null) {
        sListener.onAdError("", adData, 162701202, "render fail mModel is null");
      }
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (renderer != null) renderer.onDestroyRenderer();
    // The renderer keeps its own listener reference, so clearing the static field does not affect
    // the close report made just before.
    sListener = null;
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (renderer != null) renderer.onPauseRenderer();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (renderer != null) renderer.onResumeRenderer();
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (renderer != null) renderer.onStartRenderer();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (renderer != null) renderer.onStopRenderer();
  }

  /**
   * Because super is not called, the back key has no effect. The ad closes only through its own
   * controls or on an error.
   */
  @Override
  public void onBackPressed() {
    //interstitial不允许点击back键关闭
  }
}
