/*
 * Holds one text item's content and layout state and can render it. buildBitmap measures the
 * content with a large text paint, sizes an ARGB bitmap to fit it with side padding, draws the
 * text into it and records the resulting width. updateShader separately fits a bitmap shader to a
 * destination rectangle, using a matrix kept on the instance and reused between calls. Subclasses
 * can replace buildBitmap with their own rendering and still use the shader fitting.
 */
package com.duowan.framework.danmu.basicgunview.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.text.TextDrawUtil;
import com.duowan.yytvbase.utils.DensityUtil;

public class GunNewPower {
    public long timestamp;
    public String content;
    public String prefix = "";
    public int backgroundColor;
    public boolean highlighted = false;
    public int height;
    /**
     * Stays -1 until a bitmap has been built and its width recorded.
     */
    public int width = -1;
    public boolean visible = false;
    public Spannable text;
    public Bitmap bitmap;
    public int yOffset;
    public float textSizeLarge = 16f;
    public float textSizeSmall = 13f;
    public int textSize;
    public String nickName;
    public String pureText;
    /**
     * Only the five-argument constructor sets these; otherwise they stay 0.
     */
    public int fixedWidth, fixedHeight;
    /**
     * Shared by every updateShader call, which resets it to identity before building a new
     * transform.
     */
    private final Matrix shaderMatrix = new Matrix();

    public GunNewPower(long _timestamp, String _content, int _fixedWidth, int _fixedHeight, boolean highlighted) {
        content = _content;
        timestamp = _timestamp;
        fixedWidth = _fixedWidth;
        fixedHeight = _fixedHeight;
        this.highlighted = highlighted;
    }

    public GunNewPower(long _timestamp, String _content, boolean highlighted) {
        content = _content;
        this.highlighted = highlighted;
        timestamp = _timestamp;

    }

    /**
     * Text sizes come from the sp fields, converted through BasicConfig's context. The highlight
     * paints differ from the plain ones only in colour, and all four text paints share one shadow
     * whose radius and x offset grow with screen density.
     */
    public void buildBitmap(Context context) {
        Paint paintSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSmall.setTextSize((float) DensityUtil.sp2px(BasicConfig.getInstance().getContext(), textSizeSmall));
        paintSmall.setColor(Color.WHITE);
        paintSmall.setTextAlign(Paint.Align.LEFT);
        Paint paintLarge = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLarge.setTextSize((float) DensityUtil.sp2px(BasicConfig.getInstance().getContext(), textSizeLarge));
        paintLarge.setColor(Color.WHITE);
        paintLarge.setTextAlign(Paint.Align.LEFT);
        Paint paintLargeRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLargeRed.setTextSize((float) DensityUtil.sp2px(BasicConfig.getInstance().getContext(), textSizeLarge));
        paintLargeRed.setColor(Color.parseColor("#FF8900"));
        paintLargeRed.setTextAlign(Paint.Align.LEFT);
        Paint paintSmallRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSmallRed.setTextSize((float) DensityUtil.sp2px(BasicConfig.getInstance().getContext(), textSizeSmall));
        paintSmallRed.setColor(Color.parseColor("#FF8900"));
        paintSmallRed.setTextAlign(Paint.Align.LEFT);
        Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(Color.parseColor("#99000000"));
        float shadowRaidus = BasicConfig.getInstance().getContext().getResources().getDisplayMetrics().density + 1;
        float shadowDx = BasicConfig.getInstance().getContext().getResources().getDisplayMetrics().density;
        float shadowDy = 1;
        int shadowColor = Color.BLACK;
        paintLargeRed.setShadowLayer(shadowRaidus, shadowDx, shadowDy, shadowColor);
        paintSmallRed.setShadowLayer(shadowRaidus, shadowDx, shadowDy, shadowColor);
        paintLarge.setShadowLayer(shadowRaidus, shadowDx, shadowDy, shadowColor);
        paintSmall.setShadowLayer(shadowRaidus, shadowDx, shadowDy, shadowColor);

        // Ascent is negative, so this puts the baseline below the top. With an ascent of -15 the
        // shift is (int)(7.5 + 15) = 22, or (int)(0.5 + 15) = 15 when highlighted, which moves the
        // text up.
        int baseline_shift = (int) (7.5f - paintLarge.ascent());

        if (highlighted)
            baseline_shift = (int)(0.5f -  paintLarge.ascent());
        int text_width = (int) (paintLarge.measureText(content) + 0.5f);
        int left_padding = DensityUtil.dip2px(BasicConfig.getInstance().getContext(), 8);
        int right_padding = DensityUtil.dip2px(BasicConfig.getInstance().getContext(), 8);
        int height = DensityUtil.dip2px(BasicConfig.getInstance().getContext(), 28);
        int width;
        // Continuing the example with a descent of 4, text_height is (int)(22 + 4 + 4.5) = 30.
        int text_height = (int) (baseline_shift + paintLarge.descent() + 4.5f);
        float icon_width = TextDrawUtil.measureIconWidth(BasicConfig.getInstance().getContext(), content, 0, baseline_shift, text_width, text_height,
                paintLarge, 2);
        // Icon width is added only when TextDrawUtil reports an icon in the content. At density 2,
        // 16 px padding on each side around 100 px of text gives 132, plus the icon width if there
        // is one.
        if (content != null && TextDrawUtil.hasIcon(content, BasicConfig.getInstance().getContext())) {
            width = (int) (left_padding + icon_width + right_padding + text_width);
        } else {
            width = (left_padding + text_width + right_padding);
        }
        // Only the width is written back to the field; the local height shadows the field, which
        // this method leaves unchanged.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.width = width;
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // Saving and restoring confines the left-padding translation to this one draw.
        int state = canvas.save();
        canvas.translate(left_padding, 0);
        // Highlighted items draw with the highlight paint; both branches pass the same geometry.
        if (highlighted)
            TextDrawUtil.drawText(BasicConfig.getInstance().getContext(), canvas, content, 0, baseline_shift, (int) icon_width,
                    text_height, paintLargeRed, 1);
        else
            TextDrawUtil.drawText(BasicConfig.getInstance().getContext(), canvas, content, 0, baseline_shift, (int) icon_width,
                    text_height, paintLarge, 1);
        canvas.restoreToCount(state);
    }

    /**
     * Computes a center-crop fit. The bitmap is scaled by whichever ratio, height or width, makes
     * it cover dstRect fully, the overflowing axis is centred, and the result is shifted 2 px on
     * both axes.
     */
    public void updateShader(BitmapShader shader, int bitmapWidth, int bitmapHeight, Rect dstRect) {
        float dx = 0;
        float dy = 0;
        float scale = 0;

        shaderMatrix.set(null);
        int dstRectHeight = dstRect.height();
        int dstRectWidth = dstRect.width();

        int bmpWidth = bitmapWidth;
        int bmpHeight = bitmapHeight;
        // Cross-multiplying compares aspect ratios without dividing. A 200x50 bitmap into a 100x40
        // rect gives 8000 > 5000, so it scales by height to 0.8 and dx = (100 - 160) * 0.5 = -30.
        if (bmpWidth * dstRectHeight > dstRectWidth * bmpHeight) {
            scale = dstRectHeight / (float) bmpHeight;
            dx = (dstRectWidth - bmpWidth * scale) * 0.5f;
        } else {
            scale = dstRectWidth / (float) bmpWidth;
            dy = (dstRectHeight - bmpHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating toward zero, so dx -30 becomes
        // (int)(-29.5) = -29, then -27 after the 2 px shift.
        shaderMatrix.postTranslate(
                (int) (dx + 0.5f) + 2,
                (int) (dy + 0.5f) + 2);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public String toString() {
        return "GunNewPower:{" + "nickName=" + nickName + ", content=" + content + ", width=" + width + ", height=" + height
                + ", pureText=" + pureText + "}";
    }
}
