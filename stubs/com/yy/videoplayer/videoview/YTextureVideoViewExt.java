// Stand-in for the video player's texture view used with hardware decoding (com.yy.videoplayer.videoview.YTextureVideoViewExt): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YTextureVideoViewExt extends YVideoViewExt {

    public YTextureVideoViewExt(Context context) {
        super(context, ViewType.TXHardView);
    }
}
