/*
 * Hosts a rewarded ad full screen and passes its lifecycle on to the matching RewardAdView. start
 * stores the listener in a static field, because the Intent carries only the serializable AdModel.
 * onCreate reads the model back and picks a portrait page, a landscape page or a picture presenter
 * from the model's flags. onDestroy destroys the view and clears the static listener, so start
 * must be called again before a new launch for events to be reported.
 */
package com.ss.union.game.sdk.video.ad.reward.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.feature.ad.model.AdModel;

public class VRewardAdPortraitActivity extends Activity {
    private AdModel ad;
    private RewardAdView adView;
    /**
     * Shared by all instances: a second start before the first activity is destroyed replaces the
     * listener, and the first activity's onDestroy then clears it for both.
     */
    private static BaseRewardPresenter.RewardShowListener callback;
    public static void start(Activity activity, AdModel ad, BaseRewardPresenter.RewardShowListener callback) {
        VRewardAdPortraitActivity.callback = callback;
        Intent intent = new Intent(activity, VRewardAdPortraitActivity.class);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed read, such as a class mismatch during deserialization, is handled like a
        // missing extra.
        try {
            ad = (AdModel) getIntent().getSerializableExtra("ad");
        } catch (Throwable e) {
            e.printStackTrace();
            ad = null;
        }
        if (ad == null) {
            if (callback != null) {
                // Reports code 162701201 with a null model and finishes before any view is
                // created, so the lifecycle hooks below find adView null and do nothing.
                callback.onAdError("", null, 162701201, "empty ad data");
            }
            finish();
            return;
        } else if (ad.isVideo()) {
            if (ad.isPortrait()) {
                adView = new RewardPortraitPage(this, ad, callback);
            } else {
                adView = new RewardLandscapePage(this, ad, callback);
            }
        } else {
            // Any model that is not a video uses the picture presenter, whatever its orientation.
            adView = new RewardPictureAdPresenter(this, ad, callback);
        }

        if (adView != null) {
            adView.render();
        } else {
            if (callback != null) {
                callback.onAdError("", ad, 162701202, "render fail mModel is null");
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Dropping the static reference means the finished screen's listener is no longer held
        // for, or reused by, a later instance.
        callback = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (adView != null) {
            adView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adView != null) {
            adView.stop();
        }
    }
}
