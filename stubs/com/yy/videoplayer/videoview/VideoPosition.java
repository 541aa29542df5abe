// Stand-in for the video player's cell position (com.yy.videoplayer.videoview.VideoPosition).
package com.yy.videoplayer.videoview;

public class VideoPosition {

    public int mIndex;
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
}
