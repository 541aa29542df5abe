/*
 * Minimal list of danmakus: add, an emptiness check, the first item and an iterator.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.collection;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;

/**
 * A list of danmakus, read through its own iterator.
 */
public interface DanmakuList {

    boolean add(BaseDanmaku danmaku);

    boolean isEmpty();

    BaseDanmaku getFirst();

    DanmakuIterator iterator();
}
