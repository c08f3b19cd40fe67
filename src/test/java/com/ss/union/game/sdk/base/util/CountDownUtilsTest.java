/*
 * Drives CountDownUtils tasks on Robolectric's paused main looper, where idleFor moves the clock,
 * and records every onTick value and onFinish in heard. A task of 3 with a one-second step ticks 3
 * at once, then 2, 1 and 0 a second apart, then finishes; each test compares the full record.
 */
package com.ss.union.game.sdk.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The countdown rules the reward pages rest on: ticks with the count left, the last tick 0 then
 * finish, pause and resume, a resume that starts a task never started, and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownUtilsTest {
    /**
     * Collects tick values and the word finish in arrival order, so one string comparison checks
     * both the order and the count.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Each task counts down from total in steps of one second.
     */
    private CountDownUtils.CountDownTask create(long total) {
        return CountDownUtils.create(total, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long left) {
                heard.add(String.valueOf(left));
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        });
    }

    private static void passSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void ticksEveryStepDownToZeroThenFinishes() {
        // The first tick, 3, comes from start itself, before any time passes.
        create(3).start();
        assertEquals("[3]", heard.toString());
        passSeconds(1);
        assertEquals("[3, 2]", heard.toString());
        // Only three more ticks fit the countdown, so five seconds end it with 0 and finish and
        // add nothing after.
        passSeconds(5);
        assertEquals("[3, 2, 1, 0, finish]", heard.toString());
    }

    @Test
    public void pauseHoldsTheCountUntilResume() {
        CountDownUtils.CountDownTask task = create(3);
        task.start();
        passSeconds(1);
        // Five paused seconds add no tick; resume goes on from 2 to 1, not back to 3.
        task.pause();
        passSeconds(5);
        assertEquals("[3, 2]", heard.toString());
        task.resume();
        passSeconds(1);
        assertEquals("[3, 2, 1]", heard.toString());
    }

    @Test
    public void resumeStartsATaskNeverStarted() {
        // Resuming a task that was never started starts it, so the first tick is still 2.
        create(2).resume();
        passSeconds(2);
        assertEquals("[2, 1, 0, finish]", heard.toString());
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        CountDownUtils.CountDownTask task = create(3);
        task.start();
        // After cancel, even resume gives no tick and no finish.
        task.cancel();
        task.resume();
        passSeconds(5);
        assertEquals("[3]", heard.toString());
    }
}
