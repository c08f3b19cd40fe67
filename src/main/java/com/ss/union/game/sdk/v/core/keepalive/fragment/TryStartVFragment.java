/*
 * Dialog fragment that tries to reconnect to the keep-alive service when it loads, and again each
 * time the user taps OK. restartVApp binds first. On success it closes and reports startVSuccess;
 * otherwise it calls tryBind, which may start an activity in the other package. If tryBind
 * succeeds, needRebind is set and the dialog stays open with loading shown. On the next onResume
 * it retries the bind once, and handleBindResult either closes with success or shows the prompt
 * and a toast. If tryBind fails, the dialog closes and reports remindUpdateVApp.
 */
package com.ss.union.game.sdk.v.core.keepalive.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogLauncher;
import com.ss.union.game.sdk.shared.mvp.BasePresenter;
import com.ss.union.game.sdk.foundation.utils.ContextHolder;
import com.ss.union.game.sdk.base.util.ToastManager;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveManager;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveLogger;

public class TryStartVFragment
        extends BaseFragment<TryStartVFragment.OnItemClick, BasePresenter> {

    View containerView, closeView, okView;

    /**
     * Skips the onResume that follows the dialog first opening, so the rebind retry only happens
     * when the fragment comes back to the foreground.
     */
    private boolean firstResume = true;
    /**
     * True only while waiting to come back from the activity that tryBind launched. onResume
     * clears it after one retry.
     */
    private boolean needRebind = false;

    private void restartVApp() {
        showLoading();
        KeepAliveLogger.log("StartVFailTipsFragment restart v app");
        if (KeepAliveManager.getInstance(ContextHolder.getContext()).tryBindService()) {
            KeepAliveLogger.log("bind service success");
            hideLoading();
            back();
            if (getCallback() != null) {
                getCallback().startVSuccess();
            }
        } else {
            KeepAliveLogger.log("bind service fail, start try bind");
            // tryBind first retries the bind and then launches the activity. A true result from
            // either path leaves the dialog open with loading shown until the next onResume.
            needRebind = KeepAliveManager.getInstance(ContextHolder.getContext()).tryBind();
            KeepAliveLogger.log("try bind result " + needRebind);
            if (!needRebind) {
                hideLoading();
                back();
                if (getCallback() != null) {
                    getCallback().remindUpdateVApp();
                }
            }
        }
    }

    private static TryStartVFragment createFragment(OnItemClick callback) {
        TryStartVFragment fragment = new TryStartVFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    public static void show(OnItemClick callback) {
        new DialogLauncher(createFragment(callback)).show();
    }

    private void handleBindResult(boolean bindSuccess) {
        if (bindSuccess) {
            back();
            if (getCallback() != null) {
                getCallback().startVSuccess();
            }
        } else {
            // On failure, no callback runs and the dialog stays open. The container is revealed
            // and a toast asks the user to let the game start the other app, so OK can retry.
            containerView.setVisibility(View.VISIBLE);
            ToastManager.getInstance().show("请您允许游戏启动摸摸鱼app");
        }
    }

    @Override
    protected void initListener() {
        // The close button is the only path that reports close().
        closeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeepAliveLogger.log("StartVFailTipsFragment close");
                        back();
                        if (getCallback() != null) {
                            getCallback().close();
                        }
                    }
                }
        );
        okView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartVApp();
                    }
                }
        );
    }


    @Override
    protected void initView() {
        // Views are looked up by resource name, so these names must match the layout returned by
        // getLayoutName.
        containerView = findViewById(
                "v_fragment_start_v_fail_tips_container"
        );
        closeView = findViewById(
                "v_fragment_start_v_fail_tips_exit"
        );
        okView = findViewById(
                "v_fragment_start_v_fail_tips_ok"
        );
    }

    @Override
    protected String getLayoutName() {
        return "v_fragment_try_start_v";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Always accepts; the bundle is ignored because the fragment reads no arguments.
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // Loading the data triggers the first reconnection attempt at once, without waiting for
        // the user to tap OK.
        restartVApp();
    }

    @Override
    public void onResume() {
        super.onResume();
        KeepAliveLogger.log("StartVFailTipsFragment onResume");
        if (!firstResume) {
            // Loading is hidden on every later resume, even when no retry is pending.
            hideLoading();
            if (needRebind) {
                handleBindResult(KeepAliveManager.getInstance(ContextHolder.getContext()).tryBindService());
                needRebind = false;
            }
        }
        firstResume = false;
    }

    public interface OnItemClick {

        // 用户关闭提示
        void close();

        // 拉起V包失败，提示更新
        void remindUpdateVApp();

        // V包启动成功
        void startVSuccess();
    }
}
