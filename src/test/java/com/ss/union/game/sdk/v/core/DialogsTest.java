/*
 * Builds AppActivity afresh before each test and runs the SDK's dialogs on it through their static
 * show methods. It finds each dialog by its fragment tag, clicks its views and checks the reports,
 * started intents, toasts and callbacks that follow. The companion is faked in Robolectric's
 * package manager and application shadow, with a bind that can throw, and leaving and returning is
 * played by stepping the activity controller. Process exit and a debug-only crash are caught so
 * the test JVM keeps running.
 */
package com.ss.union.game.sdk.v.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.service.event.EventReporter;
import com.ss.union.game.sdk.module.debug.config.DebugConfig;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveManager;
import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;
import com.ss.union.game.sdk.v.core.keepalive.fragment.TryStartVFragment;
import com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment.TriggerCrashTipsFragment;
import com.ss.union.game.sdk.v.core.updateVTips.fragment.VAppNotSupportTipsFragment;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs the SDK offers its callers, each shown on the game's activity through its show().
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * Records each callback the dialogs call, so one list comparison checks which were called and
     * in what order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Runs what the activity's creation posted before a test begins.
        idle();
    }

    @Test
    public void tryStartBindsTheCompanionOrWaitsForItsLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Installs the companion with its keep-alive page and makes a bind for its keep-alive
        // action resolve to a service that connects at once.
        String pkg = VPackageUtils.getMmyPkg();
        installCompanion(pkg);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.sample.server.action.KEEPALIVE_SERVICE").setPackage(pkg),
                new ComponentName(pkg, pkg + ".KeepAliveService"), new Binder());
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        TryStartVFragment.OnItemClick callback = new TryStartVFragment.OnItemClick() {
            public void close() { calls.add("close"); }
            public void remindUpdateVApp() { calls.add("remind"); }
            public void startVSuccess() { calls.add("success"); }
        };

        // The companion refuses the bind until the user allows it: its keep-alive page is opened.
        shadowApp.setThrowInBindService(new SecurityException("not allowed"));
        TryStartVFragment.show(callback);
        idle();
        Intent launched = shadowApp.getNextStartedActivity();
        assertEquals("com.sample.server.action.KEEPALIVE_ACTIVITY", launched.getAction());
        assertEquals(pkg, launched.getPackage());
        BaseFragment<?, ?> dialog = dialog("TryStartVFragment");
        // The failure tips stay hidden until the user returns and the bind fails again; only then
        // do they show, with a toast.
        assertEquals(View.GONE, dialog.findViewById("v_fragment_start_v_fail_tips_container").getVisibility());
        comeBack();
        assertEquals(View.VISIBLE, dialog.findViewById("v_fragment_start_v_fail_tips_container").getVisibility());
        assertEquals("请您允许游戏启动摸摸鱼app", ShadowToast.getTextOfLatestToast());
        // The exit button dismisses the dialog and calls close on the callback.
        dialog.findViewById("v_fragment_start_v_fail_tips_exit").performClick();
        idle();
        assertNull(dialog("TryStartVFragment"));

        // Allowed while the user was away: the bind on return succeeds.
        TryStartVFragment.show(callback);
        idle();
        assertNotNull(shadowApp.getNextStartedActivity());
        // The page was opened while the bind was refused; bind is allowed before the return, so
        // the retry on return connects, the dialog goes away and success is called.
        shadowApp.setThrowInBindService(null);
        comeBack();
        assertNull(dialog("TryStartVFragment"));
        assertTrue(KeepAliveManager.getInstance(app).isConnected());

        // Bound at once: nothing is launched.
        TryStartVFragment.show(callback);
        idle();
        assertNull(shadowApp.getNextStartedActivity());
        assertNull(dialog("TryStartVFragment"));

        // A companion without the keep-alive page and refusing the bind: it needs an update.
        shadowApp.setThrowInBindService(new SecurityException("not allowed"));
        // Without the page's intent filter there is nothing to open, so show ends with
        // remindUpdateVApp and no dialog.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(pkg, pkg + ".KeepAliveActivity"));
        TryStartVFragment.show(callback);
        idle();
        assertNull(dialog("TryStartVFragment"));
        assertEquals(Arrays.asList("close", "success", "success", "remind"), calls);
    }

    @Test
    public void notSupportTipsOpensTheUpdateOrExitsTheGame() {
        VAppNotSupportTipsFragment.show(() -> calls.add("close"));
        idle();
        BaseFragment<?, ?> dialog = dialog("VAppNotSupportTipsFragment");

        // Update reports confirm and opens the store page for the companion, without calling the
        // close callback.
        dialog.findViewById("v_fragment_vapp_not_support_tips_update").performClick();
        assertEquals("mmy_sdk_upgradepopup {upgradepopup_click=confirm}", lastEvent());
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("market://details?id=com.playgame.havefun", jump.getDataString());
        assertTrue(calls.isEmpty());

        // NoExit is installed only around the exit click, and the previous manager is put back
        // even if the click throws.
        NoExit noExit = new NoExit();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(noExit);
        try {
            dialog.findViewById("v_fragment_vapp_not_support_tips_exit").performClick();
        } finally {
            System.setSecurityManager(before);
        }
        // Exit reports cancel, calls close, finishes the activity, kills the process and calls
        // exit with status 0.
        assertEquals("mmy_sdk_upgradepopup {upgradepopup_click=cancel}", lastEvent());
        assertEquals(Arrays.asList("close"), calls);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), noExit.status);
    }

    @Test
    public void crashTipsCountDownThenCrashOrCancel() {
        TriggerCrashTipsFragment.show(() -> calls.add("cancel"));
        idle();
        BaseFragment<?, ?> dialog = dialog("TriggerCrashTipsFragment");
        TextView toast = (TextView) dialog.findViewById("lg_trigger_crash_toast_text");

        // The tap disables both buttons and starts at 5 seconds.
        dialog.findViewById("v_fragment_trigger_crash_tips_ok").performClick();
        assertFalse(dialog.findViewById("v_fragment_trigger_crash_tips_ok").isEnabled());
        assertFalse(dialog.findViewById("v_fragment_trigger_crash_tips_cancel").isEnabled());
        assertEquals("5s后触发崩溃", toast.getText().toString());
        // Each second lowers the shown number by one, from 4 down to 1.
        for (int left = 4; left >= 1; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left + "s后触发崩溃", toast.getText().toString());
        }
        // The sixth second throws the crash on the main looper.
        NullPointerException crash = assertThrows(NullPointerException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
        assertEquals("test crash", crash.getMessage());

        TriggerCrashTipsFragment.show(() -> calls.add("cancel"));
        idle();
        // Cancel dismisses the dialog and calls the callback exactly once.
        dialog("TriggerCrashTipsFragment").findViewById("v_fragment_trigger_crash_tips_cancel").performClick();
        idle();
        assertEquals(Arrays.asList("cancel"), calls);

        // No activity to show it on: the caller still hears back.
        ActivityHelper.finishAllActivities();
        TriggerCrashTipsFragment.show(() -> calls.add("cancel"));
        assertEquals(Arrays.asList("cancel", "cancel"), calls);
    }

    @Test
    public void triggerCrashCrashesOnlyInDebug() {
        // Outside debug nothing is thrown when the looper runs.
        VGameCore.triggerCrash();
        idle();
        // A static flag, so it is reset in finally, or later tests would run in debug.
        DebugConfig.isDebug = true;
        try {
            VGameCore.triggerCrash();
            NullPointerException crash = assertThrows(NullPointerException.class, DialogsTest::idle);
            assertEquals("test crash", crash.getMessage());
        } finally {
            DebugConfig.isDebug = false;
        }
    }

    /**
     * Registers the companion package with a keep-alive page that resolves the keep-alive action
     * in the default category, so the SDK can find and start it.
     */
    private static void installCompanion(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName page = new ComponentName(pkg, pkg + ".KeepAliveActivity");
        pm.addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter("com.sample.server.action.KEEPALIVE_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(page, filter);
    }

    /** The user leaves the game for the companion's page and comes back. */
    private void comeBack() {
        // The full sequence a stopped and restarted activity goes through, then the posted work,
        // so return handlers such as a retried bind have run.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    private BaseFragment<?, ?> dialog(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment exists and its dialog is showing, so a dismissed dialog reads
        // as absent.
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing()
                ? null : (BaseFragment<?, ?>) fragment;
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EventReporter.TAG);
        // Assumes at least one report has been logged.
        return logs.get(logs.size() - 1).msg;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the exit code run to System.exit without ending the test's JVM. */
    private static class NoExit extends SecurityManager {
        Integer status;

        /**
         * Both permission checks allow everything, so installing the manager changes nothing but
         * exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Records the status, then throws so that the exit is stopped.
            this.status = status;
            throw new SecurityException("exit blocked in the test");
        }
    }
}
