/*
 * Drives the banner through MMYSdkManager.openAdvert on a live AppActivity from GameTestBase, and
 * checks the result in the content view's children, the game event codes and the reports
 * EventReporter logs. Code 4 shows a banner and answers 12; code 5 removes it and answers 6; a tap
 * answers 7; a failed load answers 13. The manager keeps its banner across tests, so every test
 * ends with the code 5 in closeBanner. One test swaps in an empty games list through dataFile.
 */
package com.ss.union.game.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.base.util.DisplayUtils;
import com.ss.union.game.sdk.common.service.event.EventReporter;
import com.ss.union.game.sdk.common.utils.ScreenUtils;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.vad.ad.banner.detail.AdBannerDetailPortraitActivity;
import com.ss.union.game.sdk.v.vad.ad.banner.detail.AdBannerDetailPortraitActivity26;

import org.cocos2dx.javascript.GameTestBase;
import org.cocos2dx.javascript.MMYSdkManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The banner job (game codes 4 and 5) through MMYSdkManager, and the rules it rests on: the tap
 * path to the detail page, a top banner's margin, a repeated request dropped, a failed load.
 */
public class BannerAdTest extends GameTestBase {
    /**
     * Gives dataFile the running test's name, so that one test can get its own data.
     */
    @Rule
    public TestName test = new TestName();

    /**
     * Every other test uses the base data, and so gets a game list the banner can load.
     */
    @Override
    protected String dataFile() {
        if (!test.getMethodName().equals("anEmptyGamesListFailsTheBanner")) {
            return super.dataFile();
        }
        try {
            // A temporary file holding an empty games array, removed when the JVM exits; its path
            // replaces the base data file.
            File file = File.createTempFile("no-games", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), "{\"games\":[]}".getBytes());
            return file.getPath();
        } catch (Exception e) {
            // A file that can't be written fails the test set-up here rather than leaving the test
            // to run on the wrong data.
            throw new RuntimeException(e);
        }
    }

    /** MMYSdkManager keeps its banner across tests: close what a test left shown. */
    @After
    public void closeBanner() {
        // Sends code 5 even when no banner is shown, so the close path must accept nothing to
        // remove.
        MMYSdkManager.openAdvert(5);
        // Runs the removal posted to the main looper now, before the next test's activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Waits for code 12, the shown event, before it reads the view; the banner is then the first
     * child of the content frame.
     */
    private View showBanner() {
        MMYSdkManager.openAdvert(4);
        assertTrue(waitFor(() -> gameEvents().contains(12)));
        return content().getChildAt(0);
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtils.getId(id))).getText().toString();
    }

    /**
     * Counts the EventReporter log lines that contain the text, which lets a test check that a
     * report was sent exactly once.
     */
    private static long reports(String text) {
        return ShadowLog.getLogsForTag(EventReporter.TAG).stream().filter(i -> i.msg.contains(text)).count();
    }

    /** The activity lifecycle callbacks the application holds. */
    private static int lifecycleCallbacks() {
        // Reads the application's private list through reflection, because the public API can't
        // count registered lifecycle callbacks.
        return ReflectionHelpers.<java.util.List<?>>getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks").size();
    }

    @Test
    public void code4ShowsTheBannerAtTheBottomAndCode5RemovesIt() {
        // A shown banner registers one lifecycle callback, and its removal must unregister it
        // again; the count taken here is the baseline.
        int callbacks = lifecycleCallbacks();
        View banner = showBanner();
        assertEquals(callbacks + 1, lifecycleCallbacks());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner is a fixed 328 by 68 dp, converted to pixels the same way the code under test
        // converts them.
        assertEquals(DisplayUtils.dp2px(328), params.width);
        assertEquals(DisplayUtils.dp2px(68), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals("跳上每一颗星球", text(banner, "v_game_ad_banner_title"));
        assertEquals("立即下载", text(banner, "v_game_ad_banner_download"));
        assertEquals("4.5", text(banner, "v_game_ad_banner_source"));
        // A 4.5 rating is drawn as 9 half stars (4.5 × 2).
        assertEquals(9, halfStars(banner.findViewById(ResourceUtils.getId("v_game_ad_banner_source_star"))));
        assertEquals(View.GONE, banner.findViewById(ResourceUtils.getId("v_game_ad_banner_hot_container")).getVisibility());

        MMYSdkManager.openAdvert(5);
        assertTrue(waitFor(() -> gameEvents().contains(6)));
        assertNull(banner.getParent());
        // Exactly shown and then removed, with no other event in between.
        assertEquals(Arrays.asList(12, 6), gameEvents());
        assertEquals(callbacks, lifecycleCallbacks());
    }

    @Test
    public void aBannerLoadedWhileTheGameIsHiddenIsShownOnceWhenTheGameComesBack() {
        // Hiding the decor view stands for a stopped game: the banner is attached, but code 12
        // must wait until the window is visible.
        View decor = activity.getWindow().getDecorView();
        decor.setVisibility(View.INVISIBLE); // what Android does to a stopped activity's window
        MMYSdkManager.openAdvert(4);
        assertTrue(waitFor(() -> content().getChildCount() == 1));
        assertEquals(Arrays.asList(), gameEvents());
        decor.setVisibility(View.VISIBLE);
        assertTrue(waitFor(() -> gameEvents().contains(12)));
        // Hiding and showing the window again must not report the same banner a second time.
        decor.setVisibility(View.INVISIBLE);
        decor.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(12), gameEvents());

        MMYSdkManager.openAdvert(5);
        assertTrue(waitFor(() -> gameEvents().contains(6)));
        assertEquals(0, content().getChildCount());
        // After a close, a fresh code 4 is accepted again and gives a second 12.
        MMYSdkManager.openAdvert(4);
        assertTrue(waitFor(() -> gameEvents().equals(Arrays.asList(12, 6, 12))));
    }

    @Test
    public void aTapOpensTheDetailPageAndRemovesTheBanner() {
        int callbacks = lifecycleCallbacks();
        View banner = showBanner();
        banner.performClick();
        assertTrue(waitFor(() -> gameEvents().contains(6)));
        // The tap reports 7 between shown and removed, and the tap itself removes the banner,
        // which also drops its lifecycle callback.
        assertEquals(Arrays.asList(12, 7, 6), gameEvents());
        assertNull(banner.getParent());
        assertEquals(callbacks, lifecycleCallbacks());

        // The detail page is the activity that the tap started from the game.
        Activity detail = startNext(activity, AdBannerDetailPortraitActivity.class);
        assertEquals("星球跳跃", text(detail.getWindow().getDecorView(), "v_game_ad_banner_detail_name"));
        assertEquals(9, halfStars(detail.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_star"))));
        detail.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_game_download")).performClick();
        // Exactly one report for the download tap, which also finishes the detail page and opens
        // the game's download address on the local test server.
        assertTrue(waitFor(() -> reports("action=mmy") == 1));
        assertTrue(detail.isFinishing());
        assertEquals("http://127.0.0.1:18765/download/game_one.apk",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTurnOnAnAndroid8DetailPageKeepsTheDownloadReport() {
        showBanner().performClick();
        assertTrue(waitFor(() -> gameEvents().contains(6)));
        // Android 8.0 starts the *26 page, whose orientation is not fixed: the phone can turn it.
        Intent intent = shadowOf(activity).getNextStartedActivity().setClass(activity, AdBannerDetailPortraitActivity26.class);
        ActivityController<AdBannerDetailPortraitActivity26> detail = Robolectric.buildActivity(
                AdBannerDetailPortraitActivity26.class, intent).setup();
        // After the turn, the download tap on the rebuilt page must still report exactly once.
        turn(detail);
        detail.get().findViewById(ResourceUtils.getId("v_game_ad_banner_detail_game_download")).performClick();
        assertTrue(waitFor(() -> reports("action=mmy") == 1));
    }

    /** Shows a banner at the top (position 1) and gives its top margin. */
    private int topBannerMargin() {
        // The new banner is the child added after the existing ones, so its index equals the count
        // taken before the call.
        int before = content().getChildCount();
        // Calls the ad service directly with position 1 and a null listener, bypassing
        // MMYSdkManager.
        VGameAd.getAdService().showBanner(1, null);
        assertTrue(waitFor(() -> content().getChildCount() > before));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content().getChildAt(before).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        return params.topMargin;
    }

    @Test
    public void aTopBannerTakesTheStatusBarMarginOnlyInAFullscreenPortraitWindowWithACutout() {
        // Fullscreen is one of the three conditions for the margin; the idle lets the flag reach
        // the window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's window has no cutout: hand the window's insets one at the top.
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Copies the window's current insets and adds an 80 px cutout at the top, then sends them
        // as a state change, so the window reports a cutout.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        root.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        // The margin must be a real height, so a zero here would make the next check prove
        // nothing.
        assertTrue(ScreenUtils.getStatusBarHeight() > 0);
        assertEquals(ScreenUtils.getStatusBarHeight(), topBannerMargin());

        // The cutout and the flag stay; only the orientation changes.
        RuntimeEnvironment.setQualifiers("+land");
        // In landscape the same window gives no top margin.
        assertEquals(0, topBannerMargin());
    }

    @Test
    public void aSecondCode4WhilePendingOrShownIsDropped() {
        // The second code 4 arrives while the first is still loading, and the later one arrives
        // while the banner is shown; both must be ignored.
        MMYSdkManager.openAdvert(4);
        MMYSdkManager.openAdvert(4);
        showBanner();
        MMYSdkManager.openAdvert(4);
        shadowOf(Looper.getMainLooper()).idle();
        // One ad request was sent, one banner view exists and one shown event was reported.
        assertEquals(1, reports("ad_request"));
        assertEquals(1, content().getChildCount());
        assertEquals(Arrays.asList(12), gameEvents());
    }

    @Test
    public void anEmptyGamesListFailsTheBanner() {
        // An empty list leaves nothing to show: the game hears 13 and no view is added.
        MMYSdkManager.openAdvert(4);
        assertTrue(waitFor(() -> gameEvents().contains(13)));
        assertEquals(0, content().getChildCount());
    }
}
