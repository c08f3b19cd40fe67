/*
 * Displays the permission list carried by an ad in a full-screen activity. start packs the AdModel
 * into the launching Intent as a serializable extra; onCreate reads it back, looks up the back
 * button, list and empty view by resource name, and then shows either the empty view or a list
 * backed by PermissionAdapter. The adapter inflates one row per PermissionItem and keeps its two
 * text views in an ItemHolder stored as the row's tag, so recycled rows skip the view lookups.
 */
package com.ss.union.game.sdk.v.vad.ad.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.shared.utils.ResourceUtils;
import com.ss.union.game.sdk.core.utils.ViewUtils;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.feature.ad.model.PermissionItem;

import java.util.List;

public class AdPermissionActivity extends Activity {
    private AdModel ad;
    private View backButton;
    private ListView listView;
    private View emptyView;

    /**
     * Skipped when the layout has no back view; the button only finishes this activity.
     */
    private void initBackButton() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdPermissionActivity.this.finish();
                }
            });
        }
    }

    /**
     * The model travels as a serializable extra under the key "ad", which onCreate must read with
     * the same key; startActivity is invoked on the caller, so a live activity is required.
     */
    public static void start(Activity activity, AdModel ad) {
        Intent intent = new Intent(activity, AdPermissionActivity.class);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    private void initViews() {
        backButton = findViewById(ResourceUtils.getId("v_game_ad_permission_back"));
        listView = findViewById(ResourceUtils.getId("v_game_ad_permission_list"));
        emptyView = findViewById(ResourceUtils.getId("v_game_ad_permission_empty"));
    }

    /**
     * A null model, a null list and an empty list all take the empty path, so showList can call
     * getPermissions without further checks.
     */
    private void updateState() {
        if (ad == null || ad.getPermissions() == null || ad.getPermissions().size() <= 0) {
            showEmpty();
        } else {
            showList();
        }
    }

    private void showEmpty() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            // A new adapter is built on each call and wraps the model's list as returned.
            PermissionAdapter adapter = new PermissionAdapter(this, ad.getPermissions());
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("v_activity_ad_permission"));
        ad = (AdModel) getIntent().getSerializableExtra("ad");
        // initViews must run before updateState and initBackButton, because both only act on the
        // views it found.
        initViews();
        updateState();
        initBackButton();
    }

    private static class PermissionAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<PermissionItem> items;

        public PermissionAdapter(Activity activity, List<PermissionItem> items) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView is never asked for a position.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                // The holder is created even if inflation returns null; its constructor then
                // leaves both text views null.
                convertView = ViewUtils.inflate(inflater, ResourceUtils.getLayoutId("v_item_ad_game_permission"), parent, false);
                holder = new ItemHolder(convertView);
                if (convertView != null) {
                    convertView.setTag(holder);
                }
            } else {
                // The list recycles rows, so the holder set at inflation time is reused instead of
                // repeating the findViewById lookups.
                holder = (ItemHolder) convertView.getTag();
            }
            PermissionItem item = (PermissionItem) getItem(position);
            if (holder != null) {
                if (holder.nameView != null && item != null) {
                    holder.nameView.setText(item.name);
                }
                if (holder.descriptionView != null && item != null) {
                    holder.descriptionView.setText(item.description);
                }
            } else {
                // Reached only for a recycled view without a holder tag; a plain TextView then
                // shows just the permission name.
                if (convertView == null) {
                    convertView = new TextView(activity);
                }
                if (convertView instanceof TextView) {
                    ((TextView) convertView).setText(item.name);
                }
            }
            return convertView;
        }

        /**
         * Holds a row's name and description views, found once per inflated row; either may be
         * null if the layout lacks that id.
         */
        private static class ItemHolder {
            private TextView nameView;
            private TextView descriptionView;

            public ItemHolder(View root) {
                if (root != null) {
                    nameView = root.findViewById(ResourceUtils.getId("v_game_ad_permission_item_permission_name"));
                    descriptionView = root.findViewById(ResourceUtils.getId("v_game_ad_permission_item_permission_description"));
                }
            }
        }
    }
}
