/*
 * Calls VGameAd's ad service before any activity has initialized the SDK and checks that nothing
 * answers yet. Only after AppActivity is built, which runs MMYSdkManager.initialize, do the queued
 * calls run, and their listeners answer in the order the calls were made.
 */
package com.ss.union.game.sdk.commission.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.common.service.event.EventReporter;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad calls made before SDK init are queued and run after it, in the order they came.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestCacheTest {

    @Test
    public void callsBeforeInitRunAfterItInOrder() {
        final List<String> outcomes = new ArrayList<>();
        IVGameAdService service = VGameAd.getAdService();
        // Two ad types, whose outcomes are tagged by type so that the order can be checked.
        for (final int type : new int[]{7, 9}) {
            service.showAd(type, new IAdListener() {
                @Override
                public void onError(int code, String message) {
                    outcomes.add(type + ":" + code);
                }

                @Override
                public void onSuccess(int adType) {
                    outcomes.add(type + ":ok");
                }
            });
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Before init no listener is called; the cached call is only reported.
        assertTrue(outcomes.isEmpty());
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag(EventReporter.TAG);
        // The first report names the first cached call, type 7, and the method it came from.
        assertEquals("mmy_sdk_ad_cache_request_init {ad_type=7, msg=showAd}", reports.get(0).msg);

        // Setting up the activity runs its onCreate, which initializes the SDK and releases the
        // queue.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Both calls fail with the same code after init, but 7 still comes before 9.
        assertEquals(List.of("7:162701101", "9:162701101"), outcomes);
    }
}
