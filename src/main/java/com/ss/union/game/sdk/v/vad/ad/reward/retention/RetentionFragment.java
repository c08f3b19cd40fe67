/*
 * Shows a dialog asking whether the user wants to give up a rewarded video that still has time
 * left. show puts the remaining seconds into the fragment arguments and attaches the callback
 * before launching through DialogLauncher. initArgument reads the value back, initView finds the
 * views by name, initData writes the hint and initListener wires the three buttons. Continue and
 * close both report onContinue, cancel reports onCancel, and each button then calls back() to
 * leave the dialog.
 */
package com.ss.union.game.sdk.v.vad.ad.reward.retention;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogLauncher;
import com.ss.union.game.sdk.shared.mvp.BasePresenter;

public class RetentionFragment extends BaseFragment<RetentionFragment.RetentionCallback, BasePresenter> {
    private TextView hintView;
    private View continueView;
    private View cancelView;
    private View closeView;
    private long remainingSeconds;

    public static void show(long time, RetentionCallback callback) {
        RetentionFragment fragment = new RetentionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new DialogLauncher(fragment).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            // A missing key falls back to -1, and a null bundle leaves the field at 0; either way
            // the method returns false, as it does for any value that is not positive, e.g. time 5
            // passes but time 0 does not.
            remainingSeconds = bundle.getLong("time", -1);
        }
        return remainingSeconds > 0;
    }

    @Override
    protected void initData() {
        if (hintView != null) {
            // With 15 remaining seconds, "15s" appears in the first line of the hint and the
            // confirmation question on the second.
            hintView.setText("再看" + remainingSeconds + "s奖励就到手啦\n确定放弃吗？");
        }
    }

    @Override
    protected void initListener() {
        if (continueView != null) {
            continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onContinue();
                    }
                    // back() runs even when no callback is set, so the dialog closes on every
                    // press.
                    back();
                }
            });
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onCancel();
                    }
                    back();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing counts as choosing to keep watching, not as giving up.
                    if (getCallback() != null) {
                        getCallback().onContinue();
                    }
                    back();
                }
            });
        }
    }

    @Override
    protected void initView() {
        hintView = (TextView) findViewById("v_game_ad_reward_retention_hint");
        continueView = findViewById("v_game_ad_reward_retention_continue");
        cancelView = findViewById("v_game_ad_reward_retention_cancel");
        closeView = findViewById("v_game_ad_reward_retention_close");
    }

    @Override
    protected String getLayoutName() {
        return "v_fragment_ad_reward_retention";
    }

    @Override
    protected void loadData() {

    }

    /**
     * Implemented by the caller of show; exactly one of these methods is called per button press.
     */
    public interface RetentionCallback {
        void onContinue();
        void onCancel();
    }
}
