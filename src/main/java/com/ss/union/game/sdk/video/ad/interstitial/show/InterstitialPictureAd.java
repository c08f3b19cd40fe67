/*
 * Renders a full-screen picture interstitial ad: render sets the layout, looks up the views, wires
 * the clicks and fills the views from the AdModel, then reports play start. A 30-second countdown
 * drives the screen through updateCountDown, which shows the skip control after five seconds and,
 * at zero, swaps the bottom and info panels for an end card. When the model enables the mask, a
 * full-screen mask that counts a tap as a download appears at second five, hides at second eight
 * and returns over the end card with a 2-second count before its close icon shows. A feedback
 * panel with up to nine options can be submitted once. The lifecycle callbacks pause, resume and
 * cancel whichever timer countDownTimer holds.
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

import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter;
import com.ss.union.game.sdk.base.util.CountDownUtils;
import com.ss.union.game.sdk.base.util.DisplayUtils;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.base.util.ToastManager;
import com.ss.union.game.sdk.common.ui.starrating.VStarSelectView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Renderer for an image-cover interstitial; the activity and adData come from the superclass
 * constructor, and most view uses are null-guarded, so a layout lacking an id just skips that
 * part.
 */
class InterstitialPictureAd extends InterstitialAdRenderer {

    /**
     * Length of the main countdown and also the totalSeconds passed to updateCountDown, so elapsed
     * time is 30 minus remaining; for example, remaining 24 means 6 seconds have elapsed.
     */
    private static final int COUNTDOWN_SECONDS = 30;

    private ImageView coverImage;
    private View gameHeaderContainer;
    private TextView feedbackText;
    private View countDownContainer;
    private TextView countDownText;
    private View countDownLine;
    private TextView countDownSkip;
    private ImageView iconImage;
    private TextView nameText;
    private View bottomContainer;
    private VStarSelectView starView;
    private TextView scoreText;
    private ImageView hotIcon;
    private TextView hotLabel;
    private TextView downloadText;
    private View fiveElementsContainer;
    private TextView developerText;
    private TextView versionText;
    private TextView permissionText;
    private TextView privacyText;

    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDownText;
    private ImageView maskCloseIcon;

    private View endcardContainer;
    private ImageView endcardIcon;
    private TextView endcardName;
    private TextView endcardIntro;
    private View endcardHotGame;
    private TextView endcardSource;
    private VStarSelectView endcardStar;
    private TextView endcardDownload;
    private TextView endcardDeveloper;
    private TextView endcardVersion;
    private TextView endcardPermission;
    private TextView endcardPrivacy;

    private View feedbackContainer;
    private View feedbackTriangle;
    /**
     * Nine option views in layout order; slot i shows the i-th option string supplied by the ad.
     */
    private List<TextView> feedbackOptions = new ArrayList<>();
    /**
     * Set by any option click and never reset in this class, so feedback can be sent only once per
     * renderer.
     */
    private boolean feedbackSubmitted = false;

    /**
     * Holds the main 30-second timer created in bindData, then the 2-second mask timer once
     * startMaskCountDown runs; pause, resume and cancel act on whichever one is current.
     */
    private CountDownUtils.CountDownTask countDownTimer;

    public InterstitialPictureAd(Activity activity, AdModel adData, BaseInterstitialPresenter.InterstitialShowListener listener) {
        super(activity, adData, listener);
    }

    /**
     * Looks up every view by resource name, so it must run after setContentView in render; it
     * finishes by wiring the feedback popup, which also needs adData.
     */
    private void initViews() {
        coverImage = findViewByName("v_game_ad_interstitial_cover");
        gameHeaderContainer = findViewByName("v_game_ad_interstitial_game_header_container");
        feedbackText = findViewByName("v_game_ad_interstitial_game_feed_back");
        countDownContainer = findViewByName("v_game_ad_interstitial_game_video_count_down_container");
        countDownText = findViewByName("v_game_ad_interstitial_game_count_down");
        countDownLine = findViewByName("v_game_ad_interstitial_game_count_down_line");
        countDownSkip = findViewByName("v_game_ad_interstitial_game_count_down_skip");
        iconImage = findViewByName("v_game_ad_interstitial_game_icon");
        nameText = findViewByName("v_game_ad_interstitial_game_name");
        bottomContainer = findViewByName("v_game_ad_interstitial_game_bottom_container");
        starView = findViewByName("v_game_ad_interstitial_game_star");
        scoreText = findViewByName("v_game_ad_interstitial_game_score");
        hotIcon = findViewByName("v_game_ad_interstitial_game_hot_icon");
        hotLabel = findViewByName("v_game_ad_interstitial_game_hot_label");
        downloadText = findViewByName("v_game_ad_interstitial_game_download");

        // The label reflects install state at render time; nothing else in this class changes it,
        // so it is not refreshed if the app's state changes while the ad is shown.
        if (AdDownloadHelper.isInstalled(adData)) {
            downloadText.setText("立即打开");
        } else {
            downloadText.setText("立即下载");
        }

        fiveElementsContainer = findViewByName("v_game_ad_interstitial_game_five_elements_container");
        developerText = findViewByName("v_game_ad_interstitial_game_developer_name");
        versionText = findViewByName("v_game_ad_interstitial_game_version_name");
        permissionText = findViewByName("v_game_ad_interstitial_game_permission");
        privacyText = findViewByName("v_game_ad_interstitial_game_privacy");

        // 遮罩视图
        maskContainer = findViewByName("v_game_ad_interstitial_game_mask_container");
        maskHand = findViewByName("v_game_ad_interstitial_game_mask_hand");
        maskCountDownContainer = findViewByName("v_game_ad_interstitial_game_mask_count_down_container");
        maskCountDownText = findViewByName("v_game_ad_interstitial_game_mask_count_down");
        maskCloseIcon = findViewByName("v_game_ad_interstitial_game_mask_close");

        // 尾帧视图
        endcardContainer = findViewByName("v_game_ad_interstitial_game_endcard_container");
        endcardIcon = findViewByName("v_game_ad_interstitial_game_endcard_icon");
        endcardName = findViewByName("v_game_ad_interstitial_game_endcard_name");
        endcardIntro = findViewByName("v_game_ad_interstitial_game_endcard_intro");
        endcardHotGame = findViewByName("v_game_ad_interstitial_game_endcard_hot_game");
        endcardSource = findViewByName("v_game_ad_interstitial_game_endcard_source");
        endcardStar = findViewByName("v_game_ad_interstitial_game_endcard_star");
        endcardDownload = findViewByName("v_game_ad_interstitial_game_endcard_download");
        if (AdDownloadHelper.isInstalled(adData)) {
            endcardDownload.setText("立即打开");
        } else {
            endcardDownload.setText("立即下载");
        }
        endcardDeveloper = findViewByName("v_game_ad_interstitial_game_endcard_developer_name");
        endcardVersion = findViewByName("v_game_ad_interstitial_game_endcard_version_name");
        endcardPermission = findViewByName("v_game_ad_interstitial_game_endcard_permission");
        endcardPrivacy = findViewByName("v_game_ad_interstitial_game_endcard_privacy");

        // 初始化反馈弹窗视图
        initFeedbackViews();
    }

    /**
     * Attaches listeners; the download, permission and privacy actions each share one listener
     * between the main panel and the end card, so both behave the same.
     */
    private void bindClicks() {
        if (feedbackText != null) {
            feedbackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedback();
                }
            });
        }
        if (countDownSkip != null) {
            countDownSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping jumps straight to the zero state: the timer is cancelled so no
                    // later tick reverts the screen, then updateCountDown(0, 30) shows the end
                    // card and, since elapsed 30 > 5, the skip line.
                    reportSkip();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    updateCountDown(0, COUNTDOWN_SECONDS);
                }
            });
        }
        // 遮罩关闭按钮
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes the activity; the close report is sent from
                // onDestroyRenderer, not from this listener.
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        if (maskCloseIcon != null) {
            maskCloseIcon.setOnClickListener(closeListener);
        }
        // 下载
        View.OnClickListener downloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        };
        if (downloadText != null) {
            downloadText.setOnClickListener(downloadListener);
        }
        if (endcardDownload != null) {
            endcardDownload.setOnClickListener(downloadListener);
        }
        // 权限
        View.OnClickListener permissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the permission screen for this ad's app, passing the whole model.
                AdPermissionActivity.start(activity, adData);
            }
        };
        if (permissionText != null) {
            permissionText.setOnClickListener(permissionListener);
        }
        if (endcardPermission != null) {
            endcardPermission.setOnClickListener(permissionListener);
        }
        // 隐私
        View.OnClickListener privacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page comes from the model's URL, and the same listener serves the
                // main panel and the end card.
                AdDownloadHelper.openPrivacyPage(activity, adData.getPrivacyUrl());
            }
        };
        if (privacyText != null) {
            privacyText.setOnClickListener(privacyListener);
        }
        if (endcardPrivacy != null) {
            endcardPrivacy.setOnClickListener(privacyListener);
        }
    }

    /**
     * Shared by both download buttons and the mask: it hands off to
     * AdDownloadHelper.openOrDownload and then reports a click, so each tap on any of these paths
     * is reported once.
     */
    private void onDownloadClick() {
        AdDownloadHelper.openOrDownload(activity, adData);
        reportClick();
    }

    /**
     * Fills the main panel and the end card from adData, chooses between the rating layout and the
     * hot-game layout, loads the images, creates the main countdown, and reports play start last.
     */
    private void bindData() {
        // Icons load only when a URL is present; with an empty URL both icon views keep their
        // layout default.
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            if (iconImage != null) {
                Glide.with(iconImage.getContext())
                        .load(adData.getIconUrl())
                        .dontAnimate()
                        .into(iconImage);
            }
            if (endcardIcon != null) {
                Glide.with(endcardIcon.getContext())
                        .load(adData.getIconUrl())
                        .dontAnimate()
                        .into(endcardIcon);
            }
        }

        if (nameText != null) {
            nameText.setText(adData.getAppName());
        }
        if (endcardName != null) {
            endcardName.setText(adData.getAppName());
        }
        // 星级
        int starCount = parseStarCount(adData.getScore());
        if (starCount > 0) {
            if (starView != null) {
                starView.setVisibility(View.VISIBLE);
                // Parsing again is safe here because a positive starCount means the score already
                // parsed; the score is doubled into half stars, so 4.5 gives 9 and 4.7 gives 9.4,
                // truncated to 9.
                starView.setSelectHalfStarCount((int) (Float.parseFloat(adData.getScore()) * 2));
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
            // With a rating row the end-card download button gets a 24dp top margin; in the
            // hot-game branch below it gets 60dp instead.
            int bottomMargin = DisplayUtils.dp2px(24);
            if (endcardDownload != null) {
                ViewGroup.LayoutParams params = endcardDownload.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = bottomMargin;
                    endcardDownload.setLayoutParams(params);
                }
            }
        } else {
            if (starView != null) {
                starView.setVisibility(View.GONE);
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
            if (endcardDownload != null) {
                ViewGroup.LayoutParams params = endcardDownload.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
                    endcardDownload.setLayoutParams(params);
                }
            }
        }

        // 五要素
        String developerStr = "开发者：" + adData.getDeveloperName();
        // The developer and version strings are built by concatenation, so a null name shows as
        // the text "null" after the label prefix.
        if (developerText != null) {
            developerText.setText(developerStr);
        }
        if (endcardDeveloper != null) {
            endcardDeveloper.setText(developerStr);
        }
        String versionStr = "版本号：" + adData.getVersionName();
        if (versionText != null) {
            versionText.setText(versionStr);
        }
        if (endcardVersion != null) {
            endcardVersion.setText(versionStr);
        }
        // 尾帧简介
        if (endcardIntro != null) {
            endcardIntro.setText(adData.getIntro());
        }

        // Unlike the icons, the cover loads with no empty-URL check.
        if (coverImage != null) {
            Glide.with(coverImage.getContext())
                    .load(adData.getCoverUrl())
                    .dontAnimate()
                    .into(coverImage);
        }

        // Ticks once per second from 30, and each tick goes through updateCountDown, which already
        // handles the end card at 0, so onFinish has nothing to do.
        countDownTimer = CountDownUtils.create(COUNTDOWN_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long remainingSeconds) {
                updateCountDown(remainingSeconds, COUNTDOWN_SECONDS);
            }

            @Override
            public void onFinish() {
            }
        });

        // Play start is reported once, only after every view has been bound.
        reportPlayStart();
    }

    /**
     * Shows the full-screen mask, plays the reveal, makes any tap on the mask count as a download
     * click, and loads the animated hand; the early return keeps views and Glide untouched on a
     * destroyed or finishing activity.
     */
    private void showEndcardMask() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // Visibility is set first so that the reveal animates a view that is already shown.
            startRevealAnimation();
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadClick();
                }
            });
        }
        if (maskHand != null) {
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"))
                    .into(maskHand);
        }
    }

    /**
     * 播放从中心发散显示遮罩动画
     */
    private void startRevealAnimation() {
        // Circular reveal exists only from API 21, so older devices show the mask with no
        // animation. Centered on the screen, the circle grows from a third of the width to the
        // full height in 500 ms, for example from radius 360 at (540, 1170) to 2340 on a 1080x2340
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int screenWidth = DisplayUtils.getScreenWidth();
            int screenHeight = DisplayUtils.getScreenHeight();
            Animator animator = ViewAnimationUtils.createCircularReveal(
                    maskContainer,
                    screenWidth / 2,
                    screenHeight / 2,
                    screenWidth / 3,
                    screenHeight
            );
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Hides the mask and replaces the hand GIF with the same drawable set as a plain image
     * resource.
     */
    private void hideEndcardMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            maskHand.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"));
        }
    }

    private void startMaskCountDown() {
        // A 2-second count shown on the mask after the end card appears. When it finishes, the
        // text is replaced by the close icon. It takes the main timer's place, so destroy cancels it.
        countDownTimer = CountDownUtils.create(2L, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onFinish() {
                // On finish the countdown text gives way to the close icon, whose listener
                // finishes the activity.
                if (maskCountDownText != null) {
                    maskCountDownText.setVisibility(View.GONE);
                }
                if (maskCloseIcon != null) {
                    maskCloseIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTick(long remainingSeconds) {
                if (maskCountDownText != null) {
                    maskCountDownText.setText(remainingSeconds + "s");
                }
            }
        });
        countDownTimer.start();
    }

    /**
     * Wires the feedback popup: all nine option slots share one submit listener, and any options
     * the ad supplies replace the layout's default texts.
     */
    private void initFeedbackViews() {
        // 三角形视图
        feedbackTriangle = findViewByName("v_game_ad_user_feedback_triangle");
        // 反馈容器
        feedbackContainer = findViewByName("v_game_ad_interstitial_game_feedback_container");
        // 初始化所有反馈选项
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_1"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_2"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_3"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_4"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_5"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_6"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_7"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_8"));
        feedbackOptions.add(findViewByName("v_game_ad_user_feedback_9"));
        // 点击事件
        View.OnClickListener optionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackSubmitted = true;
                // Any option counts as a submission; which option was chosen is not recorded here.
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                hideFeedback();
            }
        };
        for (TextView tv : feedbackOptions) {
            if (tv != null) {
                tv.setOnClickListener(optionListener);
            }
        }
        // 显示数据
        ArrayList<String> options = adData.getFeedbackOptions();
        // With options present, every slot is hidden first so that unused slots stay gone: 4
        // options show slots 1 to 4 and hide 5 to 9, and options past the ninth are dropped. With
        // null or empty options the layout's own slots and texts stay as they are.
        if (options != null && options.size() > 0) {
            // 先全部隐藏
            for (TextView tv : feedbackOptions) {
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
            }
            // 正常数据显示
            for (int i = 0; i < options.size() && i < feedbackOptions.size(); i++) {
                TextView tv = feedbackOptions.get(i);
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(options.get(i));
                }
            }
        }
        // 点击容器关闭反馈
        if (feedbackContainer != null) {
            // Tapping the container outside an option hides the panel without submitting.
            feedbackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedback();
                }
            });
        }
    }

    /**
     * Opens the feedback panel unless feedback was already submitted, and first positions the
     * triangle under the feedback button.
     */
    private void showFeedback() {
        if (feedbackSubmitted) {
            ToastManager.getInstance().show("您已成功提交反馈，请勿重复提交哦");
            return;
        }
        // 更新三角形位置
        if (feedbackTriangle != null && feedbackText != null) {
            int[] location = new int[2];
            feedbackText.getLocationOnScreen(location);
            ViewGroup.LayoutParams layoutParams = feedbackTriangle.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // The button's screen coordinates become margins: left is a third of the way into
                // the button and top is 20dp below its bottom edge, so x=900 with width 120 gives
                // leftMargin 940.
                marginLayoutParams.leftMargin = location[0] + feedbackText.getMeasuredWidth() / 3;
                marginLayoutParams.topMargin = location[1] + feedbackText.getMeasuredHeight() + DisplayUtils.dp2px(20);
                feedbackTriangle.setLayoutParams(layoutParams);
            }
        }
        // 显示反馈窗口
        if (feedbackContainer != null) {
            feedbackContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideFeedback() {
        if (feedbackContainer != null) {
            feedbackContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the screen from one countdown value. Skip appears only once elapsed exceeds 5, so
     * remaining 25 keeps it hidden and 24 shows it. Above 0 the text shows the seconds left; at 0
     * the end card replaces the bottom and five-element panels, and then the mask logic or the
     * plain close path runs.
     */
    private void updateCountDown(long remainingSeconds, long totalSeconds) {
        if (totalSeconds - remainingSeconds > 5) {
            if (countDownLine != null) {
                countDownLine.setVisibility(View.VISIBLE);
            }
            if (countDownSkip != null) {
                countDownSkip.setVisibility(View.VISIBLE);
            }
        }

        if (remainingSeconds > 0) {
            if (countDownText != null) {
                countDownText.setText(remainingSeconds + "s");
            }
        } else {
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

        // With the mask disabled nothing changes before 0; at 0 the mask countdown area shows only
        // the close icon, so the user can close at once with no 2-second wait.
        if (adData.isMaskEnabled()) {
            updateMaskByCountDown(remainingSeconds, totalSeconds, remainingSeconds == 0);
        } else {
            if (remainingSeconds == 0) {
                if (countDownContainer != null) {
                    countDownContainer.setVisibility(View.GONE);
                }
                if (maskCountDownContainer != null) {
                    maskCountDownContainer.setVisibility(View.VISIBLE);
                }
                if (maskCountDownText != null) {
                    maskCountDownText.setVisibility(View.GONE);
                }
                if (maskCloseIcon != null) {
                    maskCloseIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 根据倒计时长控制遮罩显示/隐藏
     */
    private void updateMaskByCountDown(long remainingSeconds, long totalSeconds, boolean endcardVisible) {
        // Without a mask view none of the mask steps run, including the end-card countdown and the
        // close icon.
        if (maskContainer == null) {
            return;
        }

        // Elapsed 5 is remaining 25 and elapsed 8 is remaining 22, so the mask shows for three
        // seconds mid-countdown; the visibility checks keep a repeated value from showing or
        // hiding it twice.
        long elapsed = totalSeconds - remainingSeconds;

        if (elapsed == 5 && maskContainer.getVisibility() == View.GONE) {
            // 第5秒：显示遮罩
            showEndcardMask();
        } else if (elapsed == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            // 第8秒：隐藏遮罩
            hideEndcardMask();
        } else if (endcardVisible) {
            // 尾帧显示完后：遮罩显示+从2开始的倒计时+关闭按钮
            showEndcardMask();
            // At remaining 0 elapsed is 30, so this branch is the one taken: the top countdown
            // gives way to the mask's own, and startMaskCountDown replaces countDownTimer.
            if (countDownContainer != null) {
                countDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }
            startMaskCountDown();
        }
    }

    /**
     * Returns the integer part of the score, or 0 when parsing throws, which covers null and
     * non-numeric text; "-1" returns -1, which callers treat as no rating because they test for
     * greater than 0.
     */
    private int parseStarCount(String score) {
        try {
            float value = Float.parseFloat(score);
            return (int) value;
        } catch (Throwable throwable) {
            return 0;
        }
    }

    @Override
    public void render() {
        // The layout must be set before initViews looks views up, and clicks and data are bound
        // only after those fields exist.
        activity.setContentView(ResourceUtils.getLayoutId("v_activity_ad_interstitial_picture"));
        initViews();
        bindClicks();
        bindData();
    }

    @Override
    public void onStartRenderer() {
    }

    @Override
    public void onResumeRenderer() {
        // Pause and resume are forwarded to whichever timer is current, tying both the main
        // countdown and the mask countdown to the activity's lifecycle.
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    public void onPauseRenderer() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onStopRenderer() {
    }

    @Override
    public void onDestroyRenderer() {
        // Reports the close, then cancels the timer so no tick touches views after destroy.
        reportClose();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
