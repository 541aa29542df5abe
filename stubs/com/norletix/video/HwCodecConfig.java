// Stand-in for the media SDK's hardware codec settings (com.norletix.video.HwCodecConfig): reads the
// device's codec list for hardware H.264/H.265 decoders and the engine's decode config (302).
package com.norletix.video;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.yy.MediaEngine;
import com.yy.videoplayer.decoder.H264DecRender;
import com.yy.videoplayer.decoder.H265DecRender;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HwCodecConfig {

    public enum Support {
        SUPPORTED, UNSUPPORTED
    }

    private static Context context;
    private static MediaEngine engine;
    private static Support h264Support;
    private static Support h265Support;
    private static final Map<String, Long> runTimeStamps = new HashMap<>();

    public void init(Context appContext) {
        context = appContext != null ? appContext.getApplicationContext() : null;
        prepare();
    }

    public static void setEngine(MediaEngine mediaEngine) {
        engine = mediaEngine;
    }

    public static Context getContext() {
        return context;
    }

    /** Reads the decoder support once; later calls keep the first answer. */
    public static synchronized void prepare() {
        if (h264Support == null) {
            h264Support = H264DecRender.IsAvailable() ? Support.SUPPORTED : Support.UNSUPPORTED;
            h265Support = H265DecRender.IsAvailable() ? Support.SUPPORTED : Support.UNSUPPORTED;
        }
    }

    public static Support getH264DecoderSupport() {
        prepare();
        return h264Support;
    }

    public static boolean isH264Supported() {
        return getH264DecoderSupport() == Support.SUPPORTED;
    }

    public static boolean isH265Supported() {
        prepare();
        return h265Support == Support.SUPPORTED;
    }

    /** On when the app asked the engine for hardware decoding (config 302 = 1) and the device has it. */
    public static boolean isHwDecodeEnabled() {
        return engine != null && engine.getConfig(302) == 1 && (isH264Supported() || isH265Supported());
    }

    /** On when the device has a hardware H.264 encoder. */
    public static boolean isHwEncodeEnabled() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() && info.isHardwareAccelerated()) {
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static synchronized void setRunTimeStamp(String streamFmt, long runTimes) {
        runTimeStamps.put(streamFmt, runTimes);
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
