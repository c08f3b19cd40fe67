package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A zero-size view that tells its callback of attach, detach and window focus, and calls
 * onShow with the view it sits in once it comes into view.
 */
public class VEmptyView extends View {
    private Callback callback;

    private final Runnable showCheck = new Runnable() {
        @Override
        public void run() {
            if (callback != null && isShown() && getParent() instanceof View) {
                callback.onShow((View) getParent());
            }
        }
    };

    public VEmptyView(Context context) {
        super(context);
    }

    public VEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttachedToWindow();
        }
        post(showCheck);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(showCheck);
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public interface Callback {
        void onShow(View view);

        void onDetachedFromWindow();

        void onAttachedToWindow();

        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
