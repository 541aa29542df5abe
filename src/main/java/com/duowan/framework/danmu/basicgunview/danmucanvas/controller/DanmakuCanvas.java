/*
 * Gives the touch handler a read-only view of a danmaku canvas: the items currently on screen, the
 * GunPowerListener for clicks, and an optional listener for clicks on a single danmaku or on
 * several.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.controller;

import com.duowan.framework.danmu.basicgunview.callback.GunPowerListener;
import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuList;

/**
 * What DanmakuTouchHandler reads from the canvas it serves: the items on screen and the click
 * listeners.
 */
public interface DanmakuCanvas {

    DanmakuList getCurrentVisibleDanmakus();

    GunPowerListener getIDanmakuClickListener();

    OnDanmakuClickListener getOnDanmakuClickListener();

    interface OnDanmakuClickListener {
        void onDanmakuClick(BaseDanmaku danmaku);

        void onDanmakuListClick(DanmakuList danmakus);
    }
}
