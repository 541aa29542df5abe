/*
 * Pool entry pairing a bitmap object with its width, a y offset and a flag.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

public class PooledBitmap {
    public Object bitmap = null;
    public boolean flag = false;
    public int width;
    public int yOffset;

    public PooledBitmap(Object object) {
        bitmap = object;
        // Entries built from just a bitmap report yOffset -1.
        yOffset = -1;
    }

    public PooledBitmap(Object object, boolean flag, int y) {
        bitmap = object;
        this.flag = flag;
        yOffset = y;
    }
}
