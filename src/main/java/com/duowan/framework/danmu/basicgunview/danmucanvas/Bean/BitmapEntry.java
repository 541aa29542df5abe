/*
 * Holds one slot of BitmapPool: the bitmap object, whether the slot is handed out, and the slot's
 * position in the pool.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

/**
 * One bitmap of BitmapPool: the bitmap, whether it is handed out, and its index in the pool.
 */
public class BitmapEntry {
    public Object bitmap;
    public boolean inUse;
    public int index;

    public BitmapEntry(Object bitmap, boolean inUse, int index) {
        this.bitmap = bitmap;
        this.inUse = inUse;
        this.index = index;
    }
}
