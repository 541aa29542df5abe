/*
 * Per-view state shared by every item: the view increments currentTick once per drawn frame, and
 * each item records it as lastTick when it updates.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.render;

/**
 * Shared state of one danmaku view: the frame counter and the visibility version its items
 * compare their token against.
 */
public class DanmuState {
    public int currentTick;
    public int visibilityVersion;
}
