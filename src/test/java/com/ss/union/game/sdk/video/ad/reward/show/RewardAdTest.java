package com.ss.union.game.sdk.video.ad.reward.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.shared.utils.ResourceUtils;

import org.cocos2dx.javascript.GameTestBase;
import org.cocos2dx.javascript.MMYSdkManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RewardAdTest extends GameTestBase {
    private static final String VIDEOS = "http://127.0.0.1:18765/videos/";

    private VRewardAdPortraitActivity open() {
        for (String v : new String[]{"portrait.mp4", "landscape.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEOS + v), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MMYSdkManager.openAdvert(2);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return startNext(activity, VRewardAdPortraitActivity.class);
    }

    private static String text(Activity a, String name) {
        View v = a.findViewById(ResourceUtils.getId(name));
        return (v instanceof TextView ? ((TextView) v).getText() : "") + (v.getVisibility() == View.VISIBLE ? "" : "(hidden)");
    }

    private static void dump(Activity a, String tag) {
        StringBuilder sb = new StringBuilder(tag + ":");
        for (String n : new String[]{"name", "score", "hot_label", "hot_game", "intro", "developer_name", "version_name", "download", "count_down", "close", "mask_container", "mask_count_down", "mask_close", "endcard_container", "endcard_intro"}) {
            String id = "v_game_ad_reward_game_" + n;
            if (ResourceUtils.getId(id) != 0 && a.findViewById(ResourceUtils.getId(id)) != null) sb.append(" ").append(n).append("=").append(text(a, id));
        }
        System.out.println(sb + " events=" + gameEvents());
    }

    private org.robolectric.android.controller.ActivityController<VRewardAdPortraitActivity> openC(boolean media) {
        if (media) for (String v : new String[]{"portrait.mp4", "landscape.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEOS + v), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MMYSdkManager.openAdvert(2);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return org.robolectric.Robolectric.buildActivity(VRewardAdPortraitActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    private static View v(Activity a, String n) { return a.findViewById(ResourceUtils.getId("v_game_ad_reward_game_" + n)); }

    @Test
    public void explore2() {
        for (int k = 0; k < 3; k++) {
            org.robolectric.android.controller.ActivityController<VRewardAdPortraitActivity> c = openC(true);
            VRewardAdPortraitActivity page = c.get();
            passSeconds(10);
            c.pause();
            passSeconds(5);
            dump(page, "paused");
            c.resume();
            passSeconds(1);
            dump(page, "resumed");
            v(page, "close").performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.app.DialogFragment f = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("RetentionFragment");
            System.out.println("dialog " + f + " " + ((TextView) f.getView().findViewById(ResourceUtils.getId("v_game_ad_reward_retention_hint"))).getText());
            passSeconds(3);
            dump(page, "dialog");
            f.getView().findViewById(ResourceUtils.getId("v_game_ad_reward_retention_continue")).performClick();
            passSeconds(2);
            dump(page, "continued");
            if (v(page, "mute_icon") != null) {
                v(page, "mute_icon").performClick();
                System.out.println("mute " + shadowOf(((android.widget.ImageView) v(page, "mute_icon")).getDrawable()).getCreatedFromResId());
                v(page, "mute_icon").performClick();
                System.out.println("mute " + shadowOf(((android.widget.ImageView) v(page, "mute_icon")).getDrawable()).getCreatedFromResId());
            }
            v(page, "feed_back").performClick();
            System.out.println("feedback panel " + v(page, "feedback_container").getVisibility());
            for (int j = 1; j <= 9; j++) System.out.print(text(page, "v_game_ad_user_feedback_" + j) + ",");
            page.findViewById(ResourceUtils.getId("v_game_ad_user_feedback_2")).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " panel " + v(page, "feedback_container").getVisibility());
            v(page, "feed_back").performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            v(page, "close").performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            f = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("RetentionFragment");
            System.out.println("dialog " + ((TextView) f.getView().findViewById(ResourceUtils.getId("v_game_ad_reward_retention_hint"))).getText());
            f.getView().findViewById(ResourceUtils.getId("v_game_ad_reward_retention_cancel")).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("finishing " + page.isFinishing());
            c.pause().stop().destroy();
            waitFor(() -> false == true);
            System.out.println("events=" + gameEvents());
        }
        // video error before play
        org.robolectric.android.controller.ActivityController<VRewardAdPortraitActivity> c = openC(false);
        waitFor(() -> gameEvents().size() > 3);
        System.out.println("noplay finishing " + c.get().isFinishing() + " events=" + gameEvents());
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("EventReporter")) System.out.println(i.msg);
    }

    public void explore() {
        for (int k = 0; k < 3; k++) {
            VRewardAdPortraitActivity page = open();
            dump(page, "start" + k);
            passSeconds(3);
            dump(page, "3s");
            passSeconds(3);
            dump(page, "6s");
            passSeconds(2);
            dump(page, "8s");
            passSeconds(22);
            dump(page, "30s");
            passSeconds(2);
            dump(page, "32s");
            page.findViewById(ResourceUtils.getId("v_game_ad_reward_game_close")).performClick();
            waitFor(() -> page.isFinishing());
            System.out.println("finishing " + page.isFinishing() + " events=" + gameEvents());
        }
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("EventReporter")) System.out.println(i.msg);
    }
}
