/*
 * Renders the landscape rewarded-video ad screen into the host activity and runs its reward
 * countdown, close rules, optional mask guide and feedback panel. render sets the layout, looks up
 * views by resource name, wires the playback and click listeners, then fills text, rating, cover
 * and video from the AdModel and creates a countdown of REWARD_SECONDS. Playback callbacks pause
 * and resume that countdown. Each tick goes through updateCountDown, which reveals the close
 * button, settles the reward at zero and drives the mask guide. remainingSeconds is shared by the
 * tick path and the close path: closing with time left pauses the video and shows a retention
 * prompt, while closing at zero finishes the activity. Display, click, skip, close, failure and
 * reward reports go through inherited methods.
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

import com.ss.union.game.sdk.common.ui.starrating.VStarSelectView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.in.ISSVideoPlayListener;
import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.reward.BaseRewardPresenter;
import com.ss.union.game.sdk.base.util.CountDownUtils;
import com.ss.union.game.sdk.base.util.DisplayUtils;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.base.util.ToastManager;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;
import com.ss.union.game.sdk.v.vad.ad.reward.retention.RetentionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A RewardAdView for landscape screens; the lifecycle methods resume, pause, start, stop and
 * destroy are forwarded here by whoever hosts this view, and render must run before any of them
 * touch the views.
 */
class RewardLandscapePage extends RewardAdView {
    /**
     * Length of the reward countdown in seconds; it is also passed to updateCountDown as
     * totalDuration, so the close-button and mask thresholds count elapsed time from this value.
     */
    private static final int REWARD_SECONDS = 30;

    private SSVideoView videoView;
    private ImageView videoCover;
    private View headerContainer;
    private ImageView muteIcon;
    private TextView feedbackButton;
    private TextView countDownText;
    private View closeButton;
    private ImageView gameIcon;
    private TextView gameName;
    private TextView gameIntro;
    private VStarSelectView starRating;
    private TextView scoreText;
    private View hotGameView;
    private TextView downloadButton;
    private TextView developerName;
    private TextView versionName;
    private TextView permissionText;
    private TextView privacyText;

    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDown;
    private ImageView maskCloseIcon;

    /**
     * Created at the end of fillData, paused and resumed by playback callbacks, and cancelled on a
     * playback error or in destroy.
     */
    private CountDownUtils.CountDownTask countDownTimer;
    /**
     * Starts at the full duration, so a close tap before the first tick still shows the retention
     * prompt; updateCountDown overwrites it on every tick and handleCloseRequest reads it.
     */
    private long remainingSeconds = REWARD_SECONDS;
    /**
     * Set on the first onPlay; it makes reportDisplay fire once, picks between a full failure and
     * a partial-only failure on error, and decides whether destroy reports a close.
     */
    private boolean videoStarted = false;

    private View feedbackContainer;
    private View feedbackTriangle;
    /**
     * The nine option views in layout order; entries are null-checked at every use.
     */
    private List<TextView> feedbackOptions = new ArrayList<>();
    /**
     * Set by any option tap and never cleared, so the panel accepts one submission for the life of
     * this page.
     */
    private boolean feedbackSubmitted = false;
    private View videoCountDownContainer;

    public RewardLandscapePage(Activity activity, AdModel ad, BaseRewardPresenter.RewardShowListener listener) {
        super(activity, ad, listener);
    }

    @Override
    public void render() {
        // The layout must be set first, because every lookup in initViews searches it;
        // bindListeners and fillData then rely on the fields initViews assigned.
        activity.setContentView(ResourceUtils.getLayoutId("v_activity_ad_reward_landscape"));
        initViews();
        bindListeners();
        fillData();
    }

    private void initViews() {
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
        gameIntro = findViewByName("v_game_ad_reward_game_intro");
        starRating = findViewByName("v_game_ad_reward_game_star");
        scoreText = findViewByName("v_game_ad_reward_game_score");
        hotGameView = findViewByName("v_game_ad_reward_game_hot_game");
        downloadButton = findViewByName("v_game_ad_reward_game_download");
        // The label is chosen once from the install state at init; nothing in this class refreshes
        // it afterwards.
        if (AdDownloadHelper.isInstalled(ad)) {
            downloadButton.setText("立即打开");
        } else {
            downloadButton.setText("立即下载");
        }

        developerName = findViewByName("v_game_ad_reward_game_developer_name");
        versionName = findViewByName("v_game_ad_reward_game_version_name");

        permissionText = findViewByName("v_game_ad_reward_game_permission");
        privacyText = findViewByName("v_game_ad_reward_game_privacy");

        maskContainer = findViewByName("v_game_ad_reward_game_mask_container");
        maskHand = findViewByName("v_game_ad_reward_game_mask_hand");
        maskCountDownContainer = findViewByName("v_game_ad_reward_game_mask_count_down_container");
        maskCountDown = findViewByName("v_game_ad_reward_game_mask_count_down");
        maskCloseIcon = findViewByName("v_game_ad_reward_game_mask_close");

        // Runs last in initViews because it does its own lookups and also reads the ad's feedback
        // options.
        initFeedback();
    }

    private void bindListeners() {
        if (videoView != null) {
            // Only onPlay, onPause and onError act; the other callbacks are deliberately empty.
            videoView.registerPlayListener(new ISSVideoPlayListener() {
                @Override
                public void onPlay() {
                    // Later plays, such as after a pause or after continuing from the retention
                    // prompt, do not report the display again.
                    if (!videoStarted) {
                        reportDisplay();
                        videoStarted = true;
                    }
                    // The countdown follows playback. The null check matters because fillData
                    // starts the video before it creates the timer.
                    if (countDownTimer != null) {
                        countDownTimer.resume();
                    }
                }

                @Override
                public void onPause() {
                    if (countDownTimer != null) {
                        countDownTimer.pause();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Every error reports a partial failure; the full failure is added only when
                    // playback never began, so an ad that never showed counts as failed. The timer
                    // is then cancelled and the screen closed.
                    reportPartialFailure(errorCode, errorMsg);
                    if (!videoStarted) {
                        reportFailure(162701202, errorMsg);
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    Activity activity1 = activity;
                    if (activity1 != null) {
                        activity1.finish();
                    }
                }

                @Override
                public void onPlayProgress(int currentPosition, int totalDuration, int percent) {

                }

                @Override
                public void onPlayCompletion() {

                }

                @Override
                public void onSeekEnd() {

                }

                @Override
                public void onSeekStart() {

                }

                @Override
                public void onVideoSizeChange(int width, int height) {
                }

                @Override
                public void onPreparing() {

                }

                @Override
                public void onPrepared() {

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

        if (muteIcon != null) {
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) {
                        // The icon is switched to match the new volume state after each toggle;
                        // fillData opens the volume before playback, so the first tap mutes.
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

        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedbackPanel();
                }
            });
        }

        // A single listener shared by the header close button and the mask close icon, so both
        // follow the same remaining-time rule.
        View.OnClickListener closeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCloseRequest();
            }
        };
        if (closeButton != null) {
            closeButton.setOnClickListener(closeClick);
        }
        if (maskCloseIcon != null) {
            maskCloseIcon.setOnClickListener(closeClick);
        }

        View.OnClickListener downloadClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownload();
            }
        };
        if (downloadButton != null) {
            downloadButton.setOnClickListener(downloadClick);
        }

        View.OnClickListener permissionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate activity that shows this ad's permissions.
                AdPermissionActivity.start(activity, ad);
            }
        };
        if (permissionText != null) {
            permissionText.setOnClickListener(permissionClick);
        }

        View.OnClickListener privacyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page at the ad's privacy URL through the download helper.
                AdDownloadHelper.openPrivacyPage(activity, ad.getPrivacyUrl());
            }
        };
        if (privacyText != null) {
            privacyText.setOnClickListener(privacyClick);
        }
    }

    /**
     * Every download tap, from the button or the mask, reports a click again.
     */
    private void handleDownload() {
        AdDownloadHelper.openOrDownload(activity, ad);
        reportClick();
    }

    private void handleCloseRequest() {
        // At zero the reward has already been reported, so closing finishes at once with no prompt
        // and no skip report. Before the first tick remainingSeconds is still 30, so the prompt
        // appears.
        if (remainingSeconds <= 0) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Pausing the video also pauses the countdown through the onPause listener, so no reward
        // time passes while the prompt is open.
        if (videoView != null) {
            videoView.pause();
        }
        // The prompt is given the seconds still left. Continuing restarts the video, and the
        // onPlay listener then resumes the countdown.
        RetentionFragment.show(remainingSeconds, new RetentionFragment.RetentionCallback() {
            @Override
            public void onContinue() {
                if (videoView != null) {
                    videoView.start();
                }
            }

            @Override
            public void onCancel() {
                // A skip is reported only when the user gives up from the retention prompt.
                reportSkip();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }


    @Override
    public void resume() {
        // Only lifecycle resume and pause are passed to the video view; start and stop below do
        // nothing on this page.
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
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // A close is reported only when the video has actually played; then playback stops and the
        // countdown is cancelled.
        if (videoStarted) {
            reportClose();
        }
        if (videoView != null) {
            videoView.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void fillData() {
        // The icon is loaded only when its URL is non-empty.
        if (!TextUtils.isEmpty(ad.getIconUrl()) && gameIcon != null) {
            Glide.with(gameIcon.getContext())
                    .load(ad.getIconUrl())
                    .dontAnimate()
                    .into(gameIcon);
        }
        if (gameName != null) {
            gameName.setText(ad.getAppName());
        }

        // parseScore truncates, so score > 0 needs at least 1.0: "4.5" gives 4 and shows the stars
        // and score text, while "0.5" gives 0 and shows the hot-game view instead. Reaching this
        // branch also means the string parsed, so parsing it again below cannot throw.
        int score = parseScore(ad.getScore());
        if (score > 0) {
            if (starRating != null) {
                starRating.setVisibility(View.VISIBLE);
                // One half star a half point: "4.5" lights 9 half stars.
                starRating.setSelectHalfStarCount((int) (Float.parseFloat(ad.getScore()) * 2));
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(ad.getScore());
            }
            if (hotGameView != null) {
                hotGameView.setVisibility(View.GONE);
            }

            // The download button sits 24dp below the rating row here and 60dp below the hot-game
            // view in the other branch. The margin is applied only when the layout params carry
            // margins.
            int marginTop = DisplayUtils.dp2px(24.0F);
            if (downloadButton != null) {
                ViewGroup.LayoutParams layoutParams = downloadButton.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = marginTop;
                    downloadButton.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (starRating != null) {
                starRating.setVisibility(View.GONE);
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.GONE);
            }
            if (hotGameView != null) {
                hotGameView.setVisibility(View.VISIBLE);
            }

            int marginTop = DisplayUtils.dp2px(60.0F);
            if (downloadButton != null) {
                ViewGroup.LayoutParams layoutParams = downloadButton.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = marginTop;
                    downloadButton.setLayoutParams(layoutParams);
                }
            }
        }

        // Both labels are built from a fixed prefix plus the ad's value.
        String developerNameText = "开发者：" + ad.getDeveloperName();
        if (developerName != null) {
            developerName.setText(developerNameText);
        }

        String versionNameText = "版本号：" + ad.getVersionName();
        if (versionName != null) {
            versionName.setText(versionNameText);
        }

        if (gameIntro != null) {
            gameIntro.setText(ad.getIntro());
        }

        if (videoCover != null) {
            // Resizing happens only when both dimensions are positive, which also keeps the
            // division from using a zero width. Example: screen width 2340 and a 1280x720 video
            // give a height of 2340 * 720 / 1280 = 1316.
            if (ad.getVideoWidth() > 0 && ad.getVideoHeight() > 0) {
                ViewGroup.LayoutParams layoutParams = videoCover.getLayoutParams();
                if (layoutParams != null) {
                    // Fill the screen width and keep the video's aspect ratio
                    int width = DisplayUtils.getScreenWidth();
                    int height = (int) (width * 1.00f * ad.getVideoHeight() / ad.getVideoWidth());
                    layoutParams.width = width;
                    layoutParams.height = height;
                    String log = width + " videoViewCover " + height;
                    videoCover.setLayoutParams(layoutParams);
                }
            }
            if (!TextUtils.isEmpty(ad.getCoverUrl())) {
                Glide.with(videoCover.getContext())
                        .load(ad.getCoverUrl())
                        .dontAnimate()
                        .into(videoCover);
            }
        }

        // The same sizing as the cover, so the cover and the video occupy the same box and the
        // cover can stand in for the video when the countdown ends.
        if (videoView != null) {
            if (ad.getVideoWidth() > 0 && ad.getVideoHeight() > 0) {
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                if (layoutParams != null) {
                    int width = DisplayUtils.getScreenWidth();
                    int height = (int) (width * 1.00f * ad.getVideoHeight() / ad.getVideoWidth());
                    layoutParams.width = width;
                    layoutParams.height = height;
                    videoView.setLayoutParams(layoutParams);
                }
            }
            // Volume starts open, and looping keeps the video playing until updateCountDown stops
            // it at zero.
            videoView.openVolume();
            videoView.setLoopingPlay(true);
            videoView.setVideoPath(ad.getVideoUrl());
            videoView.start();
        }

        // Ticks once per second counting down from REWARD_SECONDS; every tick hands the remaining
        // seconds to updateCountDown, and the finish callback has no work of its own.
        countDownTimer = CountDownUtils.create(REWARD_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long secondsUntilFinished) {
                // Compared with REWARD_SECONDS and shown with an "s" suffix.
                updateCountDown(secondsUntilFinished, REWARD_SECONDS);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showMaskGuide() {
        // This is reached from countdown callbacks that can fire while the activity is closing, so
        // those cases return before touching views.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // A tap anywhere on the mask counts as a download tap and reports a click, like the
            // download button.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDownload();
                }
            });
            playMaskReveal();
        }
        // The animated hand is loaded each time the mask is shown.
        if (maskHand != null) {
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"))
                    .into(maskHand);
        }
    }

    private void playMaskReveal() {
        // The circular reveal API needs Android 5.0 or later; on older versions the mask simply
        // appears without the animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        // The reveal grows from the screen centre, from a radius of one third of the width to the
        // screen height. Example: on a 2340x1080 screen the centre is (1170, 540) and the radius
        // goes from 780 to 1080 over 500 ms.
        int cx = screenWidth / 2;
        int cy = screenHeight / 2;
        int radius = screenWidth / 3;
        Animator reveal = ViewAnimationUtils.createCircularReveal(maskContainer, cx, cy, radius, screenHeight);
        reveal.setDuration(500);
        reveal.setInterpolator(new AccelerateInterpolator());
        reveal.start();
    }

    /**
     * Hides the mask and swaps the animated hand for the plain drawable.
     */
    private void hideMaskGuide() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            maskHand.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"));
        }
    }

    /**
     * A two-second countdown shown on the mask. Each tick writes the remaining seconds with an "s"
     * suffix; at the end the number hides and the mask close icon appears. That icon routes to
     * handleCloseRequest, where remainingSeconds is already 0, so it finishes the screen.
     */
    private void startCloseCountdown() {
        CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long secondsUntilFinished) {
                if (maskCountDown != null) {
                    maskCountDown.setText(secondsUntilFinished + "s");
                }
            }

            @Override
            public void onFinish() {
                if (maskCountDown != null) {
                    maskCountDown.setVisibility(View.GONE);
                }
                if (maskCloseIcon != null) {
                    maskCloseIcon.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }

    private void initFeedback() {
        // The triangle and the container make up the panel; the nine option views are gathered in
        // order.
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

        // A single listener serves all options: any tap sets the submitted flag, shows a thank-you
        // toast and hides the panel. Which option was tapped is not passed on here.
        View.OnClickListener submitClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackSubmitted = true;
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                hideFeedbackPanel();
            }
        };
        for (TextView view : feedbackOptions) {
            if (view != null) {
                view.setOnClickListener(submitClick);
            }
        }

        // The layout's nine options are hidden only when the ad supplies its own. At most nine are
        // shown and extras are ignored. With no supplied options, the layout defaults stay visible.
        // Every option submits when tapped.
        ArrayList<String> options = ad.getFeedbackOptions();
        if (options != null && options.size() > 0) {
            for (TextView view : feedbackOptions) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            // Bounded by both sizes. Example: with three supplied options, the first three views
            // get their text and show, and the other six stay hidden.
            for (int i = 0; i < options.size() && i < feedbackOptions.size(); i++) {
                TextView view = feedbackOptions.get(i);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(options.get(i));
                }
            }
        }
        // Tapping the container outside an option dismisses the panel without submitting.
        if (feedbackContainer != null) {
            feedbackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackPanel();
                }
            });
        }
    }

    private void showFeedbackPanel() {
        // Once an option has been submitted, tapping the button only shows a toast and the panel
        // never opens again.
        if (feedbackSubmitted) {
            ToastManager.getInstance().show("您已成功提交反馈，请勿重复提交哦");
            return;
        }
        if (feedbackTriangle != null && feedbackButton != null) {
            // The triangle is placed from the button's screen position: left is x plus a third of
            // the width, top is below the button plus 20dp. Example: a 90x30 px button at (1800,
            // 40) with 20dp = 60 px gives left 1830 and top 130.
            int width = feedbackButton.getMeasuredWidth();
            int height = feedbackButton.getMeasuredHeight();
            int[] location = new int[2];
            feedbackButton.getLocationOnScreen(location);
            // Point the triangle at the feedback button
            ViewGroup.LayoutParams layoutParams = feedbackTriangle.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                params.leftMargin = location[0] + width / 3;
                params.topMargin = location[1] + height + DisplayUtils.dp2px(20.0F);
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

    private void updateCountDown(long secondsUntilFinished, long totalDuration) {
        // Stored for handleCloseRequest, which decides from it between the retention prompt and an
        // immediate finish.
        remainingSeconds = secondsUntilFinished;
        // The close button shows once more than 5 seconds have elapsed. With 30 total, the tick
        // reporting 24 is the first where 30 - 24 = 6 > 5.
        if (totalDuration - secondsUntilFinished > 5) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
        // A value of 0 means the reward is reached: playback stops, the cover shows, and video
        // complete and reward are reported.
        if (secondsUntilFinished > 0) {
            if (countDownText != null) {
                countDownText.setText(secondsUntilFinished + "s后可解锁奖励");
            }
        } else {
            if (countDownText != null) {
                countDownText.setText("领取成功");
            }
            if (videoView != null) {
                videoView.stop();
            }
            if (videoCover != null) {
                videoCover.setVisibility(View.VISIBLE);
            }
            reportVideoComplete();
            reportReward();
        }
        // The flag is true only on the tick that reaches zero.
        updateMaskGuide(secondsUntilFinished, totalDuration, secondsUntilFinished == 0);
    }

    private void updateMaskGuide(long secondsUntilFinished, long totalDuration, boolean finished) {
        // The mask guide runs only when the ad enables it.
        if (!ad.isMaskEnabled()) {
            return;
        }
        if (maskContainer == null) {
            return;
        }
        // Mask guide appears 5 seconds into the countdown and hides again at 8 seconds
        long elapsedSeconds = totalDuration - secondsUntilFinished;
        // The visibility checks make each step act once: it shows only if hidden and hides only if
        // visible.
        if (elapsedSeconds == 5 && maskContainer.getVisibility() == View.GONE) {
            showMaskGuide();
            return;
        }
        if (elapsedSeconds == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            hideMaskGuide();
            return;
        }
        // At zero the mask is shown again whatever happened before. The video countdown is
        // replaced by the mask countdown, and after two more seconds the mask close icon appears.
        if (finished) {
            showMaskGuide();
            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }
            startCloseCountdown();
        }
    }

    /**
     * The value is truncated toward zero, so "4.9" gives 4. A null or non-numeric string throws
     * inside parseFloat, and that is caught to return 0, which selects the no-rating layout.
     */
    private int parseScore(String score) {
        try {
            float value = Float.parseFloat(score);
            return (int) value;
        } catch (Throwable throwable) {
            return 0;
        }
    }
}
