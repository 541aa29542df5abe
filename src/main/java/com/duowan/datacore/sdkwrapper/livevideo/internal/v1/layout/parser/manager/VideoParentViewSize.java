/*
 * Plain holder for a parent view's measured width and height, stored per activity by the parser
 * manager.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.manager;

/**
 * @see VideoLayoutParserManager#onVideoParentViewSizePrepared(Activity, ViewGroup)
 */
public class VideoParentViewSize {
    public int width;
    public int height;

    /**
     * A zero or negative side, as before layout, makes the manager skip subscribing and size
     * stamping.
     */
    public boolean isValid() {
        return width > 0 && height > 0;
    }

    @Override
    public String toString() {
        return "VideoParentViewSize{" +
                "mWidth=" + width +
                ", mHeight=" + height +
                '}';
    }
}
