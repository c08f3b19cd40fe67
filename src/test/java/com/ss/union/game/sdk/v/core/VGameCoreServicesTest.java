/*
 * Calls VGameCore's static entry points and the SDK reporters on GameTestBase's activity, and
 * reads the results from Robolectric's started intents and from log lines under each reporter's
 * tag. It also checks that service getters return one kept instance and which messages AdService
 * counts as recoverable.
 */
package com.ss.union.game.sdk.v.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ss.union.game.sdk.commission.ad.service.AdService;
import com.ss.union.game.sdk.common.service.event.EventReporter;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.module.apm.ApmManager;
import com.ss.union.game.sdk.redemptionCode.report.CodeReporter;
import com.ss.union.game.sdk.v.ad.report.AdClientEventReporter;
import com.ss.union.game.sdk.v.ad.report.AdEventReporter;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VGameCore's services, the event reports and AdService's recoverable-error rule.
 */
public class VGameCoreServicesTest extends GameTestBase {

    /**
     * Gives the log messages for one tag, in order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void protocolPagesOpenTheirAddressesFromTheTopActivity() {
        // Each call opens its page in a view intent from the top activity; the addresses are on
        // the local test server.
        VGameCore.openUserProtocol();
        VGameCore.openIdentifyProtocol();
        VGameCore.openPrivacyProtocol();
        // Started activities come back last first.
        for (String page : new String[]{"privacy", "identify", "user"}) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://127.0.0.1:18765/protocol/" + page + ".html", intent.getDataString());
        }
    }

    @Test
    public void apmReportCarriesTheTagsAndServicesAreKept() {
        VGameCore.addApmTags("level", "3");
        VGameCore.reportException("main", "java.lang.IllegalStateException");
        // One report carries the thread, the exception name and the tag set before it.
        String report = logs(ApmManager.TAG).get(0);
        assertTrue(report, report.contains("main") && report.contains("level=3")
                && report.contains("IllegalStateException"));

        // Each getter returns the same object on every call.
        assertSame(VGameCore.getRealNameManager(), VGameCore.getRealNameManager());
        assertSame(VGameCore.getDebugService(), VGameCore.getDebugService());
        assertSame(VGameCore.getAddedService(), VGameCore.getAddedService());
        AppLogAbConfigGetListener listener = new AppLogAbConfigGetListener() {
        };
        VGameCore.registerAbConfigGetListener(listener);
        // The listener is handed on to AppLogManager unchanged.
        assertSame(listener, AppLogManager.getInstance().getAbConfigGetListener());
    }

    @Test
    public void reportersHandTheirEventsToTheEventReporter() {
        // Clears earlier logs, so the list below holds only these calls.
        ShadowLog.clear();
        // An ad request report writes two events, the request with its style and a fallback-ads
        // event, before the code request.
        AdEventReporter.reportAdRequest(2);
        CodeReporter.reportRequest();
        assertEquals(List.of(
                "vapp_sdk_ad_request {ad_style=2, is_in_v=false}",
                "mmy_sdk_fallbackAds_show_ads {}",
                "ohayoo_sdk_code {code_request=request}"), logs(EventReporter.TAG));

        Map<String, String> params = AdClientEventReporter.buildEventParams(0, "r", "m");
        assertEquals("DEVICE", params.get("env"));
        // With no companion version known, the parameter holds the string null.
        assertEquals("null", params.get("mmy_app_version"));
    }

    @Test
    public void recoverableErrorsAreKnownCodesOrPhrases() {
        AdService service = AdService.getInstance();
        // Recoverable messages are a known error code or the resource-loading phrase; null, empty
        // and any other text are not.
        assertTrue(service.isRecoverableError("code 20001: 暂无广告可用"));
        assertTrue(service.isRecoverableError("资源加载中，请稍后重试"));
        assertFalse(service.isRecoverableError(null));
        assertFalse(service.isRecoverableError(""));
        assertFalse(service.isRecoverableError("timeout"));
    }
}
