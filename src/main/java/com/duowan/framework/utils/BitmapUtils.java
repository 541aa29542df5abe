/*
 * Turns a bitmap into a round avatar through CircleCropTransformation, using Glide's bitmap pool.
 */
package com.duowan.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.duowan.framework.bitmap.CircleCropTransformation;

/**
 * 图片处理。
 */
public class BitmapUtils {

    /**
     * 头像样式: 取居中的正方形裁成圆形(CircleCropTransformation), 圆外透明。
     */
    public static Bitmap transformBitmap(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The source is wrapped in a pool-backed BitmapResource, and its own width and height are
        // the target size. get unwraps the resulting Bitmap.
        return new CircleCropTransformation(context)
                .transform(BitmapResource.obtain(source, Glide.get(context).getBitmapPool()),
                        source.getWidth(), source.getHeight())
                .get();
    }
}
