/*
 * Runs a portrait rewarded video ad: it binds the layout, plays the ad video on a loop and drives
 * the reward from a 30-second countdown instead of from the video's own end. The countdown is
 * paused and resumed by the player's pause and play callbacks, and each tick calls
 * onCountDownTick, which reveals the close button, updates the label, and on the final tick grants
 * the reward and swaps in the end card. When the ad enables it, updateMask shows an interactive
 * mask briefly mid-countdown and again at the end, where a short second countdown reveals the mask
 * close button. Closing before the reward opens a retention dialog, and the feedback panel accepts
 * one submission per page.
 */
package com.ss.union.game.sdk.video.ad.reward.show;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.base.util.CountDownUtils;
import com.ss.union.game.sdk.base.util.DisplayUtils;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.base.util.ToastManager;
import com.ss.union.game.sdk.common.ui.starrating.VStarSelectView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.in.ISSVideoPlayListener;
import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;
import com.ss.union.game.sdk.v.vad.ad.reward.retention.RetentionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the view references, the countdown task and the flags that gate reports, so callbacks that
 * arrive out of order all read the same state.
 */
class RewardPortraitPage extends RewardAdView {
    /**
     * Used both as the countdown length and as the maxSeconds passed to onCountDownTick, so every
     * elapsed-time threshold is measured against this value.
     */
    private static final int DEFAULT_REWARD_SECONDS = 30;

    private SSVideoView videoView;
    private ImageView videoCover;
    private View bottomContainer;
    private ImageView gameIcon;
    private TextView gameName;
    private VStarSelectView gameStar;
    private TextView gameScore;
    private ImageView hotIcon;
    private TextView hotLabel;
    private TextView gameDownload;
    private View endCardContainer;
    private View fiveElementsContainer;
    private ImageView endCardIcon;
    private TextView endCardName;
    private TextView endCardIntro;
    private View endCardHotGame;
    private TextView endCardSource;
    private VStarSelectView endCardStar;
    private TextView endCardDownload;
    private TextView developerName;
    private TextView versionName;
    private TextView permission;
    private TextView privacy;
    private TextView endCardDeveloperName;
    private TextView endCardVersionName;
    private TextView endCardPermission;
    private TextView endCardPrivacy;
    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDown;
    private ImageView maskClose;

    private View headerContainer;
    private ImageView muteIcon;
    private TextView feedbackButton;
    private View videoCountDownContainer;
    private TextView countDownText;
    private View closeButton;

    /**
     * Created at the end of bindData and only resumed, paused or cancelled by the play, pause,
     * error and destroy paths.
     */
    private CountDownUtils.CountDownTask countDownTimer;

    /**
     * Starts at the full length, so a close tap before the first tick still opens the retention
     * dialog with 30 seconds left. It drops to 0 only on the final tick.
     */
    private long remainingSeconds = DEFAULT_REWARD_SECONDS;
    /**
     * Set on the first onPlay. It makes the display report fire once, limits the failure report to
     * errors before any playback, and limits the close report on destroy to sessions that played.
     */
    private boolean playStarted = false;

    private View feedbackTriangle;
    private View feedbackContainer;

    /**
     * Holds the nine option slots in layout order, so index i shows option i. A slot the layout
     * lacks is stored as null and skipped everywhere.
     */
    private List<TextView> feedbackViews = new ArrayList<>();
    /**
     * Once true, the feedback button only shows a toast and never reopens the panel.
     */
    private boolean feedbackSubmitted = false;

    public RewardPortraitPage(Activity activity, AdModel ad, BaseRewardPresenter.RewardShowListener showListener) {
        super(activity, ad, showListener);
    }

    @Override
    public void render() {
        // The layout must be set before bindViews looks views up. Listeners and data are bound
        // after that because both read the fields bindViews fills.
        activity.setContentView(ResourceUtils.getLayoutId("v_activity_ad_reward_portrait"));
        bindViews();
        bindListeners();
        bindData();
    }

    private void bindViews() {
        videoView = findViewByName("v_game_ad_reward_video");
        videoCover = findViewByName("v_game_ad_reward_video_cover");
        headerContainer = findViewByName("v_game_ad_reward_game_header_container");
        muteIcon = findViewByName("v_game_ad_reward_game_mute_icon");
        feedbackButton = findViewByName("v_game_ad_reward_game_feed_back");
        videoCountDownContainer = findViewByName("v_game_ad_reward_game_video_count_down_container");
        countDownText = findViewByName("v_game_ad_reward_game_count_down");
        closeButton = findViewByName("v_game_ad_reward_game_close");

        gameIcon = findViewByName("v_game_ad_reward_game_icon");
        gameName = findViewByName("v_game_ad_reward_game_name");
        bottomContainer = findViewByName("v_game_ad_reward_game_bottom_container");

        gameStar = findViewByName("v_game_ad_reward_game_star");
        gameScore = findViewByName("v_game_ad_reward_game_score");

        hotIcon = findViewByName("v_game_ad_reward_game_hot_icon");
        hotLabel = findViewByName("v_game_ad_reward_game_hot_label");

        gameDownload = findViewByName("v_game_ad_reward_game_download");

        // The label reads "Open now" when the app is already installed and "Download now"
        // otherwise. The end card button below uses the same rule.
        if (AdDownloadHelper.isInstalled(ad)) {
            gameDownload.setText("立即打开");
        } else {
            gameDownload.setText("立即下载");
        }

        fiveElementsContainer = findViewByName("v_game_ad_reward_game_five_elements_container");
        developerName = findViewByName("v_game_ad_reward_game_developer_name");
        versionName = findViewByName("v_game_ad_reward_game_version_name");
        permission = findViewByName("v_game_ad_reward_game_permission");
        privacy = findViewByName("v_game_ad_reward_game_privacy");

        // 结束页 View
        endCardContainer = findViewByName("v_game_ad_reward_game_endcard_container");
        endCardIcon = findViewByName("v_game_ad_reward_game_endcard_icon");
        endCardName = findViewByName("v_game_ad_reward_game_endcard_name");
        endCardIntro = findViewByName("v_game_ad_reward_game_endcard_intro");
        endCardHotGame = findViewByName("v_game_ad_reward_game_endcard_hot_game");
        endCardSource = findViewByName("v_game_ad_reward_game_endcard_source");
        endCardStar = findViewByName("v_game_ad_reward_game_endcard_star");
        endCardDownload = findViewByName("v_game_ad_reward_game_endcard_download");

        if (AdDownloadHelper.isInstalled(ad)) {
            endCardDownload.setText("立即打开");
        } else {
            endCardDownload.setText("立即下载");
        }

        endCardDeveloperName = findViewByName("v_game_ad_reward_game_endcard_developer_name");
        endCardVersionName = findViewByName("v_game_ad_reward_game_endcard_version_name");
        endCardPermission = findViewByName("v_game_ad_reward_game_endcard_permission");
        endCardPrivacy = findViewByName("v_game_ad_reward_game_endcard_privacy");

        // 互动蒙层
        maskContainer = findViewByName("v_game_ad_reward_game_mask_container");
        maskHand = findViewByName("v_game_ad_reward_game_mask_hand");
        maskCountDownContainer = findViewByName("v_game_ad_reward_game_mask_count_down_container");
        maskCountDown = findViewByName("v_game_ad_reward_game_mask_count_down");
        maskClose = findViewByName("v_game_ad_reward_game_mask_close");

        // Also fills the option slots from the ad's feedback list and hooks their taps.
        initFeedback();
    }

    private void bindListeners() {
        if (videoView != null) {
            videoView.registerPlayListener(new ISSVideoPlayListener() {
                @Override
                public void onPreparing() {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onPlay() {
                    // onPlay fires again after each pause, so the flag keeps the display report to
                    // the first start.
                    if (!playStarted) {
                        reportDisplay();
                        playStarted = true;
                    }

                    // bindData calls videoView.start() before it creates the countdown task, so an
                    // early play callback may find the task still null.
                    if (countDownTimer != null) {
                        countDownTimer.resume();
                    }
                }

                @Override
                public void onPause() {
                    // Pausing the countdown with playback keeps the reward time equal to watched
                    // time.
                    if (countDownTimer != null) {
                        countDownTimer.pause();
                    }
                }

                @Override
                public void onPlayProgress(int currentPosition, int duration, int progress) {

                }

                @Override
                public void onPlayCompletion() {

                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    // Every player error sends a partial failure report. The full failure report
                    // with its fixed code goes out only if the video never began playing.
                    reportPartialFailure(errorCode, errMsg);

                    if (!playStarted) {
                        reportFailure(162701202, errMsg);
                    }

                    // The countdown is cancelled before the page closes, so no tick can grant a
                    // reward after a playback error.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onVideoSizeChange(int width, int height) {

                }

                @Override
                public void onSeekStart() {

                }

                @Override
                public void onSeekEnd() {

                }

                @Override
                public void onBufferingUpdate(int percent) {

                }

                @Override
                public void onBlockStart() {

                }

                @Override
                public void onBlockEnd() {

                }
            });
        }

        // 静音
        if (muteIcon != null) {
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        // Toggles on the player's current mute state and swaps the icon to match,
                        // so the icon follows the player even if the volume was changed elsewhere.
                        if (videoView.isCloseVolume()) {
                            videoView.openVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_video_audio_on"));
                        } else {
                            videoView.closeVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_video_audio_off"));
                        }
                    }
                }
            });
        }

        // 反馈
        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFeedbackPanel();
                }
            });
        }

        // Shared by the header close button and the mask close button, so both go through the same
        // reward check in onCloseClick.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick();
            }
        };

        // 关闭
        if (closeButton != null) {
            closeButton.setOnClickListener(closeClickListener);
        }

        if (maskClose != null) {
            maskClose.setOnClickListener(closeClickListener);
        }

        // 下载按钮
        View.OnClickListener downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick();
            }
        };

        if (gameDownload != null) {
            gameDownload.setOnClickListener(downloadClickListener);
        }

        if (endCardDownload != null) {
            endCardDownload.setOnClickListener(downloadClickListener);
        }

        // 权限
        View.OnClickListener permissionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permission links open the same permission page for this ad.
                AdPermissionActivity.start(activity, ad);
            }
        };

        if (permission != null) {
            permission.setOnClickListener(permissionClickListener);
        }

        if (endCardPermission != null) {
            endCardPermission.setOnClickListener(permissionClickListener);
        }

        // 隐私
        View.OnClickListener privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both privacy links open the ad's privacy URL.
                AdDownloadHelper.openPrivacyPage(activity, ad.getPrivacyUrl());
            }
        };

        if (privacy != null) {
            privacy.setOnClickListener(privacyClickListener);
        }

        if (endCardPrivacy != null) {
            endCardPrivacy.setOnClickListener(privacyClickListener);
        }
    }

    /**
     * Shared by both download buttons and by a tap anywhere on the mask. Each tap calls
     * reportClick again.
     */
    private void onDownloadClick() {
        AdDownloadHelper.openOrDownload(activity, ad);
        reportClick();
    }

    private void onCloseClick() {
        // Once the final tick has set the count to 0 the reward is already granted, so the page
        // closes at once with no dialog and no skip report.
        if (remainingSeconds <= 0) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        // The video is paused while the dialog is up, and the onPause callback pauses the
        // countdown with it, so the remaining time shown stays accurate.
        if (videoView != null) {
            videoView.pause();
        }

        // The dialog is told how many seconds remain. Continue resumes playback, while cancel
        // reports the skip and closes.
        RetentionFragment.show(remainingSeconds, new RetentionFragment.RetentionCallback() {
            @Override
            public void onContinue() {
                if (videoView != null) {
                    videoView.start();
                }
            }

            @Override
            public void onCancel() {
                // A skip is reported only when the user gives up the reward.
                reportSkip();

                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    private void bindData() {
        // icon
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            if (gameIcon != null) {
                Glide.with(gameIcon.getContext())
                        .load(ad.getIconUrl())
                        .dontAnimate()
                        .into(gameIcon);
            }

            if (endCardIcon != null) {
                Glide.with(endCardIcon.getContext())
                        .load(ad.getIconUrl())
                        .dontAnimate()
                        .into(endCardIcon);
            }
        }

        // 名称
        if (gameName != null) {
            gameName.setText(ad.getAppName());
        }

        if (endCardName != null) {
            endCardName.setText(ad.getAppName());
        }

        // 评分
        int score = parseScore(ad.getScore());
        if (score > 0) {
            if (gameStar != null) {
                gameStar.setVisibility(View.VISIBLE);
                // The star view counts half stars, so a score of 4.5 becomes 9 half stars. The
                // parse cannot throw here, because parseScore has already parsed the same string.
                gameStar.setSelectHalfStarCount((int) (Float.parseFloat(ad.getScore()) * 2));
            }

            if (gameScore != null) {
                gameScore.setVisibility(View.VISIBLE);
                gameScore.setText(ad.getScore());
            }

            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }

            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.VISIBLE);
                endCardStar.setSelectHalfStarCount((int) (Float.parseFloat(ad.getScore()) * 2));
            }

            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(ad.getScore());
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }

            {
                // With the star row present the end card button sits 24dp below the content above
                // it. The hot-game branch uses 60dp.
                int marginTop = DisplayUtils.dp2px(24.0F);

                if (endCardDownload != null) {
                    ViewGroup.LayoutParams params = endCardDownload.getLayoutParams();
                    if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
                        endCardDownload.setLayoutParams(params);
                    }
                }
            }
        } else {
            // With no usable score the star and score views are hidden and the hot badges are
            // shown instead, on both the header and the end card.
            if (gameStar != null) {
                gameStar.setVisibility(View.GONE);
            }

            if (gameScore != null) {
                gameScore.setVisibility(View.GONE);
            }

            if (hotIcon != null) {
                hotIcon.setVisibility(View.VISIBLE);
            }

            if (hotLabel != null) {
                hotLabel.setVisibility(View.VISIBLE);
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.VISIBLE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.GONE);
            }

            if (endCardSource != null) {
                endCardSource.setVisibility(View.GONE);
            }

            {
                // A larger top margin is used here than in the scored branch, where the star row
                // takes up that space.
                int marginTop = DisplayUtils.dp2px(60.0F);

                if (endCardDownload != null) {
                    ViewGroup.LayoutParams params = endCardDownload.getLayoutParams();
                    if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
                        endCardDownload.setLayoutParams(params);
                    }
                }
            }
        }

        // 开发者
        String developerStr = "开发者：" + ad.getDeveloperName();
        if (developerName != null) {
            developerName.setText(developerStr);
        }

        if (endCardDeveloperName != null) {
            endCardDeveloperName.setText(developerStr);
        }

        // 版本号
        String versionStr = "版本号：" + ad.getVersionName();
        if (versionName != null) {
            versionName.setText(versionStr);
        }

        if (endCardVersionName != null) {
            endCardVersionName.setText(versionStr);
        }

        // 游戏介绍
        if (endCardIntro != null) {
            endCardIntro.setText(ad.getIntro());
        }

        // 封面
        if (videoCover != null && !TextUtils.isEmpty(ad.getCoverUrl())) {
            Glide.with(videoCover.getContext())
                    .load(ad.getCoverUrl())
                    .dontAnimate()
                    .into(videoCover);
        }

        // 视频
        if (videoView != null) {
            // Looping keeps the video running until the countdown ends. The final tick stops it,
            // so onPlayCompletion plays no part in the reward.
            videoView.openVolume();
            videoView.setLoopingPlay(true);
            videoView.setVideoPath(ad.getVideoUrl());
            videoView.start();
        }

        // 倒计时
        countDownTimer = CountDownUtils.create(DEFAULT_REWARD_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long seconds) {
                onCountDownTick(seconds, DEFAULT_REWARD_SECONDS);
            }
        });
    }

    private void showMask() {
        // Mask updates come from timer ticks that can arrive while the page is closing, so nothing
        // is shown on a finished or destroyed activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);

            // Each tap on the mask counts as a download or open action and sends another click
            // report.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadClick();
                }
            });

            // Called only inside the null check above, so the reveal always has a mask view to
            // animate.
            startCircularReveal();
        }

        if (maskHand != null) {
            // The hand is loaded as an animated GIF from a drawable resource each time the mask is
            // shown.
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"))
                    .into(maskHand);
        }
    }

    private void startCircularReveal() {
        // Circular reveal needs Lollipop or newer. On older systems the mask simply appears
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int screenWidth = DisplayUtils.getScreenWidth();
            int screenHeight = DisplayUtils.getScreenHeight();

            // The circle is centred on the screen, grows from a third of the width to the full
            // height, and takes 500 ms with acceleration. On a 1080×2340 screen it is centred at
            // (540, 1170) and grows from a radius of 360 to 2340.
            Animator animator = ViewAnimationUtils.createCircularReveal(maskContainer,
                    screenWidth / 2,
                    screenHeight / 2,
                    screenWidth / 3,
                    screenHeight);

            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());

            animator.start();
        }
    }

    private void hideMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }

        if (maskHand != null) {
            // Setting a plain resource replaces the GIF that showMask loaded, which stops the hand
            // animation.
            maskHand.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"));
        }
    }

    private void startCloseCountDown() {
        // A two-second countdown after the reward. Each tick shows the seconds left on the mask,
        // and when it ends the number gives way to the mask close button.
        CountDownUtils.CountDownTask task = CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onFinish() {
                if (maskCountDown != null) {
                    maskCountDown.setVisibility(View.GONE);
                }

                if (maskClose != null) {
                    maskClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTick(long seconds) {
                if (maskCountDown != null) {
                    maskCountDown.setText(seconds + "s");
                }
            }
        });

        task.start();
    }

    private void initFeedback() {
        feedbackTriangle = findViewByName("v_game_ad_user_feedback_triangle");
        feedbackContainer = findViewByName("v_game_ad_reward_game_feedback_container");

        // Slots are added in order 1 to 9, and this order decides which option text lands in which
        // slot.
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_1"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_2"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_3"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_4"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_5"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_6"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_7"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_8"));
        feedbackViews.add(findViewByName("v_game_ad_user_feedback_9"));

        View.OnClickListener feedbackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any option counts as a submission. The flag is set before the panel is hidden,
                // so later taps on the feedback button only show the already-submitted toast.
                feedbackSubmitted = true;
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                hideFeedbackPanel();
            }
        };
        for (TextView textView : feedbackViews) {
            if (textView != null) {
                textView.setOnClickListener(feedbackClickListener);
            }
        }

        // With options present, all nine slots are hidden first. The first options are then filled
        // in order, for example 3 options show slots 1 to 3, and anything beyond nine is dropped.
        // With a null or empty list, the slots keep their layout visibility. Every slot submits when
        // tapped.
        ArrayList<String> feedbackList = ad.getFeedbackOptions();
        if (feedbackList != null && feedbackList.size() > 0) {
            for (TextView textView : feedbackViews) {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < feedbackList.size(); i++) {
                if (i >= feedbackViews.size()) {
                    break;
                }

                TextView textView = feedbackViews.get(i);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(feedbackList.get(i));
                }
            }
        }

        if (feedbackContainer != null) {
            // Tapping the panel backdrop closes it without setting the submitted flag, so the
            // panel can still be opened again.
            feedbackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideFeedbackPanel();
                }
            });
        }
    }

    private void showFeedbackPanel() {
        // A repeat attempt gets a toast and leaves the panel closed.
        if (feedbackSubmitted) {
            ToastManager.getInstance().show("您已成功提交反馈，请勿重复提交哦");
            return;
        }

        if (feedbackTriangle != null && feedbackButton != null) {
            // Screen coordinates of the button become the pointer's margins. A button at (900,
            // 100) with width 90 and height 60 puts the pointer at left 930 and top 160 plus 20dp.
            int[] location = new int[2];
            feedbackButton.getLocationOnScreen(location);

            ViewGroup.LayoutParams params = feedbackTriangle.getLayoutParams();
            if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = location[0] + feedbackButton.getMeasuredWidth() / 3;
                ((ViewGroup.MarginLayoutParams) params).topMargin = location[1] + feedbackButton.getMeasuredHeight() + DisplayUtils.dp2px(20.0F);

                feedbackTriangle.setLayoutParams(params);
            }
        }

        if (feedbackContainer != null) {
            feedbackContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideFeedbackPanel() {
        if (feedbackContainer != null) {
            feedbackContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {
        // Forwards the activity lifecycle to the player.
        if (videoView != null) {
            videoView.activityResume();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.activityPause();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // A close is reported on destroy only if playback had begun.
        if (playStarted) {
            reportClose();
        }

        if (videoView != null) {
            // Stops playback and cancels the reward countdown, so no later tick can report a
            // reward after destroy.
            videoView.stop();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void onCountDownTick(long countDownSeconds, long maxSeconds) {
        // Stored before anything else so that onCloseClick always sees the latest count, including
        // the final 0.
        this.remainingSeconds = countDownSeconds;

        // The close button appears once more than five seconds have passed. With a length of 30,
        // tick 25 (5 seconds elapsed) keeps it hidden and tick 24 (6 seconds elapsed) shows it.
        if (maxSeconds - countDownSeconds > 5) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        // Zero is the final tick. It stops the video, sends the video complete and reward reports, and
        // switches to the end card with the cover shown behind it.
        if (countDownSeconds > 0) {
            if (countDownText != null) {
                countDownText.setText(countDownSeconds + "s后可解锁奖励");
            }
        } else {
            if (countDownText != null) {
                countDownText.setText("领取成功");
            }

            if (videoView != null) {
                videoView.stop();
            }

            reportVideoComplete();
            reportReward();

            if (endCardContainer != null) {
                endCardContainer.setVisibility(View.VISIBLE);
            }

            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }

            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }

            if (videoCover != null) {
                videoCover.setVisibility(View.VISIBLE);
            }
        }

        // The mask logic runs on every tick, including the final one, after the end card has been
        // set up.
        boolean finished = countDownSeconds == 0;
        updateMask(countDownSeconds, maxSeconds, finished);
    }

    private void updateMask(long countDownSeconds, long maxSeconds, boolean finished) {
        // Ads without the mask flag skip all of the mask behaviour, including the close countdown
        // at the end.
        if (!ad.isMaskEnabled()) {
            return;
        }

        if (maskContainer == null) {
            return;
        }

        // For a length of 30, tick 25 gives an elapsed time of 5, tick 22 gives 8 and the final
        // tick gives 30.
        long elapsed = maxSeconds - countDownSeconds;

        // At five seconds elapsed the mask appears, unless it is already visible. Returning here
        // keeps the other cases from running on the same tick.
        if (elapsed == 5 && maskContainer.getVisibility() == View.GONE) {
            showMask();
            return;
        }

        // At eight seconds elapsed the mask hides, but only if it is showing, so it stays up for
        // three ticks.
        if (elapsed == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            hideMask();
            return;
        }

        // At the end the mask is shown again and the video countdown gives way to the mask
        // countdown, which hides the close button until its two seconds have run.
        if (finished) {
            showMask();

            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }

            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }

            startCloseCountDown();
        }
    }

    private int parseScore(String scoreStr) {
        try {
            // Truncates toward zero, so "3.9" gives 3. A null string or one that is not a number
            // throws, and is caught to give 0.
            float score = Float.parseFloat(scoreStr);
            return (int) score;
        } catch (Throwable ignored) {
        }

        return 0;
    }
}
