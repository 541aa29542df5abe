/*
 * A TextView badge that paints itself on a red GradientDrawable owned by the view. The constructor
 * fixes centred white text. setStrokeWidth adds a white outline to the same drawable.
 * onSizeChanged keeps the corner radius at half the height, so the ends stay round at any size.
 */
package com.duowan.framework.widget.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread badge: centred white text on a red pill (fully rounded ends) with an optional white
 * stroke.
 */
public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    private int strokeWidth;

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The drawable is installed as the background once; later changes to it show up without
        // calling setBackground again.
        background.setColor(Color.RED);
        setBackground(background);
    }

    /**
     * @param strokeWidth in pixels; 0 draws no stroke
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The stroke lives on the background drawable, so invalidate() makes the next draw show
        // it; a width of 0 leaves no visible outline.
        background.setStroke(strokeWidth, Color.WHITE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A radius of h/2 makes a circle when w equals h and a pill when the view is wider; a 40
        // px tall badge gets radius 20.
        background.setCornerRadius(h / 2f);
    }
}
