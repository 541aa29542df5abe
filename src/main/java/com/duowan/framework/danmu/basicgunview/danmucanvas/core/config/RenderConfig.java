/*
 * Width and height of the track for the renderer; both stay 0 until setSize is called, and onDraw
 * treats a width of 0 as not yet sized.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.core.config;

/**
 * Size of the area the renderer draws into.
 */
public class RenderConfig {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
