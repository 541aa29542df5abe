// Stand-in for the video player's multi-video layout (com.yy.videoplayer.videoview.YMultiVideoViewParams).
package com.yy.videoplayer.videoview;

public class YMultiVideoViewParams {

    public int mTotalVideoCnt;
    public VideoPosition[] mDrawPosition;

    public YMultiVideoViewParams(int totalVideoCnt) {
        mTotalVideoCnt = totalVideoCnt;
        mDrawPosition = new VideoPosition[totalVideoCnt];
    }
}
