/*
 * Plain int codes for stream kinds, compared by value, and the class holds no state.
 */
package com.yy.yylivekit.model;

/**
 * 与 MediaSDK 相关的流类型
 */
public final class SMStreamType {
    public static final int Audio = 1;
    public static final int Video = 2;
    public static final int Group = 3;
    public static final int BcAudio = 5;
}
