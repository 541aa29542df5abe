/*
 * Two encode types, each paired with an int code that getType returns.
 */
package com.yy.yylivekit.model;

public enum VideoEncodeType {
    H264(200),
    H265(220);

    private final int type;

    VideoEncodeType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
