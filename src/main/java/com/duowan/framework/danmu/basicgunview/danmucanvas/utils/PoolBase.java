/*
 * Holds the entry list and request counters shared by bitmap pools, and releases entries by
 * clearing their inUse flag.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.utils;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BitmapEntry;

import java.util.ArrayList;

// 池基类实现位图池功能
public class PoolBase {

    // 存储池中所有位图条目
    ArrayList<BitmapEntry> items;
    // 记录获取次数
    protected int usedCount = 0;
    // 记录总请求次数
    protected int obtainCount = 0;
    // 将指定索引的位图标记为空闲状态
    public void markFree(int poolIndex) {
        if (items != null) {
            // An out-of-range index is ignored, including the -1 that marks unpooled bitmaps.
            if (poolIndex >= 0 && poolIndex < items.size()) {
                BitmapEntry item = null;
                synchronized (this) {
                    item = items.get(poolIndex);
                    if (item != null) {
                        item.inUse = false;
                    }
                }
            }
        }
    }

    // 将所有位图标记为空闲状态
    public void markAllFree() {
        // Unlike markFree, this loop does not lock on the pool.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BitmapEntry item = items.get(i);
                if (item != null) {
                    item.inUse = false;
                }
            }
        }
    }
}
