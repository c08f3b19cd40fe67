/*
 * Opens and drives a full-screen detail page for a banner ad's game. start picks one of four
 * activity classes by Android version and orientation, passes the AdModel in the intent, and keeps
 * the click listener in a static field shared by all instances. Each detail activity sets its
 * layout, builds a controller and calls init. init reads the model back, finds the views, fills
 * them and wires the buttons, in that order. onDestroy calls release to clear the static listener.
 */
package com.ss.union.game.sdk.v.vad.ad.banner.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.f.a.c.a.base.AdViewHolder;
import com.ss.union.game.sdk.common.ui.starrating.VStarSelectView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.base.util.ToastManager;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;

public class AdBannerDetailController {
    private Activity activity;
    private String tag;
    /**
     * Static so that start, which has no instance, can hand the callback to the controller that
     * the new activity creates. release on any instance clears it for all.
     */
    private static AdViewHolder.Callback listener;

    private AdModel gameInfo;
    public static final String EXTRA_AD_DETAIL = "intent_extra_ad_detail";

    private View closeView;

    // 游戏信息
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;

    private View scoreContainer;
    private VStarSelectView starView;
    private TextView scoreView; // 评分

    private View hotContainer;
    private TextView versionView;
    private TextView developerView;
    private TextView permissionView;
    private TextView privacyView;

    // 操作
    private TextView downloadView;

    /**
     * Truncates toward zero and maps null or unparseable text to 0. For example, "4.8" gives 4,
     * "0.9" gives 0 and "abc" gives 0.
     */
    private int parseScore(String scoreText) {
        float score = 0;
        try {
            score = Float.parseFloat(scoreText);
        } catch (Throwable t) {
            return 0;
        }
        return (int) score;
    }

    /**
     * With a null activity nothing happens and the listener is not stored. A null gameInfo still
     * launches the page, where init finds no model, shows a toast and finishes.
     */
    public static final void start(Activity activity, AdModel gameInfo, AdViewHolder.Callback listener) {
        if (activity == null) {
            return;
        }
        Intent intent = null;
        // Android 8.0 gets the classes ending in 26. For example, portrait on SDK 26 uses
        // AdBannerDetailPortraitActivity26, while portrait on SDK 27 uses
        // AdBannerDetailPortraitActivity.
        if (isAndroidO()) {
            if (ActivityHelper.isPortrait(activity)) {
                intent = new Intent(activity, AdBannerDetailPortraitActivity26.class);
            } else {
                intent = new Intent(activity, AdBannerDetailLandscapeActivity26.class);
            }
        } else {
            if (ActivityHelper.isPortrait(activity)) {
                intent = new Intent(activity, AdBannerDetailPortraitActivity.class);
            } else {
                intent = new Intent(activity, AdBannerDetailLandscapeActivity.class);
            }
        }
        intent.putExtra(EXTRA_AD_DETAIL, gameInfo);
        activity.startActivity(intent);
        AdBannerDetailController.listener = listener;
    }

    /**
     * Counts as Android O when either the release string is "8.0.0" or SDK_INT is 26; Android 8.1
     * (SDK 27) does not match.
     */
    private static boolean isAndroidO() {
        return "8.0.0".equals(Build.VERSION.RELEASE) || Build.VERSION_CODES.O == Build.VERSION.SDK_INT;
    }

    /**
     * Returns false when the intent is null or holds no value under EXTRA_AD_DETAIL. On success,
     * gameInfo is set for fillViews and the click handlers.
     */
    private boolean readGameInfo(Intent intent) {
        if (intent == null) {
            return false;
        }
        gameInfo = (AdModel) intent.getSerializableExtra(EXTRA_AD_DETAIL);
        if (gameInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Requires the activity's content view to be set already. A view missing from the layout
     * leaves its field null, and fillViews and bindListeners skip null views.
     */
    private void bindViews() {
        closeView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_close"));
        iconView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_icon"));
        nameView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_name"));
        descView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_desc"));

        scoreContainer = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_score_container"));
        starView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_star"));
        scoreView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_score"));

        hotContainer = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_hot_container"));
        versionView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_version"));
        developerView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_developer_name"));
        permissionView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_game_permission"));
        privacyView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_game_privacy"));
        downloadView = activity.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_game_download"));

    }

    private void fillViews() {
        if (gameInfo == null) {
            return;
        }
        // The icon is loaded with Glide only when a URL is present; otherwise the image view keeps
        // what the layout gave it.
        String icon = gameInfo.getIconUrl();
        if (iconView != null && !TextUtils.isEmpty(icon)) {
            Glide.with(iconView.getContext()).load(icon).dontAnimate().into(iconView);
        }
        if (nameView != null) {
            nameView.setText(gameInfo.getAppName());
        }
        if (descView != null) {
            descView.setText(gameInfo.getIntro());
        }

        // 是否显示分数
        String scoreText = gameInfo.getScore();
        int score = parseScore(scoreText);
        // A positive truncated score shows the score block and hides the hot block; otherwise the
        // reverse. For "4.5", the text is shown as given and 9 half stars are lit.
        if (score > 0) {
            if (scoreContainer != null) {
                scoreContainer.setVisibility(View.VISIBLE);
            }
            if (hotContainer != null) {
                hotContainer.setVisibility(View.GONE);
            }
            if (scoreView != null) {
                scoreView.setText(scoreText);
            }
            if (starView != null) {
                starView.setSelectHalfStarCount((int) (Float.parseFloat(scoreText) * 2));
            }
        } else {
            if (scoreContainer != null) {
                scoreContainer.setVisibility(View.GONE);
            }
            if (hotContainer != null) {
                hotContainer.setVisibility(View.VISIBLE);
            }
        }

        // 是否显示`打开`，`下载`
        if (downloadView != null) {
            // Shows the open label when AdDownloadHelper reports the app as installed, and the
            // download label otherwise.
            boolean isInstalled = AdDownloadHelper.isInstalled(gameInfo);
            if (isInstalled) {
                downloadView.setText("立即打开");
            } else {
                downloadView.setText("立即下载");
            }
        }

        if (developerView != null) {
            developerView.setText("开发者：" + gameInfo.getDeveloperName());
        }

        if (versionView != null) {
            versionView.setText("版本号：" + gameInfo.getVersionName());
        }
    }

    /**
     * Each handler checks activity and gameInfo again before acting, and the privacy page opens
     * only for a non-empty URL.
     */
    private void bindListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        if (permissionView != null) {
            permissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && gameInfo != null) {
                        AdPermissionActivity.start(activity, gameInfo);
                    }
                }
            });
        }
        if (privacyView != null) {
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && gameInfo != null) {
                        if (!TextUtils.isEmpty(gameInfo.getPrivacyUrl())) {
                            AdDownloadHelper.openPrivacyPage(activity, gameInfo.getPrivacyUrl());
                        }
                    }
                }
            });
        }

        if (downloadView != null) {
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // handleDownload runs before finish, so the listener and openOrDownload still
                    // get the live activity.
                    handleDownload();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * The listener receives the download view itself. If no listener was set, or release already
     * ran, the download still proceeds.
     */
    private void handleDownload() {
        if (listener != null) {
            listener.onDetailDownloadClick(downloadView);
        }
        AdDownloadHelper.openOrDownload(activity, gameInfo);
    }

    public AdBannerDetailController(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    /**
     * Clears the shared static listener, which also removes it for any other detail page still
     * open.
     */
    public void release() {
        listener = null;
    }

    /**
     * If the model is missing, the user sees a toast and the page closes without binding views.
     * Otherwise the views must be bound before they are filled and given listeners.
     */
    public void init(Intent intent) {
        if (!readGameInfo(intent)) {
            ToastManager.getInstance().show("获取应用信息失败");
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        bindViews();
        fillViews();
        bindListeners();
    }
}
