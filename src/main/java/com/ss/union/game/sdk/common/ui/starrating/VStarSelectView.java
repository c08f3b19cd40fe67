/*
 * Each draw sizes the stars to fit: a star's box is the smaller of a fifth of the width and the
 * full height, laid left to right from x = 0. Every star is first drawn whole in the off paint,
 * then its lit part is drawn over it in the on paint, clipped to the whole box or its left half.
 */
package com.ss.union.game.sdk.common.ui.starrating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, lit by a count of half stars: 7 lights three stars and half of the fourth.
 */
public class VStarSelectView extends View {
    private static final int STARS = 5;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int halfStarCount;

    public VStarSelectView(Context context) {
        this(context, null);
    }

    public VStarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFFFB400);
        offPaint.setColor(0xFFD0D0D0);
    }

    public void setSelectHalfStarCount(int count) {
        // Clamped to 0..10: 12 becomes 10, all lit, and -1 becomes 0.
        halfStarCount = Math.max(0, Math.min(count, STARS * 2));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In a 500 by 80 view, min(100, 80) gives 80 px stars centred at x 40, 120, 200, 280, 360
        // and y 40.
        float size = Math.min(getWidth() / (float) STARS, getHeight());
        for (int i = 0; i < STARS; i++) {
            buildStar(i * size + size / 2, getHeight() / 2f, size / 2);
            canvas.drawPath(star, offPaint);
            // Half stars left for star i: with 7, star 0 gets 7 (full), star 3 gets 1 (left half),
            // star 4 gets -1 (none).
            int lit = halfStarCount - i * 2;
            if (lit > 0) {
                // save and restore undo the clip so the next star is not clipped.
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + (lit >= 2 ? size : size / 2), getHeight());
                canvas.drawPath(star, onPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int p = 0; p < 10; p++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees since y grows
            // downward; even points sit on the outer radius and odd ones at 0.4 of it, giving five
            // tips.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
