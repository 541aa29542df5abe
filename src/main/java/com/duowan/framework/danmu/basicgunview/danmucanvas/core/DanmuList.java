/*
 * Ordered store of the DanmuItems that DanmuViewCanvas draws, wrapping an ArrayList.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.core;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.DanmuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Items on screen, in the order they were added. Touched on the main thread only.
 */
public class DanmuList {
    private final List<DanmuItem> items = new ArrayList<>();

    /**
     * Returns the backing list itself, not a copy, so the renderer and callers iterate and change
     * the same list.
     */
    public List<DanmuItem> items() {
        return items;
    }

    public void add(DanmuItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
