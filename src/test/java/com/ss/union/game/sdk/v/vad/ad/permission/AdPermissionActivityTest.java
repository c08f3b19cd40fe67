/*
 * Reaches the permission page the way a user does. An AdModel built from JSON is handed to the
 * portrait banner detail page, its permission entry is clicked, and startNext builds the activity
 * that the click asked Android to start. The tests then read the page's list and empty views and
 * the rows that the list adapter produces.
 */
package com.ss.union.game.sdk.v.vad.ad.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.v.vad.ad.banner.detail.AdBannerDetailController;
import com.ss.union.game.sdk.v.vad.ad.banner.detail.AdBannerDetailPortraitActivity;

import org.cocos2dx.javascript.GameTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The permission page opened from the banner's detail page: the ad's permissions as rows, or
 * the empty view when it has none; back closes it.
 */
public class AdPermissionActivityTest extends GameTestBase {

    private AdPermissionActivity openFromDetail(String permissions) throws Exception {
        // permissions is raw JSON spliced into the ad object; for example "[]" gives an ad with an
        // empty permission array.
        AdModel ad = new AdModel(new JSONObject("{\"app_name\":\"g\",\"permissions\":" + permissions + "}"));
        Intent intent = new Intent(activity, AdBannerDetailPortraitActivity.class)
                .putExtra(AdBannerDetailController.EXTRA_AD_DETAIL, ad);
        // setup() runs the page through create, start and resume, so its views exist before the
        // click.
        Activity detail = Robolectric.buildActivity(AdBannerDetailPortraitActivity.class, intent).setup().get();
        detail.findViewById(ResourceUtils.getId("v_game_ad_banner_detail_game_permission")).performClick();
        // startNext returns null if the click started nothing, and the tests would then fail on
        // the first view lookup.
        return startNext(detail, AdPermissionActivity.class);
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(ResourceUtils.getId(id))).getText().toString();
    }

    @Test
    public void listsEachPermissionWithItsDescriptionAndBackClosesThePage() throws Exception {
        AdPermissionActivity page = openFromDetail("[{\"name\":\"存储\",\"description\":\"保存进度\"},"
                + "{\"name\":\"网络\",\"description\":\"下载内容\"}]");
        ListView list = page.findViewById(ResourceUtils.getId("v_game_ad_permission_list"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(ResourceUtils.getId("v_game_ad_permission_empty")).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second permission; a null convertView makes the adapter inflate a new
        // row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("网络", text(row, "v_game_ad_permission_item_permission_name"));
        assertEquals("下载内容", text(row, "v_game_ad_permission_item_permission_description"));

        // Back only asks the page to finish, and isFinishing turns true before any teardown runs.
        page.findViewById(ResourceUtils.getId("v_game_ad_permission_back")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void showsTheEmptyViewForAnAdWithoutPermissions() throws Exception {
        // An empty array hides the list and shows the empty view instead.
        AdPermissionActivity page = openFromDetail("[]");
        assertEquals(View.GONE, page.findViewById(ResourceUtils.getId("v_game_ad_permission_list")).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(ResourceUtils.getId("v_game_ad_permission_empty")).getVisibility());
    }
}
