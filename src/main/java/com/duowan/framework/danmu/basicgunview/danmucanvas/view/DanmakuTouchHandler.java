/*
 * Finds which danmakus on the canvas lie under a touch and reports each of them to the canvas's
 * click listener. On ACTION_DOWN, handleTouchEvent asks findDanmakusAt for every visible danmaku
 * whose left/top/right/bottom box holds the point. It then calls onPowerReceived once for each
 * hit, passing its start time and content. One RectF is reused for all hit tests, and the event is
 * never reported as consumed.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.view;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuIterator;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.impl.FixedDanmakuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.controller.DanmakuCanvas;

public class DanmakuTouchHandler {
    private RectF hitRect;
    private DanmakuCanvas canvas;

    private DanmakuTouchHandler(DanmakuCanvas cus) {
        this.canvas = cus;
        hitRect = new RectF();
    }

    public synchronized static DanmakuTouchHandler create(DanmakuCanvas cus) {
        return new DanmakuTouchHandler(cus);
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // notify the click listener for every danmaku under the touch point
                final DanmakuList ds = findDanmakusAt(ev.getX(), ev.getY());
                if (ds != null && !ds.isEmpty()) {
                    DanmakuIterator it = ds.iterator();
                    while (it.hasNext()) {
                        BaseDanmaku d = it.next();
                        if (d != null && canvas.getIDanmakuClickListener() != null) {
                            canvas.getIDanmakuClickListener().onPowerReceived(d.startTime, d.content);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Always false, even after listeners have fired, so the caller sees the event as not
        // consumed.
        return false;
    }

    private void dispatchDanmakuClick(BaseDanmaku first) {
        if (canvas.getOnDanmakuClickListener() != null)
            canvas.getOnDanmakuClickListener().onDanmakuClick(first);
    }

    private void dispatchDanmakuListClick(DanmakuList danmakus) {
        if (canvas.getOnDanmakuClickListener() != null)
            canvas.getOnDanmakuClickListener().onDanmakuListClick(danmakus);
    }

    private DanmakuList findDanmakusAt(float x, float y) {
        // Collects every hit, not only the topmost one. When nothing is visible or nothing
        // matches, the result is an empty list, never null.
        final DanmakuList result = new FixedDanmakuList(4);
        // Overwritten by set() for each candidate, so the reset only matters when the visible list
        // is empty.
        hitRect.setEmpty();
        final DanmakuList danmakus = canvas.getCurrentVisibleDanmakus();
        if (danmakus != null && !danmakus.isEmpty()) {
            DanmakuIterator it = danmakus.iterator();
            while (it.hasNext()) {
                BaseDanmaku d = it.next();
                if (d != null) {
                    // RectF.contains counts left and top as inside and right and bottom as
                    // outside, and is false for an empty box. For a box 10,20,110,50, the point
                    // (10,20) hits but (110,20) does not.
                    hitRect.set(d.getLeft(), d.getTop(), d.getRight(), d.getBottom());
                    if (hitRect.contains(x, y)) {
                        result.add(d);
                    }
                }
            }
        }
        return result;
    }

    private BaseDanmaku getFirstDanmaku(DanmakuList ds) {
        // Returns null for an empty list rather than calling getFirst on it.
        return ds.isEmpty() ? null : ds.getFirst();
    }
}
