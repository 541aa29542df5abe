/*
 * Holds a type code, an extra string and a SparseArray of byte-array payloads keyed by int, all
 * fixed at construction.
 */
package com.duowan.datacore.sdkwrapper.common.event;

import android.util.SparseArray;

public class RawPacket {
    /**
     * Named type values; the constructor accepts any int and does not check it against them.
     */
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_5 = 5;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_54 = 54;
    public static final int TYPE_56 = 56;

    private final int type;

    private final String extra;

    private final SparseArray<byte[]> payloads;

    public RawPacket(final int type, final String extra, final SparseArray<byte[]> payloads) {
        this.type = type;
        this.extra = extra;
        // The SparseArray is kept by reference, so later changes by the caller show through
        // getPayloads.
        this.payloads = payloads;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public SparseArray<byte[]> getPayloads() {
        return payloads;
    }
}
