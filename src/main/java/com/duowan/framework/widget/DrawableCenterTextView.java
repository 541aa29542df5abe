package com.duowan.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 这个TextView能实现drawable和text居中
 */

public class DrawableCenterTextView extends AppCompatTextView {

    // 图片的宽度也能算到里面去
    private float contentWidth;
    private float textWidth;

    private Drawable[] drawables;


    /**
     * Compound drawables are read only here, at construction. Drawables set later are not picked
     * up by the layout below.
     */
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initCompoundDrawables();
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initCompoundDrawables();
    }

    public DrawableCenterTextView(Context context) {
        super(context);

        initCompoundDrawables();
    }

    private void initCompoundDrawables() {
        drawables = getCompoundDrawables();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Measures the whole text as a single line.
        textWidth = getPaint().measureText(getText().toString());
        contentWidth = getWidth();
        if (drawables != null) {
            // Index 0 is the left drawable. Without one, no padding is set and contentWidth is the
            // view width, so drawing is not shifted.
            Drawable startDrawable = drawables[0];
            int realWidth = getWidth();
            if (startDrawable != null) {
                int iconWidth = startDrawable.getIntrinsicWidth();
                int iconToTextPadding = getCompoundDrawablePadding();
                contentWidth = iconWidth + textWidth + iconToTextPadding;
                // Right padding shrinks the text area to the content width. For width 300, icon
                // 40, drawable padding 8 and text 100, contentWidth is 148 and the right padding
                // is 152.
                setPadding(0, 0, (int) (realWidth - contentWidth), 0);
            }
        }
    }

    /**
     * text must not be null, because equals is called on it. Equal text is skipped, so no relayout
     * happens.
     */
    public void setText(String text) {
        if (!text.equals(getText().toString())) {
            super.setText(text);
            requestLayout();
        }
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts drawing right by half the free space. With the numbers above, that is (300 - 148)
        // / 2 = 76.
        canvas.translate((getWidth() - contentWidth) / 2, 0);
        super.onDraw(canvas);
    }
}
