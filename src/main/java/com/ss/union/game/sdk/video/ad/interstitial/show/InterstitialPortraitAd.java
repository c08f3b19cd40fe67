/*
 * Renders a portrait interstitial video ad into the host activity and runs its 30-second timeline.
 * render sets the layout, looks up views, wires listeners, then fills in the game info and starts
 * a looping video plus a countdown task that the player's play and pause callbacks resume and
 * pause. Each tick goes through updateCountDown, which shows the skip control once more than five
 * seconds have elapsed and, at zero, stops the video and swaps the game bar for an end card. With
 * the mask style on, updateMaskState shows and hides a tappable overlay along the way. The
 * hasStarted flag gates the play-start, render-error and close reports.
 */
package com.ss.union.game.sdk.video.ad.interstitial.show;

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
import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity, adData, findViewByName and the report calls used throughout come from
 * InterstitialAdRenderer, since nothing here declares them.
 */
class InterstitialPortraitAd extends InterstitialAdRenderer {

    // video
    private SSVideoView videoView;
    private ImageView videoCover;

    // header
    private View gameHeaderContainer;
    private ImageView muteIcon;
    private TextView countDownText;
    private TextView skipText;
    private TextView feedbackButton;
    private View countDownLine;
    private View videoCountDownContainer;

    /**
     * Stays null until bindGameInfo creates it, which happens after the play listener is
     * registered, so every use checks for null first.
     */
    private CountDownUtils.CountDownTask countDownTask;
    /**
     * Set on the first onPlay and never cleared; it gates the one-time play-start report, the
     * render-error report in onError and the close report in onDestroyRenderer.
     */
    private boolean hasStarted = false;

    // mask
    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDownText;
    private ImageView maskCloseButton;

    // game
    private ImageView gameIcon;
    private TextView gameName;
    private View bottomContainer;
    private VStarSelectView gameStar;
    private TextView scoreText;
    private ImageView hotIcon;
    private TextView hotLabel;
    private TextView downloadButton;

    // five elements
    private View fiveElementsContainer;
    private TextView developerName;
    private TextView versionName;
    private TextView permissionText;
    private TextView privacyText;

    // end card
    private View endcardContainer;
    private ImageView endcardIcon;
    private TextView endcardName;
    private TextView endcardIntro;
    private View endcardHotGame;
    private TextView endcardSource;
    private VStarSelectView endcardStar;
    private TextView endcardDownloadButton;
    private TextView endcardDeveloperName;
    private TextView endcardVersionName;
    private TextView endcardPermission;
    private TextView endcardPrivacy;

    // feedback
    private View feedbackContainer;
    private View feedbackTriangle;
    /**
     * Filled in initFeedback in slot order 1 to 9, so index i of the ad's option list lands in
     * slot i + 1; slots missing from the layout are stored as null and skipped later.
     */
    private List<TextView> feedbackOptions = new ArrayList<>();
    /**
     * Once true it is never reset, so every later tap on the feedback button only shows the
     * already-submitted toast.
     */
    private boolean feedbackSubmitted = false;

    /**
     * Used as max in updateCountDown, so elapsed time is 30 minus the seconds left; the skip
     * handler also passes it with current 0, giving elapsed 30.
     */
    private static final int COUNT_DOWN_SECONDS = 30;

    public InterstitialPortraitAd(Activity activity, AdModel adData,
                                  BaseInterstitialPresenter.InterstitialShowListener listener) {
        super(activity, adData, listener);
    }

    @Override
    public void render() {
        // The layout must be set before initViews, because every findViewByName lookup searches
        // this content view; initViews must also run before the other two steps, which read the
        // fields it fills.
        activity.setContentView(ResourceUtils.getLayoutId("v_activity_ad_interstitial_portrait"));
        initViews();
        bindListeners();
        bindGameInfo();
    }

    private void initViews() {
        videoView = findViewByName("v_game_ad_interstitial_video");
        videoCover = findViewByName("v_game_ad_interstitial_video_cover");

        // header
        gameHeaderContainer = findViewByName("v_game_ad_interstitial_game_header_container");
        muteIcon = findViewByName("v_game_ad_interstitial_game_mute_icon");
        feedbackButton = findViewByName("v_game_ad_interstitial_game_feed_back");
        videoCountDownContainer = findViewByName("v_game_ad_interstitial_game_video_count_down_container");
        countDownText = findViewByName("v_game_ad_interstitial_game_count_down");
        countDownLine = findViewByName("v_game_ad_interstitial_game_count_down_line");
        skipText = findViewByName("v_game_ad_interstitial_game_count_down_skip");

        // game
        gameIcon = findViewByName("v_game_ad_interstitial_game_icon");
        gameName = findViewByName("v_game_ad_interstitial_game_name");
        bottomContainer = findViewByName("v_game_ad_interstitial_game_bottom_container");
        gameStar = findViewByName("v_game_ad_interstitial_game_star");
        scoreText = findViewByName("v_game_ad_interstitial_game_score");
        hotIcon = findViewByName("v_game_ad_interstitial_game_hot_icon");
        hotLabel = findViewByName("v_game_ad_interstitial_game_hot_label");
        downloadButton = findViewByName("v_game_ad_interstitial_game_download");

        // Picks the open label when AdDownloadHelper reports the app as installed and the download
        // label otherwise; the end-card button below gets the same choice.
        if (AdDownloadHelper.isInstalled(adData)) {
            downloadButton.setText("立即打开");
        } else {
            downloadButton.setText("立即下载");
        }

        // five elements
        fiveElementsContainer = findViewByName("v_game_ad_interstitial_game_five_elements_container");
        developerName = findViewByName("v_game_ad_interstitial_game_developer_name");
        versionName = findViewByName("v_game_ad_interstitial_game_version_name");
        permissionText = findViewByName("v_game_ad_interstitial_game_permission");
        privacyText = findViewByName("v_game_ad_interstitial_game_privacy");

        // end card
        endcardContainer = findViewByName("v_game_ad_interstitial_game_endcard_container");
        endcardIcon = findViewByName("v_game_ad_interstitial_game_endcard_icon");
        endcardName = findViewByName("v_game_ad_interstitial_game_endcard_name");
        endcardIntro = findViewByName("v_game_ad_interstitial_game_endcard_intro");
        endcardHotGame = findViewByName("v_game_ad_interstitial_game_endcard_hot_game");
        endcardSource = findViewByName("v_game_ad_interstitial_game_endcard_source");
        endcardStar = findViewByName("v_game_ad_interstitial_game_endcard_star");
        endcardDownloadButton = findViewByName("v_game_ad_interstitial_game_endcard_download");

        if (AdDownloadHelper.isInstalled(adData)) {
            endcardDownloadButton.setText("立即打开");
        } else {
            endcardDownloadButton.setText("立即下载");
        }

        endcardDeveloperName = findViewByName("v_game_ad_interstitial_game_endcard_developer_name");
        endcardVersionName = findViewByName("v_game_ad_interstitial_game_endcard_version_name");
        endcardPermission = findViewByName("v_game_ad_interstitial_game_endcard_permission");
        endcardPrivacy = findViewByName("v_game_ad_interstitial_game_endcard_privacy");

        // mask
        maskContainer = findViewByName("v_game_ad_interstitial_game_mask_container");
        maskHand = findViewByName("v_game_ad_interstitial_game_mask_hand");
        maskCountDownContainer = findViewByName("v_game_ad_interstitial_game_mask_count_down_container");
        maskCountDownText = findViewByName("v_game_ad_interstitial_game_mask_count_down");
        maskCloseButton = findViewByName("v_game_ad_interstitial_game_mask_close");

        // Runs last so the feedback slots are looked up in the same pass as the other views; it
        // also reads the ad's option list from adData.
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
                    // onPlay can fire again after each pause, so the flag keeps the play-start
                    // report to the first play only.
                    if (!hasStarted) {
                        reportPlayStart();
                        hasStarted = true;
                    }
                    // Pairing resume here with pause in onPause keeps the countdown frozen
                    // whenever the video is not playing, so ticks track watched time rather than
                    // wall time.
                    if (countDownTask != null) {
                        countDownTask.resume();
                    }
                }

                @Override
                public void onPause() {
                    if (countDownTask != null) {
                        countDownTask.pause();
                    }
                }

                @Override
                public void onPlayProgress(int currentTime, int allTime, int percent) {
                }

                @Override
                public void onPlayCompletion() {
                }

                @Override
                public void onError(int what, String extra) {
                    // The play error is always reported; the render error is added only when
                    // nothing has played yet. The countdown is cancelled before finishing so no
                    // later tick touches views of a closing activity.
                    reportPlayError(what, extra);
                    if (!hasStarted) {
                        reportRenderError(162701202, extra);
                    }
                    if (countDownTask != null) {
                        countDownTask.cancel();
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onSeekStart() {
                }

                @Override
                public void onSeekEnd() {
                }

                @Override
                public void onBlockStart() {
                }

                @Override
                public void onBlockEnd() {
                }

                @Override
                public void onBufferingUpdate(int percent) {
                }

                @Override
                public void onVideoSizeChange(int width, int height) {
                }
            });
        }

        if (muteIcon != null) {
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        // Toggles on the player's own volume state and swaps the icon to match;
                        // bindGameInfo opens the volume before starting, so the first tap mutes.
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

        if (skipText != null) {
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling first stops further ticks, then the call with current 0 runs the
                    // same end path as a natural finish: video stopped, end reported, end card
                    // shown and, with the mask style, the overlay and its 2-second close
                    // countdown.
                    reportSkip();
                    if (countDownTask != null) {
                        countDownTask.cancel();
                    }
                    // 直接结束倒计时
                    updateCountDown(0, COUNT_DOWN_SECONDS);
                }
            });
        }

        // One listener serves the mask close button; apart from onError, it is the only path here
        // that finishes the activity.
        View.OnClickListener closeClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        if (maskCloseButton != null) {
            maskCloseButton.setOnClickListener(closeClick);
        }

        // The game-bar button, the end-card button and, in showMask, the overlay itself all route
        // through openOrDownloadGame, so each tap is reported as a click.
        View.OnClickListener downloadClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrDownloadGame();
            }
        };
        if (downloadButton != null) {
            downloadButton.setOnClickListener(downloadClick);
        }
        if (endcardDownloadButton != null) {
            endcardDownloadButton.setOnClickListener(downloadClick);
        }

        // Both permission links, in the five-elements bar and on the end card, open the same
        // permission screen for this ad.
        View.OnClickListener permissionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPermissionActivity.start(activity, adData);
            }
        };
        if (permissionText != null) {
            permissionText.setOnClickListener(permissionClick);
        }
        if (endcardPermission != null) {
            endcardPermission.setOnClickListener(permissionClick);
        }

        View.OnClickListener privacyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDownloadHelper.openPrivacyPage(activity, adData.getPrivacyUrl());
            }
        };
        if (privacyText != null) {
            privacyText.setOnClickListener(privacyClick);
        }
        if (endcardPrivacy != null) {
            endcardPrivacy.setOnClickListener(privacyClick);
        }
    }

    /**
     * The click is reported after the open-or-download call, on every tap, with no guard against
     * repeats.
     */
    private void openOrDownloadGame() {
        AdDownloadHelper.openOrDownload(activity, adData);
        reportClick();
    }

    private void bindGameInfo() {
        // Both icons load only when the URL is non-empty; otherwise they keep whatever the layout
        // shows.
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            if (gameIcon != null) {
                Glide.with(gameIcon.getContext()).load(adData.getIconUrl()).dontAnimate().into(gameIcon);
            }
            if (endcardIcon != null) {
                Glide.with(endcardIcon.getContext()).load(adData.getIconUrl()).dontAnimate().into(endcardIcon);
            }
        }
        if (gameName != null) {
            gameName.setText(adData.getAppName());
        }
        if (endcardName != null) {
            endcardName.setText(adData.getAppName());
        }

        // A score shows stars and the number and hides the hot labels; no score shows the hot
        // labels instead. For example, "4.5" parses to 4, so the star branch runs, while "0.8"
        // truncates to 0 and takes the hot-label branch.
        int score = parseScore(adData.getScore());
        if (score > 0) {
            if (gameStar != null) {
                gameStar.setVisibility(View.VISIBLE);
                // Stars are set in halves: "4.5" gives (int) (4.5 * 2) = 9 half stars. Parsing
                // again cannot throw here because parseScore already succeeded for a score above
                // 0.
                gameStar.setSelectHalfStarCount((int) (Float.parseFloat(adData.getScore()) * 2));
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(adData.getScore());
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }
            if (endcardStar != null) {
                endcardStar.setVisibility(View.VISIBLE);
                endcardStar.setSelectHalfStarCount((int) (Float.parseFloat(adData.getScore()) * 2));
            }
            if (endcardSource != null) {
                endcardSource.setVisibility(View.VISIBLE);
                endcardSource.setText(adData.getScore());
            }
            if (endcardHotGame != null) {
                endcardHotGame.setVisibility(View.GONE);
            }

            // With a score row present the end-card button sits 24dp below it; without one, in the
            // other branch, it gets 60dp to fill the gap left by the hidden stars. Only
            // MarginLayoutParams are changed.
            int topMargin = DisplayUtils.dp2px(24);
            if (endcardDownloadButton != null) {
                ViewGroup.LayoutParams layoutParams = endcardDownloadButton.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
                    endcardDownloadButton.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (gameStar != null) {
                gameStar.setVisibility(View.GONE);
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.GONE);
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.VISIBLE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.VISIBLE);
            }
            if (endcardHotGame != null) {
                endcardHotGame.setVisibility(View.VISIBLE);
            }
            if (endcardStar != null) {
                endcardStar.setVisibility(View.GONE);
            }
            if (endcardSource != null) {
                endcardSource.setVisibility(View.GONE);
            }

            int topMargin = DisplayUtils.dp2px(60);
            if (endcardDownloadButton != null) {
                ViewGroup.LayoutParams layoutParams = endcardDownloadButton.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
                    endcardDownloadButton.setLayoutParams(layoutParams);
                }
            }
        }

        // The same prefixed strings feed both the five-elements bar and the end card, so the two
        // always match.
        String developerStr = "开发者：" + adData.getDeveloperName();
        if (developerName != null) {
            developerName.setText(developerStr);
        }
        if (endcardDeveloperName != null) {
            endcardDeveloperName.setText(developerStr);
        }
        String versionStr = "版本号：" + adData.getVersionName();
        if (versionName != null) {
            versionName.setText(versionStr);
        }
        if (endcardVersionName != null) {
            endcardVersionName.setText(versionStr);
        }
        if (endcardIntro != null) {
            endcardIntro.setText(adData.getIntro());
        }

        // The cover stays loaded under the video; it is made visible only when the countdown ends.
        if (videoCover != null && !TextUtils.isEmpty(adData.getCoverUrl())) {
            Glide.with(videoCover.getContext()).load(adData.getCoverUrl()).dontAnimate().into(videoCover);
        }

        // Volume is opened explicitly so the mute toggle's first tap has a known state; looping
        // keeps the video running for the full 30 seconds even when the clip is shorter.
        if (videoView != null) {
            videoView.openVolume();
            videoView.setLoopingPlay(true);
            videoView.setVideoPath(adData.getVideoUrl());
            videoView.start();
        }

        // The task is created here with 30 one-second steps; playback drives it, since onPlay
        // resumes it and onPause pauses it. onFinish does nothing, so the end path runs only
        // through a tick that reports 0 or through the skip handler.
        countDownTask = CountDownUtils.create(COUNT_DOWN_SECONDS, 1, TimeUnit.SECONDS,
                new CountDownUtils.CountDownListener() {
                    @Override
                    public void onTick(long secondsLeft) {
                        updateCountDown(secondsLeft, COUNT_DOWN_SECONDS);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Returns early once the activity is going away, so a late tick cannot show the overlay or
     * start a GIF load on a dead context.
     */
    private void showMask() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // While the overlay is shown, a tap anywhere on it opens or downloads the game and
            // reports a click.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrDownloadGame();
                }
            });
            revealMaskAnimation();
        }
        if (maskHand != null) {
            Glide.with(maskHand.getContext())
                    .asGif().load(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"))
                    .into(maskHand);
        }
    }

    private void revealMaskAnimation() {
        // The circular reveal needs API 21; on older devices the overlay simply appears without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = DisplayUtils.getScreenWidth();
            int height = DisplayUtils.getScreenHeight();
            // 从屏幕中心展开
            Animator animator = ViewAnimationUtils.createCircularReveal(
                    maskContainer, width / 2, height / 2, width / 3, height);
            animator.setDuration(500L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Setting the drawable by id replaces the GIF that showMask loaded into the hand view.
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
     * A separate 2-step task, started at once and not kept in a field, so it is not cancelled on
     * skip or destroy; its text counts down in seconds and on finish the text is hidden and the
     * close button shown.
     */
    private void startMaskCountDown() {
        CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long secondsLeft) {
                if (maskCountDownText != null) {
                    maskCountDownText.setText(secondsLeft + "s");
                }
            }

            @Override
            public void onFinish() {
                if (maskCountDownText != null) {
                    maskCountDownText.setVisibility(View.GONE);
                }
                if (maskCloseButton != null) {
                    maskCloseButton.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }

    /**
     * There are nine fixed option slots. A non-empty list from adData hides all nine, then fills
     * the first min(n, 9); entries past the ninth are dropped. With a null or empty list, the
     * layout's options keep their own visibility. Every option submits when tapped.
     */
    private void initFeedback() {
        feedbackTriangle = findViewByName("v_game_ad_user_feedback_triangle");
        feedbackContainer = findViewByName("v_game_ad_interstitial_game_feedback_container");
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_1"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_2"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_3"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_4"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_5"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_6"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_7"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_8"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_9"));
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackSubmitted = true;
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                hideFeedbackPanel();
            }
        };
        for (TextView option : feedbackOptions) {
            if (option != null) {
                option.setOnClickListener(l);
            }
        }
        ArrayList<String> f = adData.getFeedbackOptions();
        if (f != null && f.size() > 0) {
            for (TextView option : feedbackOptions) {
                if (option != null) {
                    option.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < f.size(); i++) {
                if (i < feedbackOptions.size()) {
                    TextView option = feedbackOptions.get(i);
                    if (option != null) {
                        option.setVisibility(View.VISIBLE);
                        option.setText(f.get(i));
                    }
                }
            }
        }
        if (feedbackContainer != null) {
            feedbackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackPanel();
                }
            });
        }
    }

    /**
     * The triangle pointer is placed under the feedback button before the panel is shown; after a
     * submission only a toast appears and the panel stays hidden.
     */
    private void showFeedbackPanel() {
        if (feedbackSubmitted) {
            ToastManager.getInstance().show("您已成功提交反馈，请勿重复提交哦");
            return;
        }
        if (feedbackTriangle != null && feedbackButton != null) {
            int[] location = new int[2];
            feedbackButton.getLocationOnScreen(location);
            ViewGroup.LayoutParams layoutParams = feedbackTriangle.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                // For a button at screen (900, 100), 120 wide and 60 tall, the pointer gets a left
                // margin of 900 + 40 = 940 and a top margin of 160 plus 20dp.
                margin.leftMargin = location[0] + feedbackButton.getMeasuredWidth() / 3;
                margin.topMargin = location[1] + feedbackButton.getMeasuredHeight() + DisplayUtils.dp2px(20);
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
     * Called on each tick with the seconds left and once by the skip handler with 0. For example,
     * current 24 of max 30 gives elapsed 6, which is above 5, so the skip control and its divider
     * line are shown and the text reads "24s".
     */
    private void updateCountDown(long current, long max) {
        if ((max - current) > 5) {
            if (countDownLine != null) {
                countDownLine.setVisibility(View.VISIBLE);
            }
            if (skipText != null) {
                skipText.setVisibility(View.VISIBLE);
            }
        }
        if (current > 0) {
            if (countDownText != null) {
                countDownText.setText(current + "s");
            }
        } else {
            // Each call with current 0 stops the video, reports the end and swaps the game bar and
            // five-elements bar for the end card.
            if (videoView != null) {
                videoView.stop();
            }
            reportCountDownEnd();
            if (endcardContainer != null) {
                endcardContainer.setVisibility(View.VISIBLE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
        }

        // 是否是遮罩样式
        boolean isMaskStyle = adData.isMaskEnabled();
        // The mask style hands the whole timeline to updateMaskState; without it nothing changes
        // until zero, when the close button is shown at once with no mask countdown.
        if (isMaskStyle) {
            updateMaskState(current, max, current == 0);
        } else {
            if (current == 0) {
                // 隐藏视频倒计时View
                if (videoCountDownContainer != null) {
                    videoCountDownContainer.setVisibility(View.GONE);
                }
                // 显示遮罩倒计时View，展示关闭按钮
                if (maskCountDownContainer != null) {
                    maskCountDownContainer.setVisibility(View.VISIBLE);
                }
                if (maskCountDownText != null) {
                    maskCountDownText.setVisibility(View.GONE);
                }
                if (maskCloseButton != null) {
                    maskCloseButton.setVisibility(View.VISIBLE);
                }
                if (videoCover != null) {
                    videoCover.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Works on elapsed seconds. With max 30, elapsed 5 (current 25) shows the overlay if hidden
     * and elapsed 8 (current 22) hides it again, so it appears for about three ticks. At the end
     * the overlay returns and close appears only after the 2-second mask countdown.
     */
    private void updateMaskState(long current, long max, boolean videoPlayEnd) {
        if (maskContainer == null) {
            return;
        }
        long elapsed = max - current;
        // The else-if order matters only when elapsed is 5 or 8 at the same moment the video ends;
        // with max 30 the end always has elapsed 30 and reaches the last branch.
        if (elapsed == 5 && maskContainer.getVisibility() == View.GONE) {
            showMask();
        } else if (elapsed == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            hideMask();
        } else if (videoPlayEnd) {
            showMask();
            // 隐藏视频倒计时View
            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }
            // 显示遮罩倒计时View
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }
            startMaskCountDown();
            if (videoCover != null) {
                videoCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Truncates toward zero, so "4.9" gives 4. Any parse failure, including a null or non-numeric
     * string, yields 0, which bindGameInfo treats as having no score.
     */
    private int parseScore(String source) {
        try {
            return (int) Float.parseFloat(source);
        } catch (Throwable t) {
            // ignore
        }
        return 0;
    }

    /**
     * Resume and pause are forwarded to the player so it can handle playback around the activity
     * lifecycle; the countdown then follows through the player's onPlay and onPause callbacks.
     */
    @Override
    public void onResumeRenderer() {
        if (videoView != null) {
            videoView.activityResume();
        }
    }

    @Override
    public void onPauseRenderer() {
        if (videoView != null) {
            videoView.activityPause();
        }
    }

    @Override
    public void onStartRenderer() {

    }

    @Override
    public void onStopRenderer() {

    }

    @Override
    public void onDestroyRenderer() {
        // Close is reported only if play start was reported, so the two events stay paired. The
        // countdown is cancelled so no tick updates views after destroy.
        if (hasStarted) {
            reportClose();
        }
        if (videoView != null) {
            videoView.stop();
        }
        if (countDownTask != null) {
            countDownTask.cancel();
        }
    }
}
