/*
 * Holds decode thresholds and an H.265 decode flag, and combines that flag with device checks to
 * tell whether H.265 or hardware decoding may be used.
 */
package com.yy.yylivekit.model;

import android.os.Build;

import com.norletix.video.HwCodecConfig;
import com.yy.videoplayer.decoder.H264DecRender;

public class YLKMediaConfigs {
    public final Integer h264Thresholds[];
    public final Integer h265Thresholds[];
    public final Integer h265DecodeEnable;

    public YLKMediaConfigs(final Integer h264Thresholds[], final Integer h265Thresholds[], final Integer h265DecodeEnable) {
        this.h264Thresholds = h264Thresholds;
        this.h265Thresholds = h265Thresholds;
        this.h265DecodeEnable = h265DecodeEnable;
    }


    public boolean isSupportH265Decode() {
        return h265DecodeEnable > 0;
    }


    public boolean isHwDecodeEnable() {
        // The Integer is unboxed here, so this compares the value. 2 forces hardware decoding, and
        // any other value defers to the H.264 device check; a null flag throws.
        if (h265DecodeEnable == 2) {
            return true;
        }
        return isH264HardwareDecodeAvailable();
    }


    public boolean isH264HardwareDecodeAvailable() {
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        }
        return HwCodecConfig.getH264DecoderSupport() != HwCodecConfig.Support.UNSUPPORTED && H264DecRender.IsAvailable();
    }
}
