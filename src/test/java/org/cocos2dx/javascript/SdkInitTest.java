/*
 * Checks SDK init as started by building AppActivity. Callbacks added before and after init each
 * get exactly one success with non-empty ids, the application context and top activity are
 * recorded, and a code sent too early reaches neither the game nor the server. NAME_ASCENDING
 * makes a_ run before b_. The second test calls SdkInitProvider.init twice directly to compare the
 * ids each call reports.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.service.event.EventReporter;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.foundation.utils.ContextHolder;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK init as the game starts it from AppActivity. The first test needs the SDK not yet
 * initialised in this JVM, hence the fixed order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkInitTest {

    /**
     * Keeps each success's four ids in call order; a failure ends the test at once.
     */
    static class Ids implements LGSdkInitCallback {
        final List<String[]> calls = new ArrayList<>();

        @Override
        public void onInitSuccess(String deviceID, String installID, String ssID, String uuID) {
            calls.add(new String[]{deviceID, installID, ssID, uuID});
        }

        @Override
        public void onInitFailed(int code, String message) {
            throw new AssertionError(message);
        }
    }

    @Test
    public void a_initFromGameActivity() {
        Ids before = new Ids();
        VGameCore.addSdkInitCallback(before);
        // A code sent before init success is dropped: no event, no request.
        MMYSdkManager.openAdvert(2);
        assertFalse(VGameCore.isSdkInitSuccess());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling lets init work posted to the main looper finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(VGameCore.isSdkInitSuccess());
        assertSame(activity.getApplication(), ContextHolder.getContext());
        assertSame(activity, ActivityHelper.getTopActivity());
        assertEquals("com.playgame.havefun", VPackageUtils.getMmyPkg());
        assertEquals(1, before.calls.size());
        for (String id : before.calls.get(0)) {
            assertFalse(TextUtils.isEmpty(id));
        }
        Ids after = new Ids();
        // A callback added after init gets its success at once, with no further idling.
        VGameCore.addSdkInitCallback(after);
        assertEquals(1, after.calls.size());
        // No game event and no ad_request event: the early code 2 was dropped, not held for later.
        assertTrue(ShadowLog.getLogsForTag(AppActivity.TAG).isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            assertFalse(item.msg, item.msg.contains("ad_request"));
        }
    }

    @Test
    public void b_secondInitKeepsTheInstallId() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Ids first = new Ids();
        Ids second = new Ids();
        SdkInitProvider.init(activity, first);
        SdkInitProvider.init(activity, second);
        assertNotNull(first.calls.get(0)[1]);
        // Both calls report the same device and install ids, while the third id differs between
        // calls.
        assertEquals(first.calls.get(0)[0], second.calls.get(0)[0]);
        assertEquals(first.calls.get(0)[1], second.calls.get(0)[1]);
        assertNotEquals(first.calls.get(0)[2], second.calls.get(0)[2]);
    }
}
