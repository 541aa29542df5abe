/*
 * Holds two long values, first and second, set once in the constructor; no ordering between them
 * is enforced.
 */
package com.duowan.datacore.sdkwrapper.common.event;

public class LongPair {
    private final long first;
    private final long second;

    public LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }
}
