/*
 * Runs a full-screen picture reward ad. render() sets the layout, looks up the views, wires the
 * clicks, and fills in the texts, images, rating and a 30-second countdown. Each countdown tick
 * goes through onCountDownTick. It saves the seconds left and reveals the close button. At zero it
 * shows the end card, reports the reward and, when the ad enables the mask, replaces the shared
 * timer field with a 2-second mask countdown. handleClose reads the saved seconds to either finish
 * the activity or pause the timer behind a retention dialog. A feedback panel and the download,
 * permission and privacy links sit beside this flow.
 */
package com.ss.union.game.sdk.video.ad.reward.show;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.ss.union.game.sdk.core.glide.RequestBuilder;
import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;
import com.ss.union.game.sdk.v.vad.ad.reward.retention.RetentionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity, ad, findViewByName and the report methods used below are inherited, since none is
 * declared in this class.
 */
class RewardPictureAdPresenter extends RewardAdView {

    /**
     * Total seconds of the main countdown. bindData passes it both to the timer and to
     * onCountDownTick, so elapsed time is this minus the seconds left; for example, 30 - 24 = 6.
     */
    private static final int DEFAULT_COUNTDOWN_SECONDS = 30;

    // 视图
    private ImageView cover;
    private View gameHeaderContainer;
    private TextView feedbackButton;
    private View videoCountDownContainer;
    private TextView countDownText;
    private View closeButton;
    private ImageView icon;
    private TextView name;
    private View bottomContainer;
    private VStarSelectView stars;
    private TextView score;
    private ImageView hotIcon;
    private TextView hotLabel;
    private TextView downloadButton;
    private View fiveElementsContainer;
    private TextView developerName;
    private TextView versionName;
    private TextView permission;
    private TextView privacy;
    private View endCardContainer;
    private ImageView endCardIcon;
    private TextView endCardName;
    private TextView endCardIntro;
    private View endCardHotGame;
    private TextView endCardSource;
    private VStarSelectView endCardStars;
    private TextView endCardDownload;
    private TextView endCardDeveloper;
    private TextView endCardVersion;
    private TextView endCardPermission;
    private TextView endCardPrivacy;
    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDown;
    private ImageView maskClose;

    // 倒计时
    private CountDownUtils.CountDownTask countDownTimer;
    /**
     * Starts at the full 30, so a close before the first tick still opens the retention dialog.
     * Each tick overwrites it, and once it is 0, handleClose finishes the activity directly.
     */
    private long remainingSeconds = DEFAULT_COUNTDOWN_SECONDS;

    // 反馈相关字段
    private View feedbackTriangle;
    private View feedbackContainer;
    /**
     * Nine option views in on-screen order. Index i receives the i-th configured text in
     * bindFeedback, and a view that is not found stays as a null entry that every loop skips.
     */
    private List<TextView> feedbackOptions = new ArrayList<>();
    /**
     * Set by tapping any option; once true, the feedback button only shows a toast and the panel
     * is not shown again.
     */
    private boolean feedbackSubmitted = false;

    /**
     * Only forwards to the base; no view is bound until render runs.
     */
    public RewardPictureAdPresenter(Activity activity, AdModel ad, BaseRewardPresenter.RewardShowListener rewardShowListener) {
        super(activity, ad, rewardShowListener);
    }

    /**
     * The lookups search the layout that render has just set, so this must run after
     * setContentView and before any method that reads these fields.
     */
    private void bindViews() {
        cover = findViewByName("v_game_ad_reward_cover");
        gameHeaderContainer = findViewByName("v_game_ad_reward_game_header_container");
        feedbackButton = findViewByName("v_game_ad_reward_game_feed_back");
        videoCountDownContainer = findViewByName("v_game_ad_reward_game_video_count_down_container");
        countDownText = findViewByName("v_game_ad_reward_game_count_down");
        closeButton = findViewByName("v_game_ad_reward_game_close");
        icon = findViewByName("v_game_ad_reward_game_icon");
        name = findViewByName("v_game_ad_reward_game_name");
        bottomContainer = findViewByName("v_game_ad_reward_game_bottom_container");
        stars = findViewByName("v_game_ad_reward_game_star");
        score = findViewByName("v_game_ad_reward_game_score");
        hotIcon = findViewByName("v_game_ad_reward_game_hot_icon");
        hotLabel = findViewByName("v_game_ad_reward_game_hot_label");
        downloadButton = findViewByName("v_game_ad_reward_game_download");
        // Both download buttons take their label from the install state at bind time: the open-now
        // text if the app is installed, otherwise the download-now text.
        if (AdDownloadHelper.isInstalled(ad)) {
            downloadButton.setText("立即打开");
        } else {
            downloadButton.setText("立即下载");
        }
        fiveElementsContainer = findViewByName("v_game_ad_reward_game_five_elements_container");
        developerName = findViewByName("v_game_ad_reward_game_developer_name");
        versionName = findViewByName("v_game_ad_reward_game_version_name");
        permission = findViewByName("v_game_ad_reward_game_permission");
        privacy = findViewByName("v_game_ad_reward_game_privacy");
        endCardContainer = findViewByName("v_game_ad_reward_game_endcard_container");
        endCardIcon = findViewByName("v_game_ad_reward_game_endcard_icon");
        endCardName = findViewByName("v_game_ad_reward_game_endcard_name");
        endCardIntro = findViewByName("v_game_ad_reward_game_endcard_intro");
        endCardHotGame = findViewByName("v_game_ad_reward_game_endcard_hot_game");
        endCardSource = findViewByName("v_game_ad_reward_game_endcard_source");
        endCardStars = findViewByName("v_game_ad_reward_game_endcard_star");
        endCardDownload = findViewByName("v_game_ad_reward_game_endcard_download");
        if (AdDownloadHelper.isInstalled(ad)) {
            endCardDownload.setText("立即打开");
        } else {
            endCardDownload.setText("立即下载");
        }
        endCardDeveloper = findViewByName("v_game_ad_reward_game_endcard_developer_name");
        endCardVersion = findViewByName("v_game_ad_reward_game_endcard_version_name");
        endCardPermission = findViewByName("v_game_ad_reward_game_endcard_permission");
        endCardPrivacy = findViewByName("v_game_ad_reward_game_endcard_privacy");
        maskContainer = findViewByName("v_game_ad_reward_game_mask_container");
        maskHand = findViewByName("v_game_ad_reward_game_mask_hand");
        maskCountDownContainer = findViewByName("v_game_ad_reward_game_mask_count_down_container");
        maskCountDown = findViewByName("v_game_ad_reward_game_mask_count_down");
        maskClose = findViewByName("v_game_ad_reward_game_mask_close");

        bindFeedback();
    }

    /**
     * The in-ad and end-card copies of the close, download, permission and privacy controls share
     * one listener each, so both screens act the same way. Every attach is skipped when its view
     * was not found.
     */
    private void bindListeners() {
        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedbackPanel();
                }
            });
        }
        // Also attached to the mask close icon, which only appears after the 2-second mask
        // countdown ends, when remainingSeconds is already 0.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose();
            }
        };
        if (closeButton != null) {
            closeButton.setOnClickListener(closeClickListener);
        }
        if (maskClose != null) {
            maskClose.setOnClickListener(closeClickListener);
        }
        View.OnClickListener downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        };
        if (downloadButton != null) {
            downloadButton.setOnClickListener(downloadClickListener);
        }
        if (endCardDownload != null) {
            endCardDownload.setOnClickListener(downloadClickListener);
        }
        View.OnClickListener permissionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPermissionActivity.start(activity, ad);
            }
        };
        if (permission != null) {
            permission.setOnClickListener(permissionClickListener);
        }
        if (endCardPermission != null) {
            endCardPermission.setOnClickListener(permissionClickListener);
        }
        View.OnClickListener privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    // 开始下载
    private void startDownload() {
        // Opens the app if installed or starts its download through the helper, then reports a
        // click. Both download buttons and the whole mask take this path.
        AdDownloadHelper.openOrDownload(activity, ad);
        reportClick();
    }

    // 处理关闭事件
    private void handleClose() {
        // 如果广告倒计时是0s，证明已经播放完成，直接关闭即可
        if (remainingSeconds <= 0) {
            if (activity != null) {
                activity.finish();
            }
        } else {
            // The countdown is paused while the retention dialog is up so time does not run out
            // behind it. Continue resumes it, and cancel reports the skip before finishing.
            if (countDownTimer != null) {
                countDownTimer.pause();
            }
            RetentionFragment.show(remainingSeconds, new RetentionFragment.RetentionCallback() {
                @Override
                public void onContinue() {
                    if (countDownTimer != null) {
                        countDownTimer.resume();
                    }
                }

                @Override
                public void onCancel() {
                    reportSkip();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    // 初始化数据
    private void bindData() {
        // Icons load only for a non-empty URL, into both the header and the end card. dontAnimate
        // makes Glide show the image without a fade-in.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            if (icon != null) {
                RequestBuilder<Drawable> request = Glide.with(icon.getContext()).load(ad.getIconUrl()).dontAnimate();
                request.into(icon);
            }
            if (endCardIcon != null) {
                RequestBuilder<Drawable> request = Glide.with(endCardIcon.getContext()).load(ad.getIconUrl()).dontAnimate();
                request.into(endCardIcon);
            }
        }
        if (name != null) {
            name.setText(ad.getAppName());
        }
        if (endCardName != null) {
            endCardName.setText(ad.getAppName());
        }
        // The stars light one half star a half point, so "4.6" lights 9. A value that is null,
        // non-numeric or below 1 truncates to 0 and selects the hot-game layout instead of stars.
        int scoreValue = parseScore(ad.getScore());
        // Example: "4.6" parses to 4, so the stars and score show and the hot-game views hide.
        // "-2" parses to -2 and, like 0, takes the else branch.
        if (scoreValue > 0) {
            if (stars != null) {
                stars.setVisibility(View.VISIBLE);
                stars.setSelectHalfStarCount((int) (Float.parseFloat(ad.getScore()) * 2));
            }
            if (score != null) {
                score.setVisibility(View.VISIBLE);
                score.setText(ad.getScore());
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }
            if (endCardStars != null) {
                endCardStars.setVisibility(View.VISIBLE);
                endCardStars.setSelectHalfStarCount((int) (Float.parseFloat(ad.getScore()) * 2));
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(ad.getScore());
            }
            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }
            // With the star row shown, the end-card button sits 24dp below it, while the hot-game
            // branch uses 60dp. The margin changes only when the params are MarginLayoutParams;
            // otherwise the layout's value stays.
            int topMargin = DisplayUtils.dp2px(24.0F);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams layoutParams = endCardDownload.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginParams.topMargin = topMargin;
                    endCardDownload.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (stars != null) {
                stars.setVisibility(View.GONE);
            }
            if (score != null) {
                score.setVisibility(View.GONE);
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
            if (endCardStars != null) {
                endCardStars.setVisibility(View.GONE);
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.GONE);
            }
            int topMargin = DisplayUtils.dp2px(60.0F);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams layoutParams = endCardDownload.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginParams.topMargin = topMargin;
                    endCardDownload.setLayoutParams(layoutParams);
                }
            }
        }
        // Built once and shared by the in-ad and end-card views. Java string concatenation turns a
        // null developer or version into the text null.
        String developerNameValue = "开发者：" + ad.getDeveloperName();
        if (developerName != null) {
            developerName.setText(developerNameValue);
        }
        if (endCardDeveloper != null) {
            endCardDeveloper.setText(developerNameValue);
        }
        String versionNameValue = "版本号：" + ad.getVersionName();
        if (versionName != null) {
            versionName.setText(versionNameValue);
        }
        if (endCardVersion != null) {
            endCardVersion.setText(versionNameValue);
        }
        if (endCardIntro != null) {
            endCardIntro.setText(ad.getIntro());
        }
        // Unlike the icon, the cover is loaded without first checking its URL for empty.
        if (cover != null) {
            RequestBuilder<Drawable> request = Glide.with(cover.getContext()).load(ad.getCoverUrl()).dontAnimate();
            request.into(cover);
        }
        // Main timer: 30 seconds with one tick per second, each passed to onCountDownTick along
        // with the total. onFinish is empty because all end-of-countdown work sits in the zero
        // branch of onCountDownTick.
        countDownTimer = CountDownUtils.create(DEFAULT_COUNTDOWN_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {

            @Override
            public void onTick(long untilFinishedTime) {
                onCountDownTick(untilFinishedTime, DEFAULT_COUNTDOWN_SECONDS);
            }

            @Override
            public void onFinish() {

            }
        });
        // Display is reported once, after every view is filled and the timer exists.
        reportDisplay();
    }

    // 显示蒙层
    private void showMask() {
        // A call that arrives while the activity is finishing or destroyed returns before any view
        // change or Glide load.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            playMaskReveal();
            // While the mask is up, a tap anywhere on it starts the download and reports a click.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
        }
        if (maskHand != null) {
            // Loads the hand drawable as an animated GIF; hideMask later sets the same resource
            // directly, replacing the GIF.
            Glide.with(maskHand.getContext()).asGif().load(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand")).into(maskHand);
        }
    }

    private void playMaskReveal() {
        // Circular reveal needs API 21. On older devices the mask becomes visible at once, without
        // animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int width = DisplayUtils.getScreenWidth();
        int height = DisplayUtils.getScreenHeight();
        // Example on a 1080x1920 screen: the circle is centred at (540, 960) and grows from radius
        // 360 to 1920 over 500 ms while speeding up. That end radius reaches past the corners,
        // which are about 1101 px from the centre.
        Animator anim = ViewAnimationUtils.createCircularReveal(maskContainer, width / 2, height / 2, width / 3, height);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    /**
     * Called only for the 8-second hide. Resetting the hand image drops the GIF, so the next
     * showMask loads it again.
     */
    private void hideMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            maskHand.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"));
        }
    }

    /**
     * Shows a 2s countdown on the mask badge. When it finishes, the badge hides and the mask close
     * icon appears. Tapping that icon finishes the activity through handleClose, since
     * remainingSeconds is then 0.
     */
    private void startMaskCountDown() {
        // This 2-second timer takes the main countdown's place once that reaches 0, so pause(),
        // resume() and destroy() pause, resume and cancel it.
        countDownTimer = CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {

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
            public void onTick(long untilFinishedTime) {
                if (maskCountDown != null) {
                    maskCountDown.setText(untilFinishedTime + "s");
                }
            }
        });
        // Started at once because this runs from the final main tick, when the mask has just been
        // shown.
        countDownTimer.start();
    }
    // 绑定用户反馈相关视图和事件
    private void bindFeedback() {
        // The nine options are looked up by fixed names numbered 1 to 9, so list index i matches
        // config index i.
        feedbackTriangle = findViewByName("v_game_ad_user_feedback_triangle");
        feedbackContainer = findViewByName("v_game_ad_reward_game_feedback_container");
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_1"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_2"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_3"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_4"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_5"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_6"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_7"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_8"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_9"));
        // 点击选项时隐藏反馈面板并标记已提交
        View.OnClickListener optionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记已提交反馈
                feedbackSubmitted = true;
                // 提交成功提示
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                // From now on showFeedbackPanel stops at its flag check, so the same ad cannot
                // take a second choice.
                hideFeedbackPanel();
            }
        };
        for (TextView option : feedbackOptions) {
            if (option != null) {
                option.setOnClickListener(optionListener);
            }
        }
        // 使用广告数据更新反馈选项文案
        ArrayList<String> feedbackConfig = ad.getFeedbackOptions();
        // Example: 3 configured texts hide all nine presets and show options 1 to 3 with those
        // texts. 12 texts fill all nine and the last three are dropped. A null or empty list
        // leaves the layout's preset texts as they are.
        if (feedbackConfig != null && feedbackConfig.size() > 0) {
            // 隐藏所有预设的反馈选项
            for (TextView option : feedbackOptions) {
                if (option != null) {
                    option.setVisibility(View.GONE);
                }
            }
            // 根据反馈配置更新选项
            for (int i = 0; i < feedbackConfig.size() && i < feedbackOptions.size(); i++) {
                TextView option = feedbackOptions.get(i);
                if (option != null) {
                    option.setVisibility(View.VISIBLE);
                    option.setText(feedbackConfig.get(i));
                }
            }
        }
        // 点击反馈容器关闭反馈面板
        if (feedbackContainer != null) {
            // Tapping the backdrop closes the panel without setting feedbackSubmitted, so the
            // panel can be opened again.
            feedbackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackPanel();
                }
            });
        }
    }

    // 显示用户反馈
    private void showFeedbackPanel() {
        // Repeat taps after a submission only get a toast; the panel stays hidden.
        if (feedbackSubmitted) {
            ToastManager.getInstance().show("您已成功提交反馈，请勿重复提交哦");
            return;
        }
        // 计算小倒三角的位置
        if (feedbackTriangle != null && feedbackButton != null) {
            int[] location = new int[2];
            feedbackButton.getLocationOnScreen(location);
            // 设置小倒三角的位置
            ViewGroup.LayoutParams layoutParams = feedbackTriangle.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // Example: a button at screen position (600, 40), 90 wide and 30 high, puts the
                // triangle at left margin 630 and top margin 70 plus 20dp, a third of the way
                // across and just below it.
                marginParams.leftMargin = location[0] + feedbackButton.getMeasuredWidth() / 3;
                marginParams.topMargin = location[1] + feedbackButton.getMeasuredHeight() + DisplayUtils.dp2px(20.0F);
                feedbackTriangle.setLayoutParams(layoutParams);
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

    /**
     * Called each second with the seconds left and the total. Example with a 30-second total: at
     * 25 left, exactly 5 seconds have passed, so the close button stays hidden; at 24 left it
     * shows and then stays visible.
     */
    private void onCountDownTick(long untilFinishedTime, long totalTime) {
        // 保存剩余时间
        remainingSeconds = untilFinishedTime;
        // 支持跳过
        if (totalTime - untilFinishedTime > 5) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
        /**
         * 判断是否播放结束
         */
        if (untilFinishedTime > 0) {
            if (countDownText != null) {
                countDownText.setText(untilFinishedTime + "s后可解锁奖励");
            }
        } else {
            // 广告倒计时是0s的时候显示广告的结束页
            if (countDownText != null) {
                countDownText.setText("领取成功");
            }
            if (endCardContainer != null) {
                endCardContainer.setVisibility(View.VISIBLE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            // The reward is reported from this zero tick, right after the end card replaces the
            // bottom bar and the info row.
            reportReward();
        }
        // Runs after the text update on every tick; finish is true only when the tick reports 0
        // seconds left.
        updateMask(untilFinishedTime, totalTime, (untilFinishedTime == 0));
    }

    /**
     * Acts only when the ad enables the mask and its view exists. Elapsed time picks the step: at
     * 5s (25 left) the mask shows, and at 8s (22 left) it hides. Each of these checks visibility
     * first, so a repeated second does nothing. At the end the mask shows again, the video
     * countdown gives way to the mask countdown, and the 2-second timer starts.
     */
    private void updateMask(long untilFinishedTime, long totalTime, boolean finish) {
        if (!ad.isMaskEnabled()) {
            return;
        }
        if (maskContainer == null) {
            return;
        }
        long playTime = totalTime - untilFinishedTime;
        // 播放5s时显示蒙层
        if (playTime == 5 && maskContainer.getVisibility() == View.GONE) {
            showMask();
            return;
        }
        // 播放8s时隐藏蒙层
        if (playTime == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            hideMask();
            return;
        }
        if (finish) {
            showMask();
            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }
            startMaskCountDown();
        }
    }

    /**
     * Truncates toward zero, so "4.9" gives 4 and "-1.5" gives -1. Catching Throwable covers both
     * the NullPointerException on null and the NumberFormatException on text that is not a number.
     */
    private int parseScore(String scoreStr) {
        try {
            float scoreFloat = Float.parseFloat(scoreStr);
            return (int) scoreFloat;
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Order matters: setContentView before the lookups, the lookups before the listeners, and
     * bindData last because it fills those views, creates the countdown and reports display.
     */
    @Override
    public void render() {
        // 渲染
        activity.setContentView(ResourceUtils.getLayoutId("v_activity_ad_reward_picture"));
        bindViews();
        bindListeners();
        bindData();
    }

    /**
     * Empty; countdown control lives in resume, pause and destroy.
     */
    @Override
    public void start() {
    }

    /**
     * Resumes whichever timer the field currently holds, so after the end this is the mask timer.
     */
    @Override
    public void resume() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void stop() {
    }

    /**
     * Reports the close on every destroy, whether or not the reward was reached, then cancels the
     * current timer so its ticks stop.
     */
    @Override
    public void destroy() {
        reportClose();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
