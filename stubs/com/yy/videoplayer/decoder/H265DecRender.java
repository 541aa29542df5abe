// Stand-in for the video player's H.265 hardware decode renderer (com.yy.videoplayer.decoder.
// H265DecRender): available when the device lists a hardware H.265 decoder.
package com.yy.videoplayer.decoder;

public class H265DecRender {

    public static boolean IsAvailable() {
        return H264DecRender.findHardwareDecoder("video/hevc") != null;
    }
}
