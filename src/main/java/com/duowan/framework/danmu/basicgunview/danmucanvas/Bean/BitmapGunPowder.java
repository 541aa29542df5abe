/*
 * Renders an item's Spannable text into a bitmap by laying out a TextView off-screen at 28 dp
 * height and drawing it onto a canvas. The text can sit over a rounded bubble filled with
 * backgroundColor, and the view can carry a drawable background. renderBitmap drives the work: it
 * prepares the view, calls applyBackground, then either allocates a new bitmap through
 * drawBubbleBitmap or fills one from BitmapCachePool through drawBubblePooled, copying the pooled
 * width and y offset back onto the item. The inherited buildBitmap does nothing here, so text,
 * textSize and useBackground must be set before renderBitmap.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.duowan.framework.R;
import com.duowan.framework.danmu.dispatch.ScreenAdapter;
import com.duowan.framework.danmu.basicgunview.callback.GunNewPower;
import com.duowan.framework.danmu.basicgunview.danmucanvas.utils.BitmapCachePool;
import com.duowan.yytvbase.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import tv.yy.com.ylog.i;

public class BitmapGunPowder extends GunNewPower {
    private static MyStrokeTextView sharedTextView;
    public boolean pinned;
    public boolean expired;
    public boolean useBackground = false;
    public int index;
    /**
     * Held weakly, so renderBitmap returns without drawing once the context has been collected.
     */
    WeakReference<Context> contextRef;
    /**
     * May come from the caller; renderBitmap overwrites its text, gravity, padding and background
     * on every call.
     */
    private TextView textView;
    private WeakReference<Drawable> cachedBackground = null;
    /**
     * These three are converted once, when the class loads, through ScreenAdapter;
     * drawBubbleBitmap recomputes its own values from the view's context instead.
     */
    private static int padding = ScreenAdapter.getInstance().dp2px(8);
    private static int height2 = ScreenAdapter.getInstance().dp2px(19);
    private static int bubbleBottom = ScreenAdapter.getInstance().dp2px(27);


    /**
     * The content set by the super constructor is replaced straight away by the argument.
     */
    public BitmapGunPowder(int _index, int backgroudColor, String content , Context context, TextView _textView) {
        super(123L, "123", false);

        super.content = content;
        this.contextRef = new WeakReference<>(context);
        backgroundColor = backgroudColor;
        index = _index;
        textView = _textView;
    }

    // The bitmap is produced by renderBitmap(boolean) instead.
    @Override
    public void buildBitmap(Context context) {
    }

    /**
     * Returns with nothing changed when the context is gone or text is null. Anything thrown is
     * logged and swallowed, leaving the previous bitmap, width and yOffset in place.
     */
    public void renderBitmap(boolean disableCache) {

        Context context = contextRef.get();
        if (context == null || text == null) {
            return;
        }
                try {
                    if (textView == null) {
                        // The view is created lazily and kept on the item; its second and third
                        // arguments become the text colour and the strokeWidth field, here
                        // textSize.
                        textView = new MyStrokeTextView(context, Color.BLACK, textSize);
                    }
                    textView.setText(text);
                    // The later CENTER_VERTICAL call replaces BOTTOM, so the text ends up
                    // vertically centred.
                    textView.setGravity(Gravity.BOTTOM);
                    textView.setSingleLine(true);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    applyBackground(context, textView, useBackground);
                    // The uncached path leaves width and yOffset untouched, while the pooled path
                    // copies both from the pool entry; a newly created entry carries yOffset -1.
                    if(disableCache) {
                        bitmap = drawBubbleBitmap(textView, backgroundColor);
                    } else {
                        PooledBitmap pooledBitmap = null;
                        pooledBitmap = drawBubblePooled(textView, backgroundColor);
                        bitmap = (Bitmap) pooledBitmap.bitmap;
                        yOffset = pooledBitmap.yOffset;
                        width = pooledBitmap.width;

                    }
                } catch (Throwable e){
                    i.kw("danmuutil", e.getMessage());
                }
    }

    /**
     * TextView that outlines its text by drawing it twice per frame: first a thickened pass, then
     * a normal pass on top.
     */
    public class MyStrokeTextView extends AppCompatTextView{

        public int strokeWidth;
        public int textColor;
        /**
         * Field initializers run after super(context), so this is the view's own paint, and
         * changes to it carry over into every later draw.
         */
        TextPaint strokePaint = getPaint();
        private boolean strokeEnabled = true;
        public MyStrokeTextView(Context context,int _textColor, int _strokeWidth){
            super(context);
            strokeWidth = _strokeWidth;
            textColor = _textColor;
        }
        @Override
        protected void onDraw(Canvas canvas) {
            // First pass: a stroke width of one density unit with FILL_AND_STROKE and no shadow
            // widens each glyph; at density 3 the stroke is 3 px.
            if(strokeEnabled){
                // 设置边框宽度
                strokePaint.setStrokeWidth(super.getContext().getResources().getDisplayMetrics().density);
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                strokePaint.setShadowLayer(0,0,0, Color.TRANSPARENT);
                super.onDraw(canvas);//onDraw：绘制TextView内的文字
                // 设置边框宽度
                strokePaint.setStrokeWidth(0);
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

                this.setShadowLayer(super.getContext().getResources().getDisplayMetrics().density + 1, super.getContext().getResources().getDisplayMetrics().density, 1, Color.BLACK);
            }
            super.onDraw(canvas);//onDraw：绘制TextView内的文字
        }
        //通过反射设置文字颜色
        private void setTextColorUseReflection(int color){
            Field textColorField;
            try {
                textColorField = TextView.class.getDeclaredField("mCurTextColor");
                textColorField.setAccessible(true);
                textColorField.set(this, color);
                textColorField.setAccessible(false);
            } catch (IllegalArgumentException | NoSuchFieldException | IllegalAccessException e) {
            }
            strokePaint.setColor(color);
        }
    }

    /**
     * Resets padding and background first because the same TextView may still hold state from a
     * previous item. Only when the flag is true does it add 10 dp horizontal and 2 dp vertical
     * padding plus the message background drawable.
     */
    private void applyBackground(final Context context, final TextView textView, boolean webp) {
        if (context == null || textView == null)
            return;

        textView.setPadding(0, 0, 0, 0);
        // setBackground needs API 16; older releases fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(null);
        } else {
            textView.setBackgroundDrawable(null);
        }
        if (webp) {
            int paddingLeft = (int) DensityUtil.dpToPx(context, 10f);
            int paddingTop = (int) DensityUtil.dpToPx(context, 2f);
            int paddingRight = (int) DensityUtil.dpToPx(context, 10f);
            int paddingBottom = (int) DensityUtil.dpToPx(context, 2f);
            textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            Drawable bgDrawable;
            // The drawable is cached per item through a weak reference and reloaded from resources
            // after it has been collected.
            if(cachedBackground != null && cachedBackground.get() != null) {
                bgDrawable = cachedBackground.get();
            } else {
                bgDrawable = ContextCompat.getDrawable(context, R.drawable.public_chat_gift_message_bg);
                cachedBackground = new WeakReference<>(bgDrawable);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(bgDrawable);
            } else {
                textView.setBackgroundDrawable(bgDrawable);
            }
        }
    }

    /**
     * Draws the same way as drawBubbleBitmap, but the target comes from BitmapCachePool, looked up
     * by width2 and cleared before reuse. A miss allocates a new bitmap of the measured height and
     * wraps it in a new entry.
     */
    private PooledBitmap drawBubblePooled(TextView textView, int bgColor) {
        int width, height;
        // A width spec of 0 equals UNSPECIFIED, so the view takes its natural text width, while
        // the height is forced to exactly 28 dp.
        textView.measure(0, View.MeasureSpec.makeMeasureSpec((int) DensityUtil.dpToPx(textView.getContext(), 28f), View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, textView.getMeasuredWidth(),
                textView.getMeasuredHeight());
        width = textView.getWidth();
        height =  textView.getHeight();
        // Leaves room for padding on both sides: at density 2, 100 px of text gives 100 + 16 * 2 =
        // 132 px.
        int width2 = width + padding * 2;
        PooledBitmap pooledBitmap;//static用来复用bitmap
        pooledBitmap = (PooledBitmap) BitmapCachePool.getInstance().acquire(width2);

        Bitmap bitmap = null;
        if (pooledBitmap != null) {
            bitmap = (Bitmap) pooledBitmap.bitmap;
            // A reused bitmap still holds the previous item's pixels, so it is cleared to
            // transparent first.
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            bitmap = Bitmap.createBitmap(width2, height, Bitmap.Config.ARGB_8888);
            pooledBitmap = new PooledBitmap(bitmap);
        }
        pooledBitmap.width = width2;
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // With white the bubble is skipped: no pill is drawn, and the text lands at the origin
        // without side padding.
        if (bgColor != Color.WHITE) {
            RectF rectF = new RectF();
            Rect dstRect = new Rect();
            // The pill is height2 tall and pushed down so its bottom sits at bubbleBottom. At
            // density 2 the offset is 54 - 38 = 16 px, and a radius of 19 px gives fully rounded
            // ends.
            float offset = bubbleBottom - height2;
            canvas.translate(0f, offset);
            float radius = height2 / 2.0f;
            rectF.set(0f, 0f, width2, height2);
            dstRect.set(0, 0, width2, height2);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(bgColor);

            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            updateShader(shader, bitmap.getWidth(), bitmap.getHeight(), dstRect);

            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setShader(shader);

            canvas.save();
            // Undoes the vertical offset, lifts the text 2 px more and shifts it right by padding
            // so it sits inside the pill; at density 2 the text starts at (16, -2).
            canvas.translate(padding, -offset - 2);
        }
        textView.draw(canvas);
        return pooledBitmap;
    }

    /**
     * Always allocates a new bitmap, with the height fixed at 28 dp rather than taken from the
     * measured view; padding and bubble sizes come from the view's context.
     */
    private Bitmap drawBubbleBitmap(TextView textView, int bgColor) {
        int width, height;
        textView.measure(0, View.MeasureSpec.makeMeasureSpec((int) DensityUtil.dpToPx(textView.getContext(), 28f), View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, textView.getMeasuredWidth(),
                textView.getMeasuredHeight());
        int padding = (int) DensityUtil.dpToPx(textView.getContext(), 8f);
        int height2 = (int) DensityUtil.dpToPx(textView.getContext(), 19f);
        width = textView.getMeasuredWidth();
        height =  (int) DensityUtil.dpToPx(textView.getContext(), 28f);
        int width2 = width + padding * 2;
        Bitmap bitmap = Bitmap.createBitmap(width2, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        if (bgColor != Color.WHITE) {
            RectF rectF = new RectF();
            Rect dstRect = new Rect();
            float offset = DensityUtil.dpToPx(textView.getContext(), 27f) - height2;
            canvas.translate(0f, offset);
            float radius = height2 / 2.0f;
            rectF.set(0f, 0f, width2, height2);
            dstRect.set(0, 0, width2, height2);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(bgColor);

            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            updateShader(shader, bitmap.getWidth(), bitmap.getHeight(), dstRect);

            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setShader(shader);

            canvas.save();
            canvas.translate(padding, -offset - 2);
        }
        textView.draw(canvas);

        return bitmap;
    }

}
