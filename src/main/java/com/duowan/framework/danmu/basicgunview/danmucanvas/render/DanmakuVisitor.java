/*
 * Drawing target that danmaku code talks to without knowing about the canvas; DrawContext
 * implements it.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.render;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;

/**
 * The surface danmakus are laid out on and drawn to. getWidth is the track width new items enter
 * from.
 */
public interface DanmakuVisitor {

    /**
     * Draws the item; returns 1 when something was drawn, 0 otherwise.
     */
    int visit(BaseDanmaku danmaku);

    /**
     * Draws the item when it is shown, or always when showAll is set.
     */
    void visitFlagged(BaseDanmaku danmaku, boolean showAll);

    int getWidth();
}
