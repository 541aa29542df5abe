package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

import com.yy.videoplayer.decoder.VideoConstant;

/**
 * Scale modes for displaying video content.
 */
public enum VideoScaleMode {
    /**
     * content fit in parent's bounds.
     */
    FILL_PARENT,
    /**
     * the whole content can be displayed, but it still doesn't fit the parent's bounds,
     * and the aspectRatio of original content is kept.
     */
    ASPECT_FIT,
    /**
     * the content can fill the parent's bounds, but some part of it is not displayed,
     * and the aspectRatio of original content is kept.
     */
    CLIP_TO_BOUNDS;

    /**
     * Each constant maps one to one onto the player's scale mode.
     */
    public final VideoConstant.ScaleMode toRawScaleMode() {
        VideoConstant.ScaleMode rawScaleMode;
        switch (this) {
            case FILL_PARENT:
                rawScaleMode = VideoConstant.ScaleMode.FillParent;
                break;
            case ASPECT_FIT:
                rawScaleMode = VideoConstant.ScaleMode.AspectFit;
                break;
            case CLIP_TO_BOUNDS:
                rawScaleMode = VideoConstant.ScaleMode.ClipToBounds;
                break;
            default:
                // A new constant added without a case here compiles fine but throws at call time.
                throw new RuntimeException("no raw scale mode found, current mode is: " + this);
        }

        return rawScaleMode;
    }
}
