/*
 * Identifies a channel by a top id and a sub id, and the one-argument constructor uses the same id
 * for both.
 */
package com.yy.yylivekit.model;

public class Channel {
    public final long sub;
    public final long top;

    public Channel(long sid) {
        this.sub = sid;
        this.top = sid;
    }

    public Channel(long cid, long sid) {
        this.top = cid;
        this.sub = sid;
    }

    @Override
    public String toString() {
        // Channel(5) prints Channel{cid=5}, while Channel(1, 2) prints Channel{top=1, sub=2}.
        if (top == sub) {
            return "Channel{" +
                    "cid=" + top +
                    '}';
        }
        return "Channel{" +
                "top=" + top +
                ", sub=" + sub +
                '}';
    }
}
