/*
 * Per-frame drawing state shared by the canvas view and its items. DanmuViewCanvas calls setSize
 * whenever the track changes and setFrame before each render. Items read the width and the delta
 * to compute their step. As a DanmakuVisitor, it blits an item's bitmap with the view's shared
 * paint.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmakuVisitor;

/**
 * What one frame draws with: the canvas, the track size and the time since the last frame.
 */
public class DrawContext implements DanmakuVisitor {
    /**
     * Null until the first setFrame; visit draws nothing until then.
     */
    private Canvas canvas;
    private int width;
    private int height;
    private long deltaTime;
    /**
     * The view's own paint, so the alpha set by setDanMuAlpha applies to everything drawn through
     * visit.
     */
    private final Paint paint;

    public DrawContext(Paint paint) {
        this.paint = paint;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Called at the start of each onDraw. A delta of 0 (while paused) makes items stay where they
     * are.
     */
    public void setFrame(Canvas canvas, long deltaTime) {
        this.canvas = canvas;
        this.deltaTime = deltaTime;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDeltaTime() {
        return deltaTime;
    }

    @Override
    public int visit(BaseDanmaku danmaku) {
        // Returns 0 before any frame, or when the bitmap is missing or recycled, so a recycled
        // bitmap is never passed to the canvas.
        if (canvas == null || danmaku.bitmap == null || danmaku.bitmap.isRecycled()) {
            return 0;
        }
        canvas.drawBitmap(danmaku.bitmap, danmaku.getLeft(), danmaku.getTop(), paint);
        return 1;
    }

    @Override
    public void visitFlagged(BaseDanmaku danmaku, boolean showAll) {
        // showAll forces drawing of items that are not shown; otherwise only shown items reach
        // visit.
        if (showAll || danmaku.isShown()) {
            visit(danmaku);
        }
    }
}
