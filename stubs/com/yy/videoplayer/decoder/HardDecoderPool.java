// Stand-in for the video player's decoder pool (com.yy.videoplayer.decoder.HardDecoderPool). The
// stand-in renderer keeps no decoders, so there is nothing to free.
package com.yy.videoplayer.decoder;

public class HardDecoderPool {

    public static void Release() {
    }
}
