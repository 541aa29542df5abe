/*
 * Eagerly created singleton that adapts BitmapPool entries for callers.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.utils;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BitmapEntry;
import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.PooledBitmap;

/**
 * Bubble bitmaps for BitmapGunPowder: takes an entry of BitmapPool (whose bitmaps are as tall as
 * the bubble, 27dp) and hands its bitmap out as a PooledBitmap. Null when BitmapPool has none for
 * that width; the caller then draws into a bitmap of its own.
 */
public class BitmapCachePool {

    private static final BitmapCachePool instance = new BitmapCachePool();

    public static BitmapCachePool getInstance() {
        return instance;
    }

    private BitmapCachePool() {
    }

    /**
     * Asks BitmapPool for an entry of this width and casts the result to BitmapEntry. Each hit
     * wraps the entry's bitmap in a new PooledBitmap; a miss returns null.
     */
    public Object acquire(int width) {
        BitmapEntry entry = (BitmapEntry) BitmapPool.getInstance().obtain(width);
        return entry == null ? null : new PooledBitmap(entry.bitmap);
    }
}
