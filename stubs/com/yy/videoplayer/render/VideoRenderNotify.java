// Stand-in for the video player's render report entry (com.yy.videoplayer.render.VideoRenderNotify),
// passed through to the channel session as a list.
package com.yy.videoplayer.render;

public class VideoRenderNotify {
}
