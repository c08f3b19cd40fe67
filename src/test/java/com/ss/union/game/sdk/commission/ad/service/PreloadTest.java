/*
 * Runs the preload paths of MMYSdkManager on GameTestBase's activity and its test server. Code 0
 * preloads one ad and code 1 another; code 2 shows a reward ad and uses a preloaded one when there
 * is one. The server's request count tells whether a show fetched again, and SdkLogger lines show
 * whether a preload ended ready or failed.
 */
package com.ss.union.game.sdk.commission.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.video.ad.reward.show.VRewardAdPortraitActivity;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

import org.cocos2dx.javascript.GameTestBase;
import org.cocos2dx.javascript.MMYSdkManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Codes 0 and 1 fetch an ad ahead, and the next show of that type uses it.
 */
public class PreloadTest extends GameTestBase {

    /**
     * True once any SdkLogger line contains the text, which lets waitFor poll until the preload
     * ends.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SdkLogger.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void preloadedAdIsShownWithoutANewRequest() {
        // Code 0's preload is ready after exactly one server request.
        MMYSdkManager.openAdvert(0);
        assertTrue(waitFor(() -> logged("preload ready 1001")));
        assertEquals(1, server.getRequestCount());

        MMYSdkManager.openAdvert(2);
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null));
        // The show opened a page without a second request, so it used the preload.
        assertEquals(1, server.getRequestCount());
        assertTrue(startNext(activity, VRewardAdPortraitActivity.class) != null);

        // The interstitial's preload is its own: the next reward show fetches again.
        MMYSdkManager.openAdvert(1);
        assertTrue(waitFor(() -> logged("preload ready 1002")));
        MMYSdkManager.openAdvert(2);
        assertTrue(waitFor(() -> server.getRequestCount() == 3));
    }

    @Test
    public void failedPreloadLeavesTheShowToFetchItsOwn() throws Exception {
        // With the server down, the preload can only fail.
        server.stop();
        MMYSdkManager.openAdvert(0);
        assertTrue(waitFor(() -> logged("preload fail")));

        server.start();
        MMYSdkManager.openAdvert(2);
        // Back up, the show makes the one request itself and still opens a page.
        assertTrue(waitFor(() -> server.getRequestCount() == 1));
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null));
    }
}
