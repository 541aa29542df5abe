/*
 * Lazily created singleton that hands out up to nine ARGB_8888 bitmaps, each maxWidth wide and 27
 * dp high, for requests no wider than half the screen width. The first nine fitting requests each
 * create a new entry. After that, obtain scans for an entry whose inUse flag is clear. Entries
 * return through PoolBase.markFree by index, and destroy recycles every bitmap and clears the
 * instance so the next getInstance builds a fresh pool.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.utils;

import android.graphics.Bitmap;

import com.duowan.framework.danmu.dispatch.ScreenAdapter;
import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BitmapEntry;

import java.util.ArrayList;

public class BitmapPool extends PoolBase {

    private static volatile BitmapPool instance;

    public static BitmapPool getInstance() {
        // Double-checked locking; the volatile field makes the unsynchronized check see only a
        // fully constructed pool.
        if (instance == null) {
            synchronized (BitmapPool.class) {
                if ((instance == null)) {
                    instance = new BitmapPool();
                }
            }
        }
        return instance;
    }
    private BitmapPool() {
        items = new ArrayList<BitmapEntry>(MAX_POOL_SIZE);
        bitmapHeight = ScreenAdapter.getInstance().dp2px(27);
        maxWidth = ScreenAdapter.getInstance().getDisplayMetrics().widthPixels / 2;
    }
    private static final int MAX_POOL_SIZE = 9;
    private int maxWidth;
    private int bitmapHeight;

    /**
     * @param width
     * @return a pool entry with a bitmap of maxWidth, or null if width exceeds maxWidth or none is free
     */
    public Object obtain(int width) {
        BitmapEntry item = null;
        obtainCount++;
        // On a 1080-pixel-wide screen maxWidth is 540, so obtain(600) returns null, as does any
        // call after destroy has cleared items.
        if (items != null && width <= maxWidth) {
            if (items.size() < MAX_POOL_SIZE) {
                // The entry's index equals its position in items, which is what markFree later
                // uses to find it.
                item = createEntry(maxWidth, true, items.size());
                items.add(item);
                usedCount++;
            } else {
                // Gives null when all nine entries are in use.
                item = (BitmapEntry) takeFree();
            }
        }
        return item;
    }

    private Object takeFree() {
        BitmapEntry item = null;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                synchronized (this) {
                    if (!item.inUse) {
                        usedCount++;
                        item.inUse = true;
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private BitmapEntry createEntry(int width, boolean inUse, int index) {
        Bitmap bitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
        return new BitmapEntry(bitmap, inUse, index);
    }

    public void destroy() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BitmapEntry entry = (BitmapEntry) items.get(i);
                ((Bitmap) entry.bitmap).recycle();
                entry.bitmap = null;
            }
            items.clear();
        }
        items = null;
        instance = null;
    }
}
