/*
 * Plays the host's part for codes 0 to 5 in one run, printing what the game sends and receives
 * instead of asserting. printed counts the events already shown, so each printEvents call prints
 * only new ones. startPage builds the page for the next started intent, or returns null if none
 * arrives within 10 s, and each step checks for null before tearing its page down.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.video.ad.interstitial.show.VInterstitialAdPortraitActivity;
import com.ss.union.game.sdk.video.ad.reward.show.VRewardAdPortraitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does the host's part for the game. It sends the game's codes 0 to 5 to
 * MMYSdkManager.openAdvert, starts the pages the SDK asks Android to start, lets time pass where a
 * page counts down, and prints each event the game gets back. Run by the README's start command.
 */
public class HostExample extends GameTestBase {
    private int printed;

    private void send(int code) {
        System.out.println("game sends " + code);
        MMYSdkManager.openAdvert(code);
    }

    private void printEvents() {
        // gameEvents is read again on every pass, and printed moves up to the current count.
        for (; printed < gameEvents().size(); printed++) {
            System.out.println("  game gets event " + gameEvents().get(printed));
        }
    }

    private <T extends Activity> ActivityController<T> startPage(Class<T> type) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void run() {
        for (String video : new String[]{"portrait", "landscape"}) {
            // Here the videos last 30 s, not the base class's 60 s.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18765/videos/" + video + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        send(0);
        send(1);
        // Codes 0 and 1 are expected to make two server requests; the wait's result is not
        // checked.
        waitFor(() -> server.getRequestCount() == 2);

        send(2);
        ActivityController<VRewardAdPortraitActivity> reward = startPage(VRewardAdPortraitActivity.class);
        // 31 s covers the reward page's 30 s countdown.
        passSeconds(31);
        printEvents();
        if (reward != null) {
            reward.pause().stop().destroy();
        }
        printEvents();

        send(3);
        ActivityController<VInterstitialAdPortraitActivity> interstitial = startPage(VInterstitialAdPortraitActivity.class);
        // Sixteen seconds pass, and then the interstitial page is torn down without a close click.
        passSeconds(16);
        if (interstitial != null) {
            interstitial.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        printEvents();

        send(4);
        // Waits until at least one new event follows code 4.
        waitFor(() -> gameEvents().size() > printed);
        printEvents();
        send(5);
        // Code 5 is followed only by an idle of the main looper before its events are printed.
        shadowOf(Looper.getMainLooper()).idle();
        printEvents();
    }
}
