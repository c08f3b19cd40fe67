/*
 * Shows a dialog saying the app is not supported, with a choice to exit or to update. Each button
 * reports a click event under one event name, with type "cancel" or "confirm". Exit also notifies
 * the OnItemClick callback, closes the dialog and ends the whole process. Update opens the target
 * from UpdateConfig.
 */
package com.ss.union.game.sdk.v.core.updateVTips.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogLauncher;
import com.ss.union.game.sdk.shared.mvp.BasePresenter;
import com.ss.union.game.sdk.shared.utils.ActivityHelper;
import com.ss.union.game.sdk.shared.utils.AppJumpUtils;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.common.service.event.EventReporter;
import com.ss.union.vapp.host.config.update.UpdateConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示和隐藏都不上报
 */
public class VAppNotSupportTipsFragment extends BaseFragment<VAppNotSupportTipsFragment.OnItemClick, BasePresenter> {
    private static final String TAG = "VAppNotSupportTipsFragment";

    private TextView exitButton;
    private TextView updateButton;

    /**
     * 退出游戏
     */
    private void exitApp() {
        // Finishes every activity ActivityHelper tracks, then kills this process and also calls
        // System.exit. Any Throwable from these steps is swallowed.
        try {
            ActivityHelper.finishAllActivities();
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            System.exit(0);
        } catch (Throwable e) {
        }
    }

    public static VAppNotSupportTipsFragment newInstance(OnItemClick onItemClick) {
        VAppNotSupportTipsFragment fragment = new VAppNotSupportTipsFragment();
        fragment.setCallback(onItemClick);
        return fragment;
    }

    /**
     * Exceptions from DialogLauncher reach the caller, and the callback is not invoked on failure.
     */
    public static void show(OnItemClick onItemClick) {
        new DialogLauncher(VAppNotSupportTipsFragment.newInstance(onItemClick)).show();
    }

    @Override
    protected void initListener() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report, the close callback and back() all run before exitApp, because
                // nothing runs once the process is killed.
                SdkLogger.info(TAG, "click close app");
                reportClick("cancel");
                if (getCallback() != null) {
                    getCallback().close();
                }
                back();
                exitApp();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkLogger.info(TAG, "go to update v app");
                reportClick("confirm");
                // No back() follows, so the dialog stays up after the jump and both buttons can be
                // used again.
                AppJumpUtils.jump(UpdateConfig.getInstance().getUpdateTarget());
            }
        });
    }

    /**
     * Sends one event whose single parameter holds the click type.
     */
    private void reportClick(String type){
        Map<String, String> map = new HashMap<>();
        map.put("upgradepopup_click", type);
        EventReporter.report("mmy_sdk_upgradepopup", map);
    }

    @Override
    protected void initView() {
        exitButton = (TextView) findViewById("v_fragment_vapp_not_support_tips_exit");
        updateButton = (TextView) findViewById("v_fragment_vapp_not_support_tips_update");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean initArgument(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "v_fragment_vapp_not_support_tips";
    }

    @Override
    protected void loadData() {
    }

    /**
     * 点击退出回调
     */
    public interface OnItemClick {
        void close();
    }

}
