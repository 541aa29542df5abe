/*
 * Span that replaces its characters with a filled box of fixed height holding centred white text.
 * The constructor turns dp and sp sizes into pixels through the display metrics and makes the box
 * as wide as it is tall. getSize reserves the box width plus padding. draw centres the box on the
 * line's font metrics and then centres the text inside the box.
 */
package com.duowan.yytvmain.ui.search.hotword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class RoundedTagSpan extends ReplacementSpan {
    private float width;
    private float height;
    private float padding;
    private float radius;
    private float textSize;
    private int textColor;
    private Paint textPaint, backgroundPaint;
    private Context context;
    private int backgroundColor;
    private String text;


    public RoundedTagSpan(Context context, int color, String text) {
        // Null or empty text returns early, so width and padding stay 0 and getSize reserves no
        // space.
        if (TextUtils.isEmpty(text)) return;
        initFields(context, color, text);
        width = measureWidth(text);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initFields(Context context, int color, String text) {
        // The application context is kept rather than the caller's context.
        this.context = context.getApplicationContext();
        this.backgroundColor = color;
        this.text = text;
        // Converted to pixels: 16dp height, 8dp padding, 0dp radius (so corners are square) and
        // 13sp text.
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.context.getResources().getDisplayMetrics());
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.context.getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, this.context.getResources().getDisplayMetrics());
        textColor = 0xFFFFFFFF;

    }

    private float measureWidth(String text) {
        // Ignores the text and returns the height, so the box is square; "10" gets the same width
        // as "1".
        return height;
    }

    public void setPadding(int padding) {
        // Takes dp and converts it; the new value only applies where getSize is called again.
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // At density 2 this gives 32 + 16 = 48 px; the gap after the box comes from the padding.
        return (int) (width + padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        // Draw the background
        Paint p = new Paint();
        p.setColor(backgroundColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        // FontMetrics 当前字体的度量标准,每个字体都继承一个
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y is the baseline and ascent is negative. With ascent -20, descent 6 and height 16,
        // shapeTop is y - 15, so the box spans y - 15 to y + 1 and its centre matches the text's
        // centre at y - 7.
        float shapeTop = y + (fm.descent - fm.ascent - height) / 2 + fm.ascent;
        RectF rect = new RectF(x, shapeTop, x + width, shapeTop + height);
        canvas.drawRoundRect(rect, radius, radius, p);
        // Draw the text
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Align.CENTER places the text at the box's middle. Subtracting top moves the baseline so
        // that the text's top-to-bottom extent sits centred in the box's height.
        canvas.drawText(this.text, x + width / 2, shapeTop + (height - textHeight) / 2 - fontMetrics.top, textPaint);
    }
}
