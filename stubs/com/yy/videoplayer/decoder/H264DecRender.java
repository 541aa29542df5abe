// Stand-in for the video player's H.264 hardware decode renderer (com.yy.videoplayer.decoder.
// H264DecRender): available when the device lists a hardware H.264 decoder.
package com.yy.videoplayer.decoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class H264DecRender {

    public static boolean IsAvailable() {
        return getCodecName() != null;
    }

    public static String getCodecName() {
        return findHardwareDecoder("video/avc");
    }

    /** Name of the first hardware decoder for the mime type, or null. */
    static String findHardwareDecoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder() && info.isHardwareAccelerated()) {
                for (String type : info.getSupportedTypes()) {
                    if (mime.equalsIgnoreCase(type)) {
                        return info.getName();
                    }
                }
            }
        }
        return null;
    }
}
