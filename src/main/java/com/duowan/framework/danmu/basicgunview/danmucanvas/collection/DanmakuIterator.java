/*
 * Forward-only cursor over a DanmakuList: call hasNext before each next.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.collection;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;

public interface DanmakuIterator {

    boolean hasNext();

    BaseDanmaku next();
}
