/*
 * Fixed-capacity DanmakuList backed by an array that fills from index 0. Items are only ever
 * appended, never removed. The iterator reads the live size, so items added after it was created
 * are still visited.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.collection.impl;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuIterator;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuList;

/**
 * Holds at most {@code capacity} danmakus; add returns false once it is full.
 */
public class FixedDanmakuList implements DanmakuList {
    /**
     * Length is the capacity. Slots from size onward are null.
     */
    private final BaseDanmaku[] items;
    private int size;

    /**
     * A capacity of 0 gives a list on which add always returns false.
     */
    public FixedDanmakuList(int capacity) {
        items = new BaseDanmaku[capacity];
    }

    @Override
    public boolean add(BaseDanmaku danmaku) {
        if (size >= items.length) {
            return false;
        }
        // Post-increment stores the item at the old size, then grows size. For example, size 2
        // writes items[2] and leaves size 3.
        items[size++] = danmaku;
        return true;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public BaseDanmaku getFirst() {
        // Returns the earliest added item, or null rather than throwing when the list is empty.
        return size == 0 ? null : items[0];
    }

    @Override
    public DanmakuIterator iterator() {
        return new DanmakuIterator() {
            private int next;

            @Override
            public boolean hasNext() {
                // Compares against the current size, not a copy taken when the iterator was
                // created.
                return next < size;
            }

            @Override
            public BaseDanmaku next() {
                return items[next++];
            }
        };
    }
}
