// Stand-in for the media SDK's publishing callback (com.norletix.video.VideoLiveCallback): handed to
// the channel session by MediaVideoImp.setVideoLiveCallback; this app never publishes video.
package com.norletix.video;

public interface VideoLiveCallback {
}
