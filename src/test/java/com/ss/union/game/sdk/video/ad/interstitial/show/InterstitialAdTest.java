/*
 * Tests the interstitial flow end to end. The game's code 3 goes through MMYSdkManager.openAdvert,
 * the SDK fetches a game from the local AdServerStub and asks Android to start
 * VInterstitialAdPortraitActivity, and the tests capture that intent and build the page
 * themselves. Time is moved with passSeconds on the main looper's clock. The game's events come
 * back through gameEvents: 10 once per closed page, 11 when no ad can be shown. The first test
 * relies on successive requests receiving the data file's games in order.
 */
package com.ss.union.game.sdk.video.ad.interstitial.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.stub.server.AdServerStub;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.vad.ad.permission.AdPermissionActivity;

import org.cocos2dx.javascript.GameTestBase;
import org.cocos2dx.javascript.MMYSdkManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The interstitial the game asks for with code 3: its three pages, and the events the game gets.
 */
public class InterstitialAdTest extends GameTestBase {

    /** Asks for an interstitial as the game does and returns the intent of the page it starts. */
    private Intent requestPage() {
        // The videos are registered before the request so that the video pages get a 60 s duration
        // from the media player.
        serveVideos();
        MMYSdkManager.openAdvert(3);
        // peek leaves the intent queued, and the next line's get removes it, so a later request
        // has a clear slot to be detected in.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View view(Activity a, String name) {
        // Every view id shares this prefix, so callers pass only the suffix.
        return a.findViewById(ResourceUtils.getId("v_game_ad_interstitial_game_" + name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static boolean shown(Activity a, String name) {
        // isShown is true only when the view and all its ancestors are visible, so a view inside a
        // hidden container counts as not shown.
        return view(a, name).isShown();
    }

    private void serve(File data) throws Exception {
        // Stopping first frees port 18765 so the new server, reading a different file, can bind
        // it.
        server.stop();
        server = new AdServerStub(18765, data);
        server.start();
    }

    @Test
    public void eachKindShowsCountsDownAndClosesOnceWithEvent10() throws Exception {
        // Served in turn: portrait video with mask, landscape video without mask or score, picture with mask.
        JSONArray games = new JSONObject(new String(Files.readAllBytes(new File(dataFile()).toPath()), "UTF-8"))
                .getJSONArray("games");
        for (int k = 0; k < 3; k++) {
            // Game k is read from the same file the server serves, so the expected texts come from
            // the data rather than literals.
            JSONObject game = games.getJSONObject(k);
            boolean mask = game.getBoolean("mask_enabled");
            ActivityController<VInterstitialAdPortraitActivity> page =
                    Robolectric.buildActivity(VInterstitialAdPortraitActivity.class, requestPage()).setup();
            Activity a = page.get();
            assertEquals(game.getString("app_name"), text(a, "name"));
            assertEquals("开发者：" + game.getString("developer_name"), text(a, "developer_name"));
            assertEquals("版本号：" + game.getString("version_name"), text(a, "version_name"));
            // The landscape video (k == 1) shows its intro in the main area; the other two show it
            // on the end card.
            assertEquals(game.getString("intro"), text(a, k == 1 ? "intro" : "endcard_intro"));
            // The landscape game has no score and shows the hot-game badge instead; the others
            // show score 4.5, which lights 9 half stars (4.5 × 2).
            assertTrue(k == 1 ? shown(a, "hot_game") && !shown(a, "score") : text(a, "score").equals("4.5") && halfStars(view(a, "star")) == 9);
            assertEquals("立即下载", text(a, "download"));
            // The icon loads asynchronously, so the test waits for a drawable.
            assertTrue(waitFor(() -> ((ImageView) view(a, "icon")).getDrawable() != null));
            assertEquals("30s", text(a, "count_down"));

            passSeconds(5);
            // The countdown starts at 30s and drops by one each second: 30 − 5 = 25.
            assertEquals("25s", text(a, "count_down"));
            // At 5 s the mask shows exactly when the game enables it; the skip button appears
            // between 5 and 6 s, and by 8 s the mask is gone.
            assertEquals(mask, shown(a, "mask_container"));
            assertFalse(shown(a, "count_down_skip"));
            passSeconds(1);
            assertTrue(shown(a, "count_down_skip"));
            passSeconds(2);
            assertFalse(shown(a, "mask_container"));
            // Back is ignored while the ad plays.
            a.onBackPressed();
            assertFalse(a.isFinishing());

            // The landscape video is left to run out (8 + 22 = 30 s); the other two are skipped,
            // which brings up the end card.
            if (k == 1) {
                passSeconds(22);
            } else {
                view(a, "count_down_skip").performClick();
                assertTrue(shown(a, "endcard_container"));
            }
            assertEquals(mask, shown(a, "mask_container"));
            // Once the end is reached, a page without a mask shows close at once, and a page with
            // a mask shows it two seconds later.
            assertEquals(!mask, shown(a, "mask_close"));
            passSeconds(2);
            assertTrue(shown(a, "mask_close"));

            // Only the first game checks the end card's links: download and privacy start intents
            // whose data is the game's URL, and permission starts AdPermissionActivity.
            if (k == 0) {
                view(a, "endcard_download").performClick();
                assertEquals(game.getString("download_url"), shadowOf(a).getNextStartedActivity().getDataString());
                view(a, "endcard_privacy").performClick();
                assertEquals(game.getString("privacy_url"), shadowOf(a).getNextStartedActivity().getDataString());
                view(a, "endcard_permission").performClick();
                assertEquals(AdPermissionActivity.class.getName(),
                        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
            view(a, "mask_close").performClick();
            assertTrue(a.isFinishing());
            // Teardown runs the rest of the lifecycle, and the idle lets posted work deliver the
            // close event.
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Events pile up across loop passes, so after pass k there are k + 1 tens.
            assertEquals(Collections.nCopies(k + 1, 10), gameEvents());
        }
    }

    @Test
    public void aTurnMidAdGivesNoEventAndClosingGivesEvent10Once() {
        ActivityController<VInterstitialAdPortraitActivity> page =
                Robolectric.buildActivity(VInterstitialAdPortraitActivity.class, requestPage()).setup();
        passSeconds(10);
        // The page is rotated ten seconds in, and the rotation alone must send no event.
        turn(page);
        assertEquals(Collections.emptyList(), gameEvents());
        view(page.get(), "count_down_skip").performClick();
        // Two seconds after the skip, the close button is there to click, as in the first test.
        passSeconds(2);
        view(page.get(), "mask_close").performClick();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(10), gameEvents());
    }

    @Test
    public void serverErrorOrNoGameGivesEvent11() throws Exception {
        // First a data file that does not exist, then an empty games list; each request must end
        // in 11 with no page started.
        serve(new File("stubs/ad-server/no-such-file.json"));
        MMYSdkManager.openAdvert(3);
        assertTrue(waitFor(() -> gameEvents().size() == 1));
        File empty = File.createTempFile("games", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), "{\"games\":[]}".getBytes("UTF-8"));
        serve(empty);
        MMYSdkManager.openAdvert(3);
        assertTrue(waitFor(() -> gameEvents().size() == 2));
        assertEquals(Arrays.asList(11, 11), gameEvents());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageGivenNoAdClosesWithEvent11() {
        Intent intent = requestPage();
        // Without the ad extra, the page finishes during setup and reports 11 to the game.
        intent.removeExtra("ad");
        Activity page = Robolectric.buildActivity(VInterstitialAdPortraitActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(11), gameEvents());
    }

    @Test
    public void adIdNeitherRewardNorInterstitialIsRefused() {
        // A one-element array lets the anonymous listener write the result; -1 marks a success
        // that should not happen.
        final int[] code = new int[1];
        VGameAd.getAdService().showAd(7, new IAdListener() {
            @Override
            public void onError(int c, String message) {
                code[0] = c;
            }

            @Override
            public void onSuccess(int type) {
                code[0] = -1;
            }
        });
        // The code is read right after showAd, so the refusal of ad id 7 arrives synchronously
        // through onError, and the server sees no request.
        assertEquals(162701101, code[0]);
        assertEquals(0, server.getRequestCount());
    }
}
