/*
 * Every field is read once, in the constructor, from the server's JSON object. The opt getters
 * turn a missing key into an empty string, false or 0 instead of an error. isVideo and isPortrait
 * derive their answers from the stored video fields. The two lists are final and are handed out
 * directly, so a caller that changes them changes the model. Java serialization reaches the lists
 * because ArrayList and PermissionItem are Serializable too.
 */
package com.ss.union.game.sdk.feature.ad.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One advertised game, as the ad server sends it in data.games[].
 */
public class AdModel implements Serializable {
    private String gameId;
    private String appName;
    private String title;
    private String iconUrl;
    private String coverUrl;
    private String score;
    private String intro;
    private String developerName;
    private String versionName;
    private String pkgName;
    private String downloadUrl;
    private boolean mmyDownload;
    private String videoUrl;
    private int videoWidth;
    private int videoHeight;
    private String privacyUrl;
    private boolean maskEnabled;
    private final ArrayList<String> feedbackOptions = new ArrayList<>();
    private final ArrayList<PermissionItem> permissions = new ArrayList<>();
    private String reason;

    /**
     * json must not be null, since the constructor dereferences it at once.
     */
    public AdModel(JSONObject json) {
        gameId = json.optString("game_id");
        appName = json.optString("app_name");
        title = json.optString("title");
        iconUrl = json.optString("icon_url");
        coverUrl = json.optString("cover_url");
        score = json.optString("score");
        intro = json.optString("intro");
        developerName = json.optString("developer_name");
        versionName = json.optString("version_name");
        pkgName = json.optString("pkg_name");
        downloadUrl = json.optString("download_url");
        mmyDownload = json.optBoolean("mmy_download");
        videoUrl = json.optString("video_url");
        // optInt gives 0 when the key is absent or not a number, and isPortrait treats 0 by 0 as
        // not portrait.
        videoWidth = json.optInt("video_width");
        videoHeight = json.optInt("video_height");
        privacyUrl = json.optString("privacy_url");
        maskEnabled = json.optBoolean("mask_enabled");
        JSONArray options = json.optJSONArray("feedback_options");
        // The null check sits in the loop condition, so a missing array just skips the loop.
        for (int i = 0; options != null && i < options.length(); i++) {
            feedbackOptions.add(options.optString(i));
        }
        JSONArray items = json.optJSONArray("permissions");
        for (int i = 0; items != null && i < items.length(); i++) {
            // Entries that are not objects give null here and are dropped, so [{...}, 5, {...}]
            // yields two items.
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                permissions.add(new PermissionItem(item.optString("name"), item.optString("description")));
            }
        }
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * The game's score out of 5 as text, e.g. "4.5"; empty when it has none.
     */
    public String getScore() {
        return score;
    }

    public String getIntro() {
        return intro;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Whether the game is got through the companion app rather than a browser.
     */
    public boolean isMmyDownload() {
        return mmyDownload;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PermissionItem> getPermissions() {
        return permissions;
    }

    public ArrayList<String> getFeedbackOptions() {
        return feedbackOptions;
    }

    /**
     * Whether the page shows its mask (5 s to 8 s, and at the end).
     */
    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    public boolean isVideo() {
        // Any non-empty video_url makes this a video ad, whatever the size fields hold.
        return !TextUtils.isEmpty(videoUrl);
    }

    public boolean isPortrait() {
        // Only strictly taller than wide counts: 720x1280 is portrait, while equal sides count as
        // landscape.
        return videoHeight > videoWidth;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
