/*
 * Abstract base for a positioned, timed item that a DanmakuVisitor visits; subclasses supply
 * geometry through the left, right, top and bottom accessors. Visibility counts only while the
 * item's token equals the shared DanmuState's visibilityVersion, so advancing that version hides
 * every item at once without touching each one. state must be assigned before acceptFlagged,
 * isShown or setVisibility are called.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

import android.graphics.Bitmap;

import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmakuVisitor;
import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmuState;

public abstract class BaseDanmaku {
    public static final String LINE_BREAK = "/n";
    public static final int INVISIBLE = 0,
            VISIBLE = 1;
    public DanmuState state = null;
    public long startTime;
    public long duration;
    public int index;
    public int yPosition = 0;
    public String content = "";
    public int lineIndex = -1;
    public int padding = 0;
    public int visibility;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int lastTick = 0;
    /**
     * Copy of state.visibilityVersion taken when the item was last made visible.
     */
    private int visibilityToken = 0;
    public Bitmap bitmap;

    public int accept(DanmakuVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * lastTick is stamped after the visit, so it holds the tick during which the visitor last
     * reached this item.
     */
    public void acceptFlagged(DanmakuVisitor visitor, boolean showAll) {
        visitor.visitFlagged(this, showAll);
        lastTick = state.currentTick;
    }

    public abstract void layout(DanmakuVisitor block, float bottomMargin, float top, float rightEdge, float bottomEdge);

    public abstract float getLeft();

    public abstract float getRight();

    public abstract void setLeft(float left);

    public abstract float getBottom();

    public abstract float getTop();

    public boolean isShown() {
        return visibility == VISIBLE
                && visibilityToken == state.visibilityVersion;
    }

    /**
     * True once the right edge has passed x = 0. With paintWidth 100, left -120 is out but left
     * -80 is not.
     */
    public boolean isOutOfBoundsLeft() {
        return getLeft() < 0 && Math.abs(getLeft()) > paintWidth;
    }

    /**
     * Also true while paintWidth still holds its initial -1, that is, before the item has been
     * measured.
     */
    public boolean isOutOfScreen() {
        return paintWidth < 0 || (getLeft() < 0
                && Math.abs(getLeft()) > paintWidth);
    }

    /**
     * Hiding leaves the token alone, since isShown already fails once visibility is INVISIBLE.
     */
    public void setVisibility(boolean toggle) {
        if (toggle) {
            visibilityToken = state.visibilityVersion;
            visibility = VISIBLE;
        } else {
            visibility = INVISIBLE;
        }
    }

    public void setYPosition(int i) {
        yPosition = i;
    }
    /**
     * Linear in the track: yPosition 2 with bottom 1.5 gives 2 * 1.5 * 26 = 78.
     */
    public float computeYOffset(float bottom) {
        return yPosition * bottom * 26;
    }

    @Override
    public String toString() {
        return "BaseDanmaku:{" + "content=" + content + ", yPosition=" + yPosition + ", padding=" + padding
                + ", paintWidth=" + paintWidth + ", paintHeight=" + paintHeight + ", index=" + index + ", visibility=" + visibility + "}";
    }
}
