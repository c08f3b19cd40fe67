/*
 * Shows a landscape video interstitial. render sets the landscape layout, finds views by name and
 * wires the player and click listeners. It then fills in the game details, sizes the video and
 * cover to the screen width and starts looping playback. A 30-second countdown follows the player,
 * resumed on play and paused on pause, and drives updateCountDown. That method shows skip and,
 * when the ad enables it, a tap-anywhere mask; at zero it stops the video and shows a close
 * control. hasPlayed is shared by the play, error and destroy paths and decides which listener
 * events fire.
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

import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.ad.interstitial.BaseInterstitialPresenter.InterstitialShowListener;
import com.ss.union.game.sdk.base.util.CountDownUtils;
import com.ss.union.game.sdk.base.util.DisplayUtils;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.base.util.ToastManager;
import com.ss.union.game.sdk.common.ui.starrating.VStarSelectView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.in.ISSVideoPlayListener;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * LandscapeVideoAdRenderer
 * 渲染横屏视频广告
 */
class LandscapeVideoAdRenderer extends InterstitialAdRenderer {
  /**
   * Makes sure the play-start report fires once, even if onPlay comes again. It also decides
   * whether onDestroyRenderer reports the close.
   */
  private boolean hasPlayed = false;
  /**
   * The skip and mask thresholds count elapsed seconds, so changing this only moves the point
   * where the countdown reaches zero.
   */
  private static final int COUNT_DOWN_SECONDS = 30; //倒计时30秒
  /**
   * Created in bindData, resumed on each onPlay, paused on player pause, and cancelled on error,
   * skip and destroy.
   */
  private CountDownUtils.CountDownTask countDownTimer;
  private SSVideoView videoView;
  private ImageView coverImage;
  private View headerContainer;
  private ImageView muteIcon;
  private TextView feedbackView;
  private View feedbackTriangle;
  private View feedbackContainer;
  /**
   * Nine option views in layout order, filled by initFeedback. An entry is null when its name is
   * absent from the layout, so every use checks for it.
   */
  private List<TextView> feedbackOptions = new ArrayList<>();
  /**
   * Set by any option tap. After that, showFeedbackPanel only shows a toast, so feedback is
   * accepted once per renderer.
   */
  private boolean feedbackSubmitted = false;
  private View countDownContainer;
  private TextView countDownText;
  private View countDownLine;
  private TextView skipText;
  private ImageView maskHand;
  private View maskCountDownContainer;
  private TextView maskCountDownText;
  private ImageView maskCloseButton;
  private ImageView gameIcon;
  private TextView gameNameText;
  private VStarSelectView starRating;
  private TextView scoreText;
  private View hotGameView;
  private TextView gameIntroText;
  private TextView downloadButton;
  private TextView developerNameText;
  private TextView versionNameText;
  private TextView permissionText;
  private TextView privacyText;
  private View maskContainer;

  public LandscapeVideoAdRenderer(Activity activity, AdModel model, InterstitialShowListener listener) {
    super(activity, model, listener);
  }

  /**
   * Must run after setContentView in render, because every lookup searches the activity's current
   * layout.
   */
  private void initViews() {
    videoView = findViewByName("v_game_ad_interstitial_video");
    coverImage = findViewByName("v_game_ad_interstitial_video_cover");
    headerContainer = findViewByName("v_game_ad_interstitial_game_header_container");
    muteIcon = findViewByName("v_game_ad_interstitial_game_mute_icon");
    feedbackView = findViewByName("v_game_ad_interstitial_game_feed_back");
    countDownContainer = findViewByName("v_game_ad_interstitial_game_video_count_down_container");
    countDownText = findViewByName("v_game_ad_interstitial_game_count_down");
    countDownLine = findViewByName("v_game_ad_interstitial_game_count_down_line");
    skipText = findViewByName("v_game_ad_interstitial_game_count_down_skip");
    gameIcon = findViewByName("v_game_ad_interstitial_game_icon");
    gameNameText = findViewByName("v_game_ad_interstitial_game_name");
    gameIntroText = findViewByName("v_game_ad_interstitial_game_intro");
    starRating = findViewByName("v_game_ad_interstitial_game_star");
    scoreText = findViewByName("v_game_ad_interstitial_game_score");
    hotGameView = findViewByName("v_game_ad_interstitial_game_hot_game");
    downloadButton = findViewByName("v_game_ad_interstitial_game_download");
    // The layout must contain the download button, since its text is set directly here: open when
    // the advertised app is installed, download otherwise.
    if (AdDownloadHelper.isInstalled(adData)) {
      downloadButton.setText("立即打开");
    } else {
      downloadButton.setText("立即下载");
    }
    developerNameText = findViewByName("v_game_ad_interstitial_game_developer_name");
    versionNameText = findViewByName("v_game_ad_interstitial_game_version_name");
    permissionText = findViewByName("v_game_ad_interstitial_game_permission");
    privacyText = findViewByName("v_game_ad_interstitial_game_privacy");

    maskContainer = findViewByName("v_game_ad_interstitial_game_mask_container");
    maskHand = findViewByName("v_game_ad_interstitial_game_mask_hand");
    maskCountDownContainer = findViewByName("v_game_ad_interstitial_game_mask_count_down_container");
    maskCountDownText = findViewByName("v_game_ad_interstitial_game_mask_count_down");
    maskCloseButton = findViewByName("v_game_ad_interstitial_game_mask_close");
    // The feedback views are looked up inside initFeedback, which also sets their listeners and
    // texts.
    initFeedback();
  }

  /**
   * The player listener is registered here, before bindData calls start, so callbacks caused by
   * that start reach it.
   */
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
          // onPlay can fire again after a pause. Only the first call reports play start and sets
          // hasPlayed.
          if (!hasPlayed) {
            reportPlayStart();
            hasPlayed = true;
          }
          if (countDownTimer != null) {
            countDownTimer.resume();
          }
        }
        @Override
        public void onBlockStart() {

        }

        @Override
        public void onBlockEnd() {

        }
        @Override
        public void onSeekStart() {

        }

        @Override
        public void onVideoSizeChange(int width,int height) {
        }

        @Override
        public void onSeekEnd() {

        }

        @Override
        public void onPlayProgress(int currentPosition, int bufferedPosition, int totalPosition) {

        }

        @Override
        public void onPlayCompletion() {

        }

        // An error before the first play is reported twice, as a play failure and as a render
        // error. Finishing then reaches onDestroyRenderer, which reports the close only if
        // playback had started.
        @Override
        public void onError(int errorCode, String errorMessage) {
          reportPlayError(errorCode, errorMessage);
          // Uses the same error code that the activity passes to onAdError when no renderer is
          // built.
          if (!hasPlayed) reportRenderError(162701202, errorMessage);
          //停止倒计时
          if (countDownTimer != null) {
            countDownTimer.cancel();
          }
          if (activity != null)
            activity.finish();
        }

        @Override
        public void onPause() {
          if (countDownTimer != null) {
            countDownTimer.pause();
          }
        }

        @Override
        public void onBufferingUpdate(int progress) {

        }
      });
    }
    if (muteIcon != null) {
      muteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (videoView != null) {
            // Toggles sound from the player's current state rather than a local flag and swaps the
            // icon to match. bindData opens the volume before playback, so the first tap mutes.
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
    if (feedbackView != null) {
      feedbackView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showFeedbackPanel();
        }
      });
    }
    if (skipText != null) {
      skipText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reports the skip and cancels the timer so no further ticks arrive. It then runs the
          // zero path directly: updateCountDown(0, 30) counts 30 elapsed, which shows skip, stops
          // the video, reports completion and shows the end mask or the close button.
          reportSkip();
          //停倒计时
          if (countDownTimer != null) {
            countDownTimer.cancel();
          }
          //更新倒计时
          updateCountDown(0, COUNT_DOWN_SECONDS);
        }
      });
    }
    // Closing goes through finish. That leads to onDestroyRenderer and to the close report when
    // playback had started.
    View.OnClickListener maskCloseClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (activity != null) activity.finish();
      }
    };
    if (maskCloseButton != null) {
      maskCloseButton.setOnClickListener(maskCloseClickListener);
    }
    // The download button and, while it is shown, the mask both route through onDownloadClick.
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDownloadClick();
      }
    };
    if (downloadButton != null) {
      downloadButton.setOnClickListener(downloadClickListener);
    }
    View.OnClickListener permissionClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdPermissionActivity.start(activity, adData);
      }
    };
    if (permissionText != null) permissionText.setOnClickListener(permissionClickListener);
    View.OnClickListener privacyClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdDownloadHelper.openPrivacyPage(activity, adData.getPrivacyUrl());
      }
    };
    if (privacyText != null) privacyText.setOnClickListener(privacyClickListener);
  }

  /**
   * Opens the app if it is installed or starts its download through the helper, then reports a
   * click. Each tap reports its own click.
   */
  private void onDownloadClick() {
    AdDownloadHelper.openOrDownload(activity, adData);
    reportClick();
  }

  /**
   * Runs after initViews and bindListeners. Any view may be null here, but adData must not be.
   */
  private void bindData() {
    // game info
    if (!TextUtils.isEmpty(adData.getIconUrl()) && gameIcon != null) {
      Glide.with(gameIcon.getContext())
          .load(adData.getIconUrl())
          .dontAnimate()
          .into(gameIcon);
    }
    if (gameNameText != null) {
      gameNameText.setText(adData.getAppName());
    }
    // parseScore truncates, so only scores of 1 or more show the rating. "4.5" gives 4, which
    // shows the stars and a 24dp button margin. "0.5", an empty score or unparseable text gives 0,
    // which shows the hot-game view and a 60dp margin instead.
    int score = parseScore(adData.getScore());
    if (score > 0) {
      if (starRating != null) {
        starRating.setVisibility(View.VISIBLE);
        // The half-star count is the raw score doubled and truncated; for example, 4.5 gives 9 and
        // 3.7 gives 7. The score is parsed again here because parseScore keeps only the integer
        // part.
        starRating.setSelectHalfStarCount((int) (Float.parseFloat(adData.getScore()) * 2));
      }
      if (scoreText != null) {
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText(adData.getScore());
      }
      if (hotGameView != null) {
        hotGameView.setVisibility(View.GONE);
      }
      int topMargin = DisplayUtils.dp2px(24.0F);
      if (downloadButton != null) {
        ViewGroup.LayoutParams layoutParams = downloadButton.getLayoutParams();
        // Only margin-capable params can carry the top margin. With other params the button keeps
        // its layout position.
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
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
      int topMargin = DisplayUtils.dp2px(60.0F);
      if (downloadButton != null) {
        ViewGroup.LayoutParams layoutParams = downloadButton.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
          downloadButton.setLayoutParams(layoutParams);
        }
      }
    }
    String developer = "开发者：" + adData.getDeveloperName();
    if (developerNameText != null) {
      developerNameText.setText(developer);
    }
    String version = "版本号：" + adData.getVersionName();
    if (versionNameText != null) {
      versionNameText.setText(version);
    }
    if (gameIntroText != null) {
      gameIntroText.setText(adData.getIntro());
    }
    if (coverImage != null){
      // The height keeps the video's aspect ratio at full screen width: a 1280x720 video on a
      // screen 1920 pixels wide gives 1920*720/1280 = 1080. If either size is zero or negative,
      // the layout's size stays, and no division takes place.
      if(adData.getVideoWidth() > 0 && adData.getVideoHeight() > 0) {
        ViewGroup.LayoutParams videoViewLayoutParams = coverImage.getLayoutParams();
        if(videoViewLayoutParams != null) {
          videoViewLayoutParams.width = DisplayUtils.getScreenWidth();
          videoViewLayoutParams.height =  (int) (videoViewLayoutParams.width*1.0f*adData.getVideoHeight()/adData.getVideoWidth());
          String s = videoViewLayoutParams.width + " videoViewCover " + videoViewLayoutParams.height;
          coverImage.setLayoutParams(videoViewLayoutParams);
        }

      }
      if (!TextUtils.isEmpty(adData.getCoverUrl())) {
        Glide.with(coverImage.getContext())
            .load(adData.getCoverUrl())
            .dontAnimate()
            .into(coverImage);
      }
    }
    if (videoView != null) {
      // Sized by the same rule as the cover above.
      if(adData.getVideoWidth() > 0 && adData.getVideoHeight() > 0) {
        ViewGroup.LayoutParams videoViewLayoutParams = videoView.getLayoutParams();
        if(videoViewLayoutParams != null) {
          videoViewLayoutParams.width = DisplayUtils.getScreenWidth();
          videoViewLayoutParams.height =  (int) (videoViewLayoutParams.width*1.0f*adData.getVideoHeight()/adData.getVideoWidth());
          String s = videoViewLayoutParams.width + " videoView " + videoViewLayoutParams.height ;
          videoView.setLayoutParams(videoViewLayoutParams);
        }

      }

      // Starts unmuted and looping, so the video replays until updateCountDown stops it at zero.
      videoView.openVolume();
      videoView.setLoopingPlay(true);
      videoView.setVideoPath(adData.getVideoUrl());
      videoView.start();
    }

    //创建倒计时
    countDownTimer = CountDownUtils.create(COUNT_DOWN_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {

      @Override
      public void onTick(long secondsUntilFinish) {
        updateCountDown(secondsUntilFinish, COUNT_DOWN_SECONDS);
      }

      @Override
      public void onFinish() {
      }
    });
  }

  private void showMask() {
    // Returns without showing anything once the activity is finishing or destroyed, so a late tick
    // does not show the mask then.
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
    if(maskContainer != null) {
      maskContainer.setVisibility(View.VISIBLE);
      // While the mask is up, a tap anywhere on it counts as a download click.
      maskContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onDownloadClick();
        }
      });
      revealMaskAnimation();
    }

    // Glide plays the hand drawable as an animated GIF. hideMask later sets the same resource
    // directly in its place.
    if (maskHand != null) {
      Glide.with(maskHand.getContext())
          .asGif()
          .load(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"))
          .into(maskHand);
    }
  }

  private void revealMaskAnimation() {
    // The circular reveal needs API 21. On older devices the mask appears without animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int screenWidth = DisplayUtils.getScreenWidth();
      int screenHeight = DisplayUtils.getScreenHeight();
      // The circle grows from the screen centre, starting at a third of the width and ending at
      // the screen height. On a 1920x1080 screen it opens around (960, 540) from radius 640 to
      // 1080 over 500 ms.
      Animator animator = ViewAnimationUtils.createCircularReveal(maskContainer,
          screenWidth / 2, screenHeight / 2, screenWidth / 3, screenHeight);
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
      // Setting the resource directly replaces the drawable that Glide loaded into the view.
      maskHand.setImageResource(ResourceUtils.getDrawableId("v_ic_v_game_ad_mask_hand"));
    }
  }

  private void startMaskCountDown() {
    // A separate two-second timer that starts at once. Its ticks show the seconds left followed by
    // "s", and onFinish swaps the number for the close button, so the ad becomes closable two
    // seconds after the end screen appears.
    CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
      @Override
      public void onTick(long secondsUntilFinish) {
        if (maskCountDownText != null)
          maskCountDownText.setText(secondsUntilFinish + "s");
      }

      @Override
      public void onFinish() {
        if (maskCountDownText != null)
          maskCountDownText.setVisibility(View.GONE);
        if (maskCloseButton != null)
          maskCloseButton.setVisibility(View.VISIBLE);
      }
    }).start();
  }

  /**
   * There are nine fixed slots, each submitting when tapped. Only when the ad supplies reasons are
   * all slots hidden and the first min(reasons, 9) filled and shown. Extra reasons are dropped.
   * With no reasons, the layout's defaults stay.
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
    View.OnClickListener feedbackClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        feedbackSubmitted = true;
        ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
        hideFeedbackPanel();
      }
    };
    // All present options share one listener. A tap on any reason marks feedback as submitted,
    // shows thanks and closes the panel.
    for (TextView option : feedbackOptions) {
      if (option != null) {
        option.setOnClickListener(feedbackClickListener);
      }
    }
    ArrayList<String> reasons = adData.getFeedbackOptions();
    if (reasons != null && reasons.size() > 0) {
      for (TextView option : feedbackOptions) {
        if(option != null)
          option.setVisibility(View.GONE);
      }
      // With 4 reasons, slots 1 to 4 show them and slots 5 to 9 stay hidden. With 12 reasons, all
      // nine slots show the first nine.
      for (int i = 0; i < reasons.size() && i < feedbackOptions.size(); i++) {
        TextView option = feedbackOptions.get(i);
        if (option != null) {
          option.setVisibility(View.VISIBLE);
          option.setText(reasons.get(i));
        }
      }
    }
    if(feedbackContainer != null) {
      // A tap on the container that no option handles closes the panel without submitting.
      feedbackContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          hideFeedbackPanel();
        }
      });
    }
  }

  private void showFeedbackPanel() {
    // Once feedback has been submitted, a further tap only shows a toast, and the panel does not
    // open again.
    if (feedbackSubmitted) {
      ToastManager.getInstance().show("您已成功提交反馈，请勿重复提交哦");
    } else {
      if (feedbackTriangle != null && feedbackView != null) {
        int[] pos = new int[2];
        // Points the panel's triangle at the feedback button. The left margin is the button's
        // screen x plus a third of its width, and the top margin is its screen bottom plus 20dp. A
        // button at (1700, 40) sized 90x30 gives left 1730 and top 70 plus 20dp.
        feedbackView.getLocationOnScreen(pos);
        ViewGroup.LayoutParams layoutParams = feedbackTriangle.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = pos[0] + feedbackView.getMeasuredWidth() / 3;
          ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = pos[1] + feedbackView.getMeasuredHeight() + DisplayUtils.dp2px(20.0F);
          feedbackTriangle.setLayoutParams(layoutParams);
        }
      }
      if (feedbackContainer != null) {
        feedbackContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  private void hideFeedbackPanel() {
    if (feedbackContainer != null) {
      feedbackContainer.setVisibility(View.GONE);
    }
  }

  /**
   * leftSeconds comes from onTick's value and totalSeconds is the total. Only their difference, the
   * elapsed count, drives the timing. With a total of 30, skip appears from 24 left (elapsed 6),
   * the mask shows at 25 left and hides at 22 left.
   */
  private void updateCountDown(long leftSeconds, long totalSeconds) {
    if (totalSeconds - leftSeconds > 5) {//5秒之后才能跳过
      if(countDownLine != null)
        countDownLine.setVisibility(View.VISIBLE);
      if(skipText != null)
        skipText.setVisibility(View.VISIBLE);
    }
    // Zero is the end state, reached either by a tick with nothing left or by skip. It stops the
    // looping video and reports video completion.
    if (leftSeconds > 0) {
      if(countDownText != null)
        countDownText.setText(leftSeconds + "s");
    } else {
      if(videoView != null)
        videoView.stop();
      reportCountDownEnd();
    }
    // With the mask enabled, updateMask handles both the mid-ad mask and the end screen. Otherwise
    // only zero has an effect, and it shows the close button at once with no mask and no
    // two-second wait.
    if (adData.isMaskEnabled()) {
      updateMask(leftSeconds, totalSeconds, leftSeconds == 0);
    } else {
      if (leftSeconds == 0) {
        if(countDownContainer != null)
          countDownContainer.setVisibility(View.GONE);
        if(maskCountDownContainer != null)
          maskCountDownContainer.setVisibility(View.VISIBLE);
        if(maskCountDownText != null)
          maskCountDownText.setVisibility(View.GONE);
        if(maskCloseButton != null)
          maskCloseButton.setVisibility(View.VISIBLE);
        if(coverImage != null)
          coverImage.setVisibility(View.VISIBLE);
      }
    }
  }

  private void updateMask(long leftSeconds, long totalSeconds, boolean isCountDownEnd) {
    // Without a mask view, the end screen below is skipped too, and the countdown box stays in
    // place.
    if (maskContainer == null) return;
    // The visibility checks stop a repeated tick from showing or hiding the mask a second time.
    if (totalSeconds - leftSeconds == 5 && maskContainer.getVisibility() == View.GONE) {
      showMask();
      return;
    }
    if (totalSeconds - leftSeconds == 8 && maskContainer.getVisibility() == View.VISIBLE) {
      hideMask();
      return;
    }
    // At zero the mask comes back to stay, with its own two-second countdown before the close
    // button appears. The cover is also shown over the stopped video.
    if (isCountDownEnd) {
      showMask();
      if(countDownContainer != null)
        countDownContainer.setVisibility(View.GONE);
      if(maskCountDownContainer != null)
        maskCountDownContainer.setVisibility(View.VISIBLE);
      startMaskCountDown();
      if(coverImage != null)
        coverImage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the score truncated toward zero, or 0 for null, empty or non-numeric text: "4.9" gives
   * 4 and "abc" gives 0. A negative score stays negative, so it also fails the score > 0 check.
   */
  private int parseScore(String scoreString) {
    float score;
    try {
      score = Float.parseFloat(scoreString);
    } catch (Throwable throwable) {
      return 0;
    }
    return (int) score;
  }

  @Override
  public void render() {
    // The layout must be set before initViews, whose lookups search it. The three steps run in
    // this order so the listeners exist before playback starts.
    activity.setContentView(ResourceUtils.getLayoutId("v_activity_ad_interstitial_landscape"));
    initViews();
    bindListeners();
    bindData();
  }

  @Override
  public void onStartRenderer() {

  }

  @Override
  public void onResumeRenderer() {
    // Forwards the activity's resume and pause to the player.
    if (videoView != null)
      videoView.activityResume();
  }

  @Override
  public void onPauseRenderer() {
    if (videoView != null)
      videoView.activityPause();
  }

  @Override
  public void onStopRenderer() {

  }

  /**
   * The close is reported only if playback actually started.
   */
  @Override
  public void onDestroyRenderer() {
    // Stopping the player and cancelling the countdown ends further callbacks and ticks that would
    // otherwise drive the views.
    if (hasPlayed) reportClose();
    if (videoView != null)
      videoView.stop();
    //停止倒计时
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }
}
