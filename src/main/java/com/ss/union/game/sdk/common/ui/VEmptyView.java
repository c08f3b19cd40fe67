/*
 * Its measured size is always 0 by 0, so it takes no room in any layout. The show check is posted
 * to the view's queue rather than run at once, and attach, a visible change of the view or of its
 * window each post it; showReported limits onShow to one call per attachment, and detaching
 * removes a pending check so nothing fires afterwards.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A zero-size view that tells its callback of attach, detach and window focus, and calls
 * onShow with the view it sits in once it comes into view: once each time it is attached, when
 * attached while shown or when its own or its window's visibility later turns visible.
 */
public class VEmptyView extends View {
    private Callback callback;
    /**
     * Cleared on every attach, so a view detached and attached again reports onShow again.
     */
    private boolean showReported;

    private final Runnable showCheck = new Runnable() {
        @Override
        public void run() {
            // The flag stops repeats; isShown() needs this view and all ancestors visible and
            // attached; the parent must be a View because onShow receives it.
            if (!showReported && callback != null && isShown() && getParent() instanceof View) {
                showReported = true;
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
        // Cleared before the check is posted, so this attachment can report.
        showReported = false;
        if (callback != null) {
            callback.onAttachedToWindow();
        }
        post(showCheck);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending check so onShow cannot fire after detach.
        removeCallbacks(showCheck);
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE can newly show the view; the flag keeps a second VISIBLE in the
        // same attachment from reporting twice.
        if (visibility == VISIBLE) {
            post(showCheck);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            post(showCheck);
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
