/*
 * Mutable holder for one frame's bytes, a length, dts, pts and frame type, with no logic.
 */
package com.yy.yylivekit.model;

/**
 * 视频帧
 */
public class VideoFrameNode {
    public byte[] data;
    public int length;
    public int dts;
    public int pts;
    public int frameType;
}
