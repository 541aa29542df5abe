/*
 * Placeholder item that is never shown: the constructor ignores its text, layout and setLeft do
 * nothing, and every bound and the track index are 0.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmakuVisitor;

public class EmptyDanmaku extends BaseDanmaku {

    public EmptyDanmaku(CharSequence text) {
        super();
    }

    /**
     * Skips the token check, so the item stays hidden even after setVisibility(true).
     */
    @Override
    public boolean isShown() {
        return false;
    }

    @Override
    public void layout(DanmakuVisitor block, float bottomMargin, float top,
            float rightEdge, float bottomEdge) {
    }

    @Override
    public float getLeft() {
        return 0;
    }

    @Override
    public float getRight() {
        return 0;
    }

    @Override
    public void setLeft(float left) {
    }


    @Override
    public float getBottom() {
        return 0;
    }

    @Override
    public float getTop() {
        return 0;
    }

    public int getTrackIndex() {
        return 0;
    }
}
