/*
 * Plain data holder for one OpenGL danmaku; DanmakuRenderer moves x forward each frame and uploads
 * the bitmap once into textureId.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl.item;

import android.graphics.Bitmap;

/**
 * One danmaku of the OpenGL view. x is the distance travelled from the right edge, so the item's
 * left edge on screen is the view width minus x; y is the top of its line.
 */
public class DanmuItem {
    public long timestamp;
    public String text;
    public String tag;
    public Bitmap bitmap;
    public float x;
    public float y;
    public int width;
    public int height;
    /**
     * GL texture holding the bitmap, -1 until uploaded on the GL thread.
     */
    public int textureId = -1;

    /**
     * Reads the bitmap's size right away, so the bitmap must not be null; the size is kept as the
     * quad size in pixels.
     */
    public DanmuItem(long timestamp, Bitmap bitmap, String text) {
        this.timestamp = timestamp;
        this.bitmap = bitmap;
        this.text = text;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public float getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setY(float y) {
        this.y = y;
    }
}
