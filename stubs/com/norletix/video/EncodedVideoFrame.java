// Stand-in for the media SDK's encoded frame (com.norletix.video.EncodedVideoFrame): passed through
// MediaVideoImp.pushEncodedVideoData to the channel session and recycled after the push; this app
// never publishes video.
package com.norletix.video;

public class EncodedVideoFrame {

    private boolean recycled;

    public void recycle() {
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
