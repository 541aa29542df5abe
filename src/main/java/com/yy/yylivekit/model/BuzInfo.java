/*
 * Carries a lianmaiType value and a seat number as final ints, with a toString that lists both.
 */
package com.yy.yylivekit.model;

/**
 * 业务信息
 */
public class BuzInfo {

    public final int lianmaiType;
    public final int seat;


    public BuzInfo(int lianmaiType, int seat) {
        this.lianmaiType = lianmaiType;
        this.seat = seat;
    }

    @Override
    public String toString() {
        return "BuzInfo{" +
                "lianmaiType=" + lianmaiType +
                ", seat=" + seat +
                '}';
    }
}
