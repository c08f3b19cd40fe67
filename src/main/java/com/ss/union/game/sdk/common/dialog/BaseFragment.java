/*
 * onCreateView wraps the inflated layout in a new FrameLayout, which is what the fragment returns;
 * showLoading lays a centred ProgressBar over the content inside that wrapper, and findViewById
 * resolves ids by resource name within it. The init steps start in onActivityCreated, once the
 * view exists. The callback is a plain field that subclasses read through getCallback.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ss.union.game.sdk.shared.mvp.BasePresenter;
import com.ss.union.game.sdk.shared.utils.ResourceUtils;

/**
 * A dialog fragment that inflates its layout by name, then runs initArgument (false closes it),
 * initView, initData, initListener and loadData.
 *
 * @param <C> the callback the dialog reports to
 * @param <P> its presenter type
 */
public abstract class BaseFragment<C, P extends BasePresenter> extends DialogFragment {
    /**
     * Null until setCallback; getCallback returns it as is.
     */
    private C callback;
    private View rootView;
    private ProgressBar loadingView;

    protected abstract String getLayoutName();

    protected abstract boolean initArgument(Bundle bundle);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container for its layout params but not attached, since it is added to
        // the wrapper below instead.
        View content = inflater.inflate(ResourceUtils.getLayoutId(getLayoutName()), container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content);
        rootView = root;
        return root;
    }

    /**
     * Runs once the dialog holds the view, so a dialog may close itself while it loads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A false result skips initView through loadData; the view is already inflated, but none
        // of those steps run before the dialog closes.
        if (!initArgument(getArguments())) {
            back();
            return;
        }
        initView();
        initData();
        initListener();
        loadData();
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public C getCallback() {
        return callback;
    }

    public View findViewById(String name) {
        // Null before onCreateView; the name goes through ResourceUtils to an id, and the search
        // covers the content and the spinner.
        return rootView == null ? null : rootView.findViewById(ResourceUtils.getId(name));
    }

    /**
     * Closes the dialog.
     */
    public void back() {
        // dismissAllowingStateLoss lets back() work after the activity has saved its state, where
        // dismiss() would throw.
        dismissAllowingStateLoss();
    }

    public void showLoading() {
        // Before onCreateView rootView is null, which fails instanceof, so the call does nothing.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        // Made once and reused; added after the content, it draws on top of it, centred by the
        // FrameLayout gravity.
        if (loadingView == null) {
            loadingView = new ProgressBar(rootView.getContext());
            ((ViewGroup) rootView).addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
