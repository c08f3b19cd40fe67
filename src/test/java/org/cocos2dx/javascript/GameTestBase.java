/*
 * Base for tests that run the game's own activity. Before each test it starts an AdServerStub on
 * port 18765 with the file from dataFile, builds AppActivity, and waits for VGameCore to report
 * init success. Subclasses override dataFile to serve other data, and use the helpers to pump the
 * main looper, advance its clock, rotate a page and read the game's events from ShadowLog under
 * AppActivity.TAG. server and activity are shared with subclasses, and a subclass that replaces
 * server must leave one running for stopServer.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.stub.server.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the game's activity with the ad-server stand-in on the port the settings name, and reads
 * the events the game gets back from AppActivity's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected AdServerStub server;
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // dataFile is read here, inside @Before, so an override that depends on per-test state
        // needs that state ready by now.
        server = new AdServerStub(18765, new File(dataFile()));
        server.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The result is ignored: if init does not succeed within 10 s, the test goes on and fails
        // at its own checks.
        waitFor(com.ss.union.game.sdk.v.core.VGameCore::isSdkInitSuccess);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String dataFile() {
        return "stubs/ad-server/games.json";
    }

    /** Lets the main looper and the network thread run until the condition holds (10 s at most). */
    protected static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because the network thread runs in real time; idling
        // each pass delivers main-thread callbacks posted from that thread.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A 20 ms pause between polls gives the network thread time to run; an interrupt
                // ends the wait with false.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the given seconds pass on the main looper's clock. */
    protected static void passSeconds(long seconds) {
        // Time moves in 100 ms slices, so 5 seconds means 50 idleFor calls.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Registers the stand-in server's two videos (60 s each) with Robolectric's media player. */
    protected static void serveVideos() {
        for (String v : new String[]{"portrait.mp4", "landscape.mp4"}) {
            // Each video gets a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18765/videos/" + v),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** Turns the phone to landscape while the page is shown. */
    protected static void turn(ActivityController<? extends Activity> page) {
        // The qualifiers stay at land afterwards; callers that need portrait again must set it
        // themselves.
        RuntimeEnvironment.setQualifiers("land");
        page.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The half stars a star-rating view lights. */
    protected static int halfStars(View stars) {
        // Reads the private halfStarCount field by reflection; 4.5 stars gives 9.
        return ReflectionHelpers.<Integer>getField(stars, "halfStarCount");
    }

    /** The events the game got, in order. */
    protected static List<Integer> gameEvents() {
        List<Integer> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppActivity.TAG)) {
            // Each message must be "game event " followed by a number; any other message under
            // this tag makes parseInt throw.
            events.add(Integer.parseInt(item.msg.substring("game event ".length())));
        }
        return events;
    }

    /** Builds the activity that the given one asked Android to start, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call for the same
        // start returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
