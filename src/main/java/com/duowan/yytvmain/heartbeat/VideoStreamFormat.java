/*
 * Unpacks resolution, bitrate and frame rate from a stream's metadata map into four fields that
 * stay 0 when the map or a key is missing.
 */
package com.duowan.yytvmain.heartbeat;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.framework.utils.ValueWrapper;
import com.norletix.video.MediaCallback;

import java.util.Map;

/**
 * 解析视频流格式
 */
public class VideoStreamFormat {

    private int width;
    private int height;
    private int fps;
    private int bitrate;

    public void parse(LiveInfo liveInfo) {
        // Returning early keeps any earlier values; a fresh instance keeps all four at 0.
        if (liveInfo == null || liveInfo.micPosMap == null)
            return;
        Map<Byte, Integer> data = liveInfo.micPosMap;
        // 分辨率：高16位为宽，低16位为高
        int resolution = ValueWrapper.of(data.get((byte) MediaCallback.MetaDataKey.WIDTH_HEIGHT)).orElse(0);
        // For example, 0x050002D0 gives width 0x0500 = 1280 and height 0x02D0 = 720; the unsigned
        // shift keeps width non-negative when the top bit is set.
        width = resolution >>> 16;
        height = resolution & 0xffff;
        bitrate = ValueWrapper.of(data.get((byte) MediaCallback.MetaDataKey.BIT_RATE)).orElse(0);
        fps = ValueWrapper.of(data.get((byte) MediaCallback.MetaDataKey.FRAME_RATE)).orElse(0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }
}
