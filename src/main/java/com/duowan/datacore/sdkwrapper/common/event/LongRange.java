/*
 * Holds begin and end longs from the constructor; nothing checks that begin is not greater than
 * end.
 */
package com.duowan.datacore.sdkwrapper.common.event;

public class LongRange {
    private final long begin;
    private final long end;

    public LongRange(final long begin, final long end) {
        this.begin = begin;
        this.end = end;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
