/*
 * Follows the reward ad from MMYSdkManager.openAdvert(2) through VRewardAdPortraitActivity to the
 * game's event 8 on a reward or 9 on failure or giving up. dataFile is overridden to pick data by
 * test method name. The TestName rule is filled before GameTestBase's @Before starts the server,
 * so each test gets its own data. The page field is set by openRewardPage and read by every view
 * helper, so openRewardPage must run first. Besides the game's events, the SDK's reporting events
 * are read from the EventReporter log tag.
 */
package com.ss.union.game.sdk.video.ad.reward.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.shared.utils.ResourceUtils;

import org.cocos2dx.javascript.GameTestBase;
import org.cocos2dx.javascript.MMYSdkManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

/**
 * The reward ad job, from the game's code 2 to the page and back to the game's event 8 or 9.
 */
public class RewardAdTest extends GameTestBase {
    /**
     * This is the URL serveVideos registers for the portrait video; tests that skip serveVideos
     * register it themselves with a duration or an exception.
     */
    private static final String PORTRAIT_VIDEO = "http://127.0.0.1:18765/videos/portrait.mp4";

    @Rule
    public TestName testName = new TestName();

    /**
     * Null until openRewardPage builds the page.
     */
    private ActivityController<VRewardAdPortraitActivity> page;

    /**
     * Per test: the picture game alone without feedback options, the landscape game with a score,
     * an empty games list, an unreadable file, or the data as given.
     */
    @Override
    protected String dataFile() {
        try {
            String name = testName.getMethodName();
            // serverError tests skip reading the shared file and point the server at
            // stubs/ad-server/missing.json.
            if (name.startsWith("serverError")) {
                return "stubs/ad-server/missing.json";
            }
            JSONArray games = new JSONObject(new String(Files.readAllBytes(Paths.get(super.dataFile())),
                    StandardCharsets.UTF_8)).getJSONArray("games");
            if (name.startsWith("emptyGames")) {
                games = new JSONArray();
            } else if (name.startsWith("pictureGiveUp")) {
                // Index 2 is the picture game, served alone with its feedback options removed.
                JSONObject picture = games.getJSONObject(2);
                picture.remove("feedback_options");
                games = new JSONArray().put(picture);
            } else if (name.startsWith("aTurn")) {
                // Index 1 is the landscape game; the 3.5 score gives 7 half stars.
                games.getJSONObject(1).put("score", "3.5");
            } else {
                // All other tests use the shared file unchanged, and no temp file is written.
                return super.dataFile();
            }
            // A variant goes into a temp file, deleted when the JVM exits, and its path is what
            // the server reads.
            File file = File.createTempFile("games", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), new JSONObject().put("games", games).toString().getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (Exception e) {
            // Any parse or IO failure becomes an AssertionError, failing the test during setup.
            throw new AssertionError(e);
        }
    }

    /** Sends the game's code 2 and builds the page the SDK asked Android to start. */
    private void openRewardPage() {
        MMYSdkManager.openAdvert(2);
        // The page is built from the intent the SDK asked Android to start, which also takes that
        // intent off the queue.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        page = Robolectric.buildActivity(VRewardAdPortraitActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
    }

    private View view(String name) {
        return page.get().findViewById(ResourceUtils.getId("v_game_ad_reward_game_" + name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private boolean shown(String name) {
        // Unlike the interstitial helper, this checks only the view's own visibility, not its
        // ancestors'.
        return view(name).getVisibility() == View.VISIBLE;
    }

    private void click(String name) {
        view(name).performClick();
        // Idling after the click lets posted work such as toasts and dialogs run before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View retention(String name) {
        // The retention dialog is a platform DialogFragment found by tag, and is null until a
        // close click shows it.
        DialogFragment dialog = (DialogFragment) page.get().getFragmentManager().findFragmentByTag("RetentionFragment");
        return dialog.getView().findViewById(ResourceUtils.getId("v_game_ad_reward_retention_" + name));
    }

    private void closePage() {
        // The page must already have asked to finish; the idle after teardown lets the final event
        // reach the game.
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clientEvents() {
        // All EventReporter messages are joined with newlines so that one (?s) regex can search
        // them together.
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    @Test
    public void rewardWatchedToZeroReachesTheGameAsSuccessOnce() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PORTRAIT_VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openRewardPage();
        assertEquals("星球跳跃", text("name"));
        assertEquals("4.5", text("score"));
        assertTrue(shown("star") && !shown("hot_label"));
        assertEquals("开发者：示例游戏工作室", text("developer_name"));
        assertEquals("立即下载", text("download"));

        passSeconds(5);
        // At 5 s the mask covers the page and close is hidden; by 8 s the mask is gone and close
        // shows.
        assertTrue(shown("mask_container") && !shown("close"));
        passSeconds(3);
        assertTrue(!shown("mask_container") && shown("close"));
        // Pausing freezes the countdown, so after five paused seconds 30 − 8 = 22 s still remain.
        page.pause();
        passSeconds(5);
        assertEquals("22s后可解锁奖励", text("count_down"));
        page.resume();

        // The mute icon switches to the audio-off drawable.
        click("mute_icon");
        assertEquals(ResourceUtils.getDrawableId("v_ic_v_game_ad_video_audio_off"),
                shadowOf(((ImageView) view("mute_icon")).getDrawable()).getCreatedFromResId());
        click("feed_back");
        // The served game's options fill five slots and the sixth stays hidden; a second feedback
        // click only shows a toast and opens no panel.
        TextView fifth = page.get().findViewById(ResourceUtils.getId("v_game_ad_user_feedback_5"));
        assertEquals("虚假宣传", fifth.getText().toString());
        assertEquals(View.GONE, page.get().findViewById(ResourceUtils.getId("v_game_ad_user_feedback_6")).getVisibility());
        fifth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("感谢你的反馈"));
        click("feed_back");
        assertEquals("您已成功提交反馈，请勿重复提交哦", ShadowToast.getTextOfLatestToast());
        assertTrue(!shown("feedback_container"));

        // The remaining 22 s bring the countdown to zero; event 8 is sent then, before the page
        // closes, and closing adds nothing.
        passSeconds(22);
        assertEquals("领取成功", text("count_down"));
        assertTrue(shown("endcard_container") && shown("mask_container") && !shown("mask_close"));
        assertEquals(Collections.singletonList(8), gameEvents());
        passSeconds(2);
        click("mask_close");
        closePage();
        assertEquals(Collections.singletonList(8), gameEvents());
        String events = clientEvents();
        // Each of fill, show, verify and close must be logged with the game's id, name and package
        // and a 36-character request id.
        for (String event : Arrays.asList("fill", "show", "verify", "close")) {
            assertTrue(events, events.matches("(?s).*_ad_" + event + " \\{ad_game_id=1001, ad_game_name=星球跳跃, "
                    + "ad_pkg_name=com.example.game.one, .*request_id=[-0-9a-f]{36}\\}.*"));
        }
    }

    @Test
    public void aTurnMidAdKeepsEachRewardPageAndItsEvents() {
        serveVideos();
        // Served in turn: portrait video, landscape video (scored 3.5 here), picture.
        for (int k = 0; k < 3; k++) {
            // turn leaves the qualifiers at land, so every pass resets portrait before opening the
            // next page.
            RuntimeEnvironment.setQualifiers("port");
            openRewardPage();
            // 7 half stars for the 3.5 override on the landscape game, 9 for the others' 4.5.
            assertEquals(k == 1 ? 7 : 9, halfStars(view("star")));
            passSeconds(10);
            turn(page);
            // Rotating at 10 s sends nothing new and keeps the countdown at 30 − 10 = 20 s.
            assertEquals(Collections.nCopies(k, 8), gameEvents());
            assertEquals("20s后可解锁奖励", text("count_down"));
            passSeconds(20);
            // Twenty more seconds reach zero and add one 8; closing afterwards adds none.
            assertEquals(Collections.nCopies(k + 1, 8), gameEvents());
            passSeconds(2);
            click("mask_close");
            closePage();
            assertEquals(Collections.nCopies(k + 1, 8), gameEvents());
        }
    }

    @Test
    public void pictureGiveUpAfterContinueIsCloseAndNoReward() {
        openRewardPage();
        // This game has no feedback options: the layout's own submit.
        click("feed_back");
        page.get().findViewById(ResourceUtils.getId("v_game_ad_user_feedback_1")).performClick();
        assertEquals("感谢你的反馈！\n我们将为你带来更优质的广告体验", ShadowToast.getTextOfLatestToast());
        // Close at 10 s asks for confirmation with 20 s left; the 3 s on the dialog do not count,
        // so after continue and 2 s more, 30 − 12 = 18 s remain.
        passSeconds(10);
        click("close");
        assertEquals("再看20s奖励就到手啦\n确定放弃吗？", ((TextView) retention("hint")).getText().toString());
        passSeconds(3);
        retention("continue").performClick();
        passSeconds(2);
        assertEquals("18s后可解锁奖励", text("count_down"));
        click("close");
        // Cancel gives up: the page finishes, the game gets 9, and a close event is still reported
        // for game 1003.
        retention("cancel").performClick();
        closePage();
        assertEquals(Collections.singletonList(9), gameEvents());
        assertTrue(clientEvents().contains("_ad_close {ad_game_id=1003"));
    }

    @Test
    public void videoFailingBeforePlayIsFailure() {
        // The media player throws when given this source, so the page finishes without playing and
        // reports 9.
        ShadowMediaPlayer.addException(DataSource.toDataSource(PORTRAIT_VIDEO), new IOException("no video"));
        openRewardPage();
        closePage();
        assertEquals(Collections.singletonList(9), gameEvents());
    }

    @Test
    public void serverErrorIsFailure() {
        MMYSdkManager.openAdvert(2);
        // No game can be fetched, so 9 comes back with no page started; emptyGamesListIsFailure
        // checks the same outcome for an empty list.
        assertTrue(waitFor(() -> !gameEvents().isEmpty()));
        assertEquals(Collections.singletonList(9), gameEvents());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyGamesListIsFailure() {
        MMYSdkManager.openAdvert(2);
        assertTrue(waitFor(() -> !gameEvents().isEmpty()));
        assertEquals(Collections.singletonList(9), gameEvents());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
