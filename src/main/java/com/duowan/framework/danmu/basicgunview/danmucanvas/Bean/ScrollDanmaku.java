/*
 * Positions a danmaku that scrolls from right to left. Each layout call moves its left edge by a
 * fixed step, starting from the visitor's right edge. It fixes the item's vertical line only on
 * the first layout. The right and bottom bounds come from the stored left and top plus the painted
 * size.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmakuVisitor;

public class ScrollDanmaku extends BaseDanmaku {

    protected static final long MIN_GAP = 40;

    protected static final long BASE_DELAY = 100;

    /**
     * 0表示默认位置，即从边缘出现
     */
    protected float entryPosition = 0;

    /**
     * Stays at -1 until the first layout gives the item a line.
     */
    protected float lineOffset = -1;

    public ScrollDanmaku() {
    }

    public ScrollDanmaku(ScalableDuration duration) {
    }

    @Override
    public void layout(DanmakuVisitor danmakuVisitor, float startXPosition, float startYPosition, float horizontalGapLeft, float horizontalGap) {
        // With the default entryPosition of 0 and a visitor 1080 wide with a step of 5, the first
        // call gives 1075, the next 1070, and so on.
        entryPosition = computeEntryX(danmakuVisitor, horizontalGapLeft);
        if (!isShown()) {
            // Places the top so the bottom lands at startYPosition + horizontalGap. The isShown
            // guard keeps the line fixed after the first layout.
            lineOffset = startYPosition + horizontalGap - paintHeight;
            setVisibility(true);
        }
    }

    protected float computeEntryX(DanmakuVisitor danmakuVisitor, float horizontalGapLeft) {
        return entryPosition == 0 ? danmakuVisitor.getWidth() - horizontalGapLeft : entryPosition - horizontalGapLeft;
    }

    @Override
    public float getLeft() {
        return entryPosition;
    }

    @Override
    public float getTop() {
        return lineOffset;
    }

    @Override
    public void setLeft(float l) {
        entryPosition = l;
    }

    @Override
    public float getRight() {
        return entryPosition + paintWidth;
    }

    @Override
    public float getBottom() {
        return lineOffset + paintHeight;
    }

    @Override
    public void acceptFlagged(DanmakuVisitor danmakuVisitor, boolean measureFlag) {
        super.acceptFlagged(danmakuVisitor, measureFlag);
    }
}
