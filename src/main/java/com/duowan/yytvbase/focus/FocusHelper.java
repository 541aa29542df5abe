/*
 * Concrete AbsFocusBorder that paints a solid stroke with a fading shadow of one-pixel rings
 * outside it. FocusBuilder collects colours and widths with their units, and the constructor
 * converts the widths to pixels once with the root's display metrics. getOutset reserves room for
 * border plus shadow. drawBorder paints the shadow from the outermost ring inwards, then the
 * border just outside the view's edge. Focus tracking and scaling come from the base class, driven
 * by the FocusListener and FocusResult declared here.
 */
package com.duowan.yytvbase.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.yytvmain.R;

/**
 * The TV focus border: a coloured border with a soft shadow that follows the focused view of an
 * activity (or of one view group) and scales it by the effect its listener returns.
 * <pre>
 * FocusHelper helper = new FocusHelper.FocusBuilder().asColorBorder()
 *         .borderColor(color).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 1.5f)
 *         .shadowColor(color).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 4.5f)
 *         .build(activity);
 * helper.setListener((oldFocus, newFocus) -> FocusHelper.FocusEffects.scale(1.1f, 1.1f));
 * </pre>
 */
public class FocusHelper extends AbsFocusBorder {

    /**
     * View tag key (View.setTag(int, Object)) that callers use to mark views for their focus
     * listener, e.g. Boolean.TRUE for views that keep their size.
     */
    public static final int FOCUS_TAG = R.id.focus_tag;

    /**
     * Ceiling for ring alpha, before the shadow colour's own alpha is applied; the innermost ring
     * gets rings/(rings+1) of it.
     */
    private static final int SHADOW_ALPHA_MAX = 0x60;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final float shadowWidth;
    private final int shadowColor;
    /**
     * Reused for every ring and for the border so drawing allocates nothing.
     */
    private final RectF rect = new RectF();

    private FocusHelper(ViewGroup root, FocusBuilder builder) {
        super(root);
        Context context = root.getContext();
        // Widths are fixed at construction; for example, 1.5 dip on a screen with density 2.0
        // becomes 3 px.
        borderWidth = TypedValue.applyDimension(builder.borderUnit, builder.borderWidth,
                context.getResources().getDisplayMetrics());
        shadowWidth = TypedValue.applyDimension(builder.shadowUnit, builder.shadowWidth,
                context.getResources().getDisplayMetrics());
        shadowColor = builder.shadowColor;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        shadowPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected int getOutset() {
        // Rounded up so the drawable's bounds cover every ring: 3 px plus 9 px gives 12, and 3 px
        // plus 9.5 px gives 13.
        return (int) Math.ceil(borderWidth + shadowWidth);
    }

    @Override
    protected void drawBorder(Canvas canvas, RectF viewBounds, float radius) {
        // The shadow fades outwards in one-pixel rings beyond the border.
        int rings = (int) Math.ceil(shadowWidth);
        // One ring per pixel of shadow width, rounded up; with 9 px, i runs from 9 (outermost)
        // down to 1, so nearer rings paint last.
        for (int i = rings; i >= 1; i--) {
            // A negative inset grows the rectangle, so ring i's 1 px stroke is centred i - 0.5 px
            // beyond the border's outer edge; with a 3 px border, ring 1 is centred 3.5 px out
            // from the view.
            float inset = -(borderWidth + i - 0.5f);
            rect.set(viewBounds);
            rect.inset(inset, inset);
            // Integer maths fades the shadow outward. With 9 rings, ring 9 gets 96×1/10 = 9 and
            // ring 1 gets 96×9/10 = 86.
            int alpha = SHADOW_ALPHA_MAX * (rings - i + 1) / (rings + 1);
            // Multiplying by the shadow colour's own alpha keeps an opaque colour at the ring
            // alpha and halves it for a half-transparent colour.
            shadowPaint.setColor(Color.argb(alpha * Color.alpha(shadowColor) / 255,
                    Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
            shadowPaint.setStrokeWidth(1f);
            // Corner radius grows with distance (radius - inset), so rings stay concentric with
            // the border; even with radius 0 the rings get rounded corners.
            canvas.drawRoundRect(rect, radius - inset, radius - inset, shadowPaint);
        }
        rect.set(viewBounds);
        // A stroke is centred on its path, so growing the rectangle by half the width puts the
        // whole border outside the view's bounds.
        rect.inset(-borderWidth / 2, -borderWidth / 2);
        // The radius grows by the same half width to stay concentric with the view's corners.
        canvas.drawRoundRect(rect, radius + borderWidth / 2, radius + borderWidth / 2, borderPaint);
    }

    /**
     * Called on every focus change in the border's window; returns the effect for the newly
     * focused view, or null to leave the border where it is.
     */
    public interface FocusListener {
        FocusResult onFocusChanged(View oldFocus, View newFocus);
    }

    /**
     * What the border does to the focused view: its scale, and the border's corner radius in px.
     */
    public static class FocusResult {
        /**
         * Package-private and final, so AbsFocusBorder reads the values directly and an effect
         * never changes after creation; a scale of 1 means normal size.
         */
        final float scaleX;
        final float scaleY;
        final float roundRadius;

        FocusResult(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    public static final class FocusEffects {

        private FocusEffects() {
        }

        public static FocusResult scale(float scaleX, float scaleY) {
            // Square corners: a radius of 0.
            return new FocusResult(scaleX, scaleY, 0f);
        }

        /**
         * roundRadius is the border's corner radius in px (half the height gives a pill).
         */
        public static FocusResult scale(float scaleX, float scaleY, float roundRadius) {
            return new FocusResult(scaleX, scaleY, roundRadius);
        }
    }

    public static class FocusBuilder {
        /**
         * Defaults: a white 1.5 dip border and a white 4.5 dip shadow.
         */
        private int borderColor = Color.WHITE;
        private int borderUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float borderWidth = 1.5f;
        private int shadowColor = Color.WHITE;
        private int shadowUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float shadowWidth = 4.5f;

        /**
         * Starts a colour border (the only kind there is).
         */
        public FocusBuilder asColorBorder() {
            return this;
        }

        public FocusBuilder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /**
         * unit is a TypedValue.COMPLEX_UNIT_* constant (1 = dip).
         */
        public FocusBuilder borderWidth(int unit, float width) {
            borderUnit = unit;
            // The width is only stored; it is converted to pixels when FocusHelper is constructed.
            borderWidth = width;
            return this;
        }

        public FocusBuilder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public FocusBuilder shadowWidth(int unit, float width) {
            shadowUnit = unit;
            shadowWidth = width;
            return this;
        }

        /**
         * The border follows focus over the whole content of the activity.
         */
        public FocusHelper build(Activity activity) {
            // The content frame holds the activity's layout, so the border follows focus inside it
            // and draws over it, but not over window decor outside it.
            return build((ViewGroup) activity.findViewById(android.R.id.content));
        }

        /**
         * The border follows focus inside root (drawn over root's children).
         */
        public FocusHelper build(ViewGroup root) {
            // Building attaches the overlay and focus listeners to root immediately; each call
            // adds another border.
            return new FocusHelper(root, this);
        }
    }
}
