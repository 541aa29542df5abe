/*
 * Connection states, each paired with a number in its constructor, plus a lookup from an int.
 */
package com.duowan.datacore.yyprotocol;

/**
 * Connect state.
 */
public enum SvcConnectState {
    STATE_INIT(0),

    STATE_CONNECTED(1),

    STATE_READY(2),

    STATE_ERROR(3),

    STATE_UNKNOW_ERROR(4);

    private int mState;

    private SvcConnectState(int state) {
        mState = state;
    }

    public static SvcConnectState toSvcConnectState(int state) {
        // The lookup goes by position in values(), which matches the constructor numbers here; any
        // input outside 0..4, such as -1 or 7, becomes STATE_UNKNOW_ERROR.
        if (state < 0 || state > STATE_UNKNOW_ERROR.ordinal()) {
            return STATE_UNKNOW_ERROR;
        } else {
            return values()[state];
        }
    }
}
