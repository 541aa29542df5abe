/*
 * Single long value that is set to the track width on each resize; reading it gives the entry x.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.render.timer;

/**
 * Track clock of the canvas danmaku view, counted in pixels along the track: its reading is the x
 * at which items enter, so reading minus an item's left is how far that item has travelled.
 */
public class DanmuClock {
    /**
     * Volatile so that a write made in updateTrack on the main thread is seen by readers on other
     * threads without locking.
     */
    private volatile long time;

    public void update(long time) {
        this.time = time;
    }

    public long currentTime() {
        return time;
    }
}
