// Stand-in for the media SDK's library loader (com.norletix.video.MediaLibLoader). The stand-in
// engine needs no native library, so it is always ready.
package com.norletix.video;

public class MediaLibLoader {

    public static boolean isLibraryLoaded() {
        return true;
    }
}
