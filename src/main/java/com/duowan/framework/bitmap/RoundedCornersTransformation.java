/*
 * Glide bitmap transformation that redraws the source at its own size with rounded corners. The
 * radius is given in dp and turned into pixels once, at construction. The output size Glide asks
 * for is ignored, and the target bitmap comes from the pool when one fits, else it is newly
 * created.
 */
package com.duowan.framework.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 给定圆角弧度的圆角Bitmap组件
 * <p/>
 * 使用圆角组件,请尽量将Imageview的Scaletype设为Center、CenterCrop和CenterInside,否则可能不能填充到容器
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;

    /**
     * 弧度为4dp的圆角组件
     */
    public RoundedCornersTransformation(Context context) {
        this(context, 4);
    }

    /**
     * @param dp 添加圆弧度
     */
    public RoundedCornersTransformation(Context context, int dp) {
        super(context);
        // Uses the system display density, not the passed context's; for example, density 3 with 4
        // dp gives a 12 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform, radius);
    }

    private static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius) {
        if (source == null)
            return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle spans the whole bitmap, so only the corners stay undrawn.
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Appending the rounded radius makes the id differ per radius, for example the class name
        // followed by 12 for 12 px; radii that round to the same integer share an id.
        return getClass().getName() + Math.round(radius);
    }

}
