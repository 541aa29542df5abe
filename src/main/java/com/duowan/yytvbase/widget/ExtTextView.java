/*
 * Draws the text as usual, then, when enabled, fills a right triangle over the top-left corner in
 * the current text colour. The setter redraws only when the state changes.
 */
package com.duowan.yytvbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can mark itself with a small triangle in its top-left corner, drawn in the
 * current text colour (used for the checked option).
 */
public class ExtTextView extends TextView {

    /**
     * A new Paint fills by default, so the triangle is solid.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();
    private boolean leftTopDrawableShown;

    public ExtTextView(Context context) {
        super(context);
    }

    public ExtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftTopDrabableState(boolean show) {
        if (leftTopDrawableShown != show) {
            leftTopDrawableShown = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftTopDrawableShown) {
            // The legs are a third of the shorter side: a 90 × 30 view gets 10 px legs.
            float size = Math.min(getWidth(), getHeight()) / 3f;
            markPath.reset();
            markPath.moveTo(0, 0);
            markPath.lineTo(size, 0);
            markPath.lineTo(0, size);
            markPath.close();
            // Read at each draw, so the mark follows state-dependent text colours such as focus.
            markPaint.setColor(getCurrentTextColor());
            canvas.drawPath(markPath, markPaint);
        }
    }
}
