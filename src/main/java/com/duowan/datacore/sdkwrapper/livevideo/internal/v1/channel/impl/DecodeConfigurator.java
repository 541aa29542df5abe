/*
 * Rebuilds the media decode settings in MediaManager: the config is cleared, fixed keys and the
 * hardware-decode flag are put, and invalidateConfig is called last, after every put.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;

/**
 * 频道配置相关的SDK接口调用
 *
 */
public class DecodeConfigurator {

    private static final int HARDWARE_DECODE_ON = 1;
    private static final int HARDWARE_DECODE_OFF = 0;

    public DecodeConfigurator() {
    }

    public void configureVideoDecode() {
        MediaManager mediaManager = MediaManager.getInstance();
        // Clearing first means values from an earlier join never carry over into this one.
        mediaManager.clearConfigs();
        mediaManager.putConfig(305, 8012);
        mediaManager.putConfig(352, 1);

        VideoDecodeType type = VideoDecodeManager.getInstance().loadPreferredDecodeType();
        // A null or any non-hardware preferred type yields HARDWARE_DECODE_OFF, because equals is
        // called on the constant.
        boolean isHardwareDecode = VideoDecodeType.HARDWARE_DECODE.equals(type);
        int hardwareDecodeParam = isHardwareDecode ? HARDWARE_DECODE_ON : HARDWARE_DECODE_OFF;
        mediaManager.putConfig(302, hardwareDecodeParam);

        MediaManager.getInstance().invalidateConfig();
    }
}
