package com.duowan.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * With alignment VERTICAL_ALIGN_CENTER, this span sizes the line to the drawable and centres the
 * image in it. Any other alignment is handled by ImageSpan, and the margins are then ignored.
 */
public class CenterImageSpan extends ImageSpan {
    /**
     * A constant indicating that this span should be centered vertically with
     * the surrounding text.
     */
    public static final int VERTICAL_ALIGN_CENTER = 2;
    public float leftMargin = 0;
    public float rightMargin = 0;
    public float margin = 0;

    /**
     * 图片在文字中居中
     * @param context
     * @param resourceId
     */
    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId, VERTICAL_ALIGN_CENTER);
    }

    /**
     * 图片在文字中居中
     * @param drawable
     */
    public CenterImageSpan(Drawable drawable) {
        super(drawable, VERTICAL_ALIGN_CENTER);
    }

    /**
     * 图片在文字中居中
     * @param drawable
     * @param margin 图片左右两边的距离  如果要分别设置左右 使用 {@link #CenterImageSpan(Drawable, float, float)}
     */
    public CenterImageSpan(Drawable drawable, float margin) {
        super(drawable, VERTICAL_ALIGN_CENTER);

        this.margin = margin;
    }

    /**
     * 图片在文字中居中
     * @param drawable
     * @param margin 图片左右两边的距离  如果要分别设置左右 使用 {@link #CenterImageSpan(Drawable, float, float)}
     * @param verticalAlignment 图片与文字对齐
     */
    public CenterImageSpan(Drawable drawable, int verticalAlignment, float margin) {
        // Margins take effect only when verticalAlignment equals VERTICAL_ALIGN_CENTER.
        super(drawable, verticalAlignment);

        this.margin = margin;
    }

    /**
     * 图片在文字中居中
     * @param drawable
     * @param leftMargin 图片到段落左面的距离
     * @param rightMargin 图片到段落右面的距离
     */
    public CenterImageSpan(Drawable drawable, float leftMargin, float rightMargin) {
        super(drawable, VERTICAL_ALIGN_CENTER);

        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * 图片在文字中居中
     * @param drawable
     * @param verticalAlignment 图片与文字对齐
     * @param leftMargin 图片到段落左面的距离
     * @param rightMargin 图片到段落右面的距离
     */
    public CenterImageSpan(Drawable drawable, int verticalAlignment, float leftMargin, float rightMargin) {
        super(drawable, verticalAlignment);

        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * 图片在文字中居中
     * @param b
     * @param source
     */
    public CenterImageSpan(Drawable b, String source) {
        super(b, source, VERTICAL_ALIGN_CENTER);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        int size = 0;
        if (mVerticalAlignment != VERTICAL_ALIGN_CENTER) {
            size = super.getSize(paint, text, start, end, fontMetricsInt);
        } else {
            Drawable drawable = getDrawable();
            Rect drawableRect = drawable.getBounds();
            // The line's ascent and descent are set around the drawable's middle. For a drawable
            // 40 high and text 20 high, ascent and top are -25, descent and bottom are 15, and the
            // line is 40 high. Integer division can lose a pixel.
            if (fontMetricsInt != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int textSize = fmPaint.bottom - fmPaint.top;
                int drHeight = drawableRect.bottom - drawableRect.top;
                int top = drHeight / 2 - textSize / 4;
                int bottom = drHeight / 2 + textSize / 4;
                fontMetricsInt.ascent = -bottom;
                fontMetricsInt.top = -bottom;
                fontMetricsInt.bottom = top;
                fontMetricsInt.descent = top;
            }

            // margin is used on both sides only when leftMargin and rightMargin are both 0. For
            // bounds.right 30 and margin 4, the width is 38.
            if (leftMargin == 0 && rightMargin == 0) {
                size = (int) (drawableRect.right + margin * 2);
            } else {
                size = (int) (drawableRect.right + leftMargin + rightMargin);
            }
        }
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment != VERTICAL_ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable drawable = getDrawable();
            // Paired with restore so the translate does not affect text drawn after the span.
            canvas.save();
            float newX = x;
            if (leftMargin == 0 && rightMargin == 0) {
                newX += margin;
            }

            // Centres the drawable between the line's top and bottom. For top 0, bottom 40 and
            // drawable bottom 30, this gives 5.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            // Only one of margin and leftMargin is non-zero here, so the image is offset once.
            canvas.translate(newX + leftMargin, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
