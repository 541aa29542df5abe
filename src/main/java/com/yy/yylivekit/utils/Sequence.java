/*
 * Hands out process-wide increasing ids starting at 1; getAndAdd gives each call a distinct value,
 * even across threads.
 */
package com.yy.yylivekit.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private static AtomicLong value = new AtomicLong(1);

    public static long next() {
        return value.getAndAdd(1);
    }
}
