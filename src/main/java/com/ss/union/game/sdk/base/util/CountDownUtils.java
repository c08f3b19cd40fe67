/*
 * create converts the step to milliseconds once; the task then lowers an integer by one per step
 * by reposting a single Runnable on a main-looper Handler. start() or resume() begins, pause()
 * removes the pending tick, resume() reposts it, and cancel() ends the task for good; the flags
 * started, running and done decide which calls still act.
 */
package com.ss.union.game.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Countdowns on the main thread: onTick(total) on start, then onTick(left) after every step down
 * to onTick(0), then onFinish().
 */
public class CountDownUtils {

    /**
     * total counts ticks, not time: total 5 with a step of 1 second reports 5 at once, then 4, 3,
     * 2, 1 and 0 a second apart, and onFinish about five seconds in.
     */
    public static CountDownTask create(long total, long step, TimeUnit unit, CountDownListener listener) {
        return new CountDownTask(total, unit.toMillis(step), listener);
    }

    public interface CountDownListener {
        void onTick(long left);

        void onFinish();
    }

    public static class CountDownTask {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long stepMillis;
        private final CountDownListener listener;
        private long left;
        private boolean started;
        private boolean running;
        private boolean done;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Decrement before reporting, so the first delayed tick reports total minus one.
                left--;
                tickNow();
            }
        };

        CountDownTask(long total, long stepMillis, CountDownListener listener) {
            this.left = total;
            this.stepMillis = stepMillis;
            this.listener = listener;
        }

        public void start() {
            if (started || done) {
                return;
            }
            started = true;
            running = true;
            tickNow();
        }

        private void tickNow() {
            listener.onTick(left);
            // Also ends a task made with a zero or negative total: start() reports that value once
            // and finishes at once.
            if (left <= 0) {
                running = false;
                done = true;
                listener.onFinish();
            } else {
                handler.postDelayed(tick, stepMillis);
            }
        }

        public void pause() {
            if (running) {
                running = false;
                handler.removeCallbacks(tick);
            }
        }

        /**
         * Goes on after pause(); a task never started starts here.
         */
        public void resume() {
            if (!started) {
                start();
            } else if (!running && !done) {
                running = true;
                // A full step is waited again, so the part of the step spent before pause() is not
                // counted.
                handler.postDelayed(tick, stepMillis);
            }
        }

        /**
         * Calls neither onTick nor onFinish; done also blocks a later start() or resume() on a
         * task never started.
         */
        public void cancel() {
            running = false;
            done = true;
            handler.removeCallbacks(tick);
        }
    }
}
