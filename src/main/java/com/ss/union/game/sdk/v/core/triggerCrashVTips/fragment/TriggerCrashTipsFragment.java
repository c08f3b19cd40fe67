/*
 * Shows a dialog whose confirm button starts a countdown and, when it ends, deliberately throws a
 * NullPointerException to cause a test crash. The cancel button closes the dialog and reports
 * onCancel. show builds the fragment through newInstance and launches it, and falls back to
 * onCancel if launching throws. initView fills the view fields that initListener, startCountdown
 * and showCountdown all use, so it must have run before any button is clicked. While the countdown
 * runs, both buttons are disabled and an animated toast shows the remaining count.
 */
package com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogLauncher;
import com.ss.union.game.sdk.shared.mvp.BasePresenter;
import com.ss.union.game.sdk.base.util.CountDownUtils;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;

import java.util.concurrent.TimeUnit;

/**
 * 点击确认后倒计时，结束时触发测试崩溃的提示弹窗
 */
public class TriggerCrashTipsFragment extends BaseFragment<TriggerCrashTipsFragment.Callback, BasePresenter> {
    private static final String TAG = "TriggerCrashTipsFragment";
    private TextView cancelButton;
    private TextView okButton;

    private View toastContainer;
    private TextView toastText;

    /**
     * Runs a CountDownUtils countdown with arguments 5 and 1 in seconds. Each tick refreshes the
     * toast, and the finish callback crashes on purpose.
     */
    private void startCountdown() {
        SdkLogger.info(TAG, "click ok");
        CountDownUtils.create(5L, 1L, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onFinish() {
                // The buttons and the toast are reset before the throw, because no code after the
                // throw in this callback runs.
                setButtonsEnabled(true);
                toastContainer.setVisibility(View.GONE);

                throw new NullPointerException("test crash");
            }

            @Override
            public void onTick(long currentCount) {
                okButton.setEnabled(false);

                showCountdown(currentCount);

            }
        }).start();
    }

    /**
     * Each tick replays a 350 ms fade-in and scale-up from 30% size, so every new count pops in.
     * For example, a count of 3 shows "3" followed by the fixed suffix.
     */
    private void showCountdown(long currentCount) {
        setButtonsEnabled(false);
        toastContainer.setVisibility(View.VISIBLE);
        toastText.setText(currentCount + "s后触发崩溃");

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(toastContainer, "alpha", 0f, 1.0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(toastContainer, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(toastContainer, "scaleY", 0.3f, 1.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(alphaAnim).with(scaleXAnim).with(scaleYAnim);
        animSet.setDuration(350);
        animSet.start();
    }

    public interface Callback {
        /**
         * 点击取消或弹窗无法显示时回调
         */
        void onCancel();
    }

    /**
     * Any Throwable from building or showing the dialog is caught, so the caller still gets
     * onCancel. With a null callback the failure passes silently.
     */
    public static void show(Callback callback) {
        try {
            new DialogLauncher(TriggerCrashTipsFragment.newInstance(callback)).show();
        } catch (Throwable t) {
            if(callback != null){
                callback.onCancel();
            }
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    public static TriggerCrashTipsFragment newInstance(Callback callback) {
        TriggerCrashTipsFragment fragment = new TriggerCrashTipsFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCountdown();
            }
        });
        // The dialog is closed with back() before onCancel is reported.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkLogger.info(TAG, "click cancel");
                back();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Views are looked up by resource-name strings, which are expected to exist in the layout
        // named by getLayoutName.
        toastContainer = findViewById("lg_trigger_crash_toast_container");
        toastText = (TextView) findViewById("lg_trigger_crash_toast_text");

        okButton = (TextView) findViewById("v_fragment_trigger_crash_tips_ok");
        cancelButton = (TextView) findViewById("v_fragment_trigger_crash_tips_cancel");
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
        return "v_fragment_trigger_crash_tips";
    }

    @Override
    protected void loadData() {
    }
}
