/*
 * Holds lianmai-mode metadata in final fields: hcode and vcode strings, an encoder id and
 * parameter string, and two EncodeMeta lists, transCodes and transMics. Each EncodeMeta carries a
 * key, bitrate, minBitrate, broadNum, cid, framerate, size and orientation as ints.
 */
package com.yy.yylivekit.model;

import java.util.List;

/**
 * Metadata for lianmai mode live stream.
 * 连麦模式下的视频元信息
 */
public class MultiLiveMeta {

    public static class EncodeMeta {
        public final int key;
        public final int bitrate;
        public final int broadNum;
        public final int cid;
        public final int framerate;
        public final int height;
        public final int width;
        public final int minBitrate;
        public final int orientation;

        /**
         * The parameters run height before width, so callers must keep that order.
         */
        public EncodeMeta(int key, int bitrate, int broadNum, int cid, int framerate, int height, int width, int minBitrate, int orientation) {
            this.key = key;
            this.bitrate = bitrate;
            this.broadNum = broadNum;
            this.cid = cid;
            this.framerate = framerate;
            this.height = height;
            this.width = width;
            this.minBitrate = minBitrate;
            this.orientation = orientation;
        }
    }

    public final String hcode;

    public final String vcode;

    /**
     * It is boxed, so it can be null when no encoder id is given.
     */
    public final Integer encodeId;

    public final String encodeParam;

    public final List<EncodeMeta> transCodes;

    public final List<EncodeMeta> transMics;

    public MultiLiveMeta(String hcode, String vcode, Integer encodeId
        , String encodeParam, List<EncodeMeta> transCodes, List<EncodeMeta> transMics) {
        this.hcode = hcode;
        this.vcode = vcode;
        this.encodeId = encodeId;
        this.encodeParam = encodeParam;
        this.transCodes = transCodes;
        this.transMics = transMics;
    }
}
