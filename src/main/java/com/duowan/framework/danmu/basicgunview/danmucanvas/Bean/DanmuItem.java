/*
 * Scrolling item of the canvas view. It is built from a GunNewPower with a line top, a line height
 * and a crossing time. enter places it at the track's entry edge. Each frame, update moves it by
 * the share of the crossing that the frame's delta covers, and draw blits its bitmap with the
 * paint it is given. isFinished reports it once it has left the track on the left.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.duowan.framework.danmu.basicgunview.callback.GunNewPower;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DrawContext;
import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmuState;
import com.duowan.framework.danmu.basicgunview.danmucanvas.renderer.Renderer;

/**
 * One danmaku on the canvas view: the bitmap of a GunNewPower scrolling right to left along its
 * line, crossing the whole track (track width plus its own width) in {@code duration} ms.
 */
public class DanmuItem extends ScrollDanmaku {

    /**
     * Index in BitmapPool, or -1 when the bitmap is the item's own.
     */
    public int poolIndex = -1;
    /**
     * Sized to the bitmap in the constructor; getClip hands out this same instance on every call.
     */
    private final Renderer.ClipRect clip = new Renderer.ClipRect();
    private final Paint paint;
    private final float lineTop;
    private final float lineHeight;
    private boolean rendered;

    /**
     * The bitmap must be non-null, because its width and height are read here; addDanMu drops
     * powers without one before building an item. The bitmap's size becomes the paint size and the
     * clip size.
     */
    public DanmuItem(GunNewPower power, DanmuState state, Paint paint, float lineTop, float lineHeight, long duration) {
        this.state = state;
        this.paint = paint;
        this.lineTop = lineTop;
        this.lineHeight = lineHeight;
        this.duration = duration;
        startTime = power.timestamp;
        content = power.content;
        bitmap = power.bitmap;
        paintWidth = bitmap.getWidth();
        paintHeight = bitmap.getHeight();
        clip.setSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Puts the item at the track's entry edge of its line and shows it.
     */
    public void enter(DrawContext context) {
        layout(context, 0, lineTop, 0, lineHeight);
    }

    public Renderer.ClipRect getClip() {
        return clip;
    }

    public Paint getPaint(Canvas canvas) {
        return paint;
    }

    /**
     * Draws only while the item is shown, its bitmap is neither null nor recycled (canUpdate), and
     * its left edge is still before the track's right edge. It ignores the clip argument and uses
     * the canvas of the current frame.
     */
    public void draw(DrawContext context, Renderer.ClipRect clip, Paint paint, float width, float height) {
        if (isShown() && canUpdate() && getLeft() < width) {
            context.getCanvas().drawBitmap(bitmap, getLeft(), getTop(), paint);
            rendered = true;
        }
    }

    /**
     * Moves the item left by the distance it covers in the frame's time.
     */
    public void update(DrawContext context) {
        // The full path is track width plus bitmap width, spread over duration ms, and a frame
        // covers delta of those ms. For example, width 1000, bitmap 200, delta 20 and duration
        // 4000 give 1200 * 20 / 4000 = 6 px. Math.max keeps a zero duration from dividing by zero.
        float step = (context.getWidth() + paintWidth) * context.getDeltaTime() / Math.max(duration, 1);
        layout(context, 0, lineTop, step, lineHeight);
        // Stamps the tick of the frame being drawn; DanmuViewCanvas increments currentTick only
        // after the renderer returns.
        lastTick = state.currentTick;
    }

    public boolean isFinished() {
        // Needs both conditions, so an item that has not been shown yet never counts as finished.
        return isShown() && isOutOfBoundsLeft();
    }

    /**
     * Nothing is drawn once the bitmap has been recycled elsewhere, for example after it went back
     * to a pool.
     */
    public boolean canUpdate() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }
}
