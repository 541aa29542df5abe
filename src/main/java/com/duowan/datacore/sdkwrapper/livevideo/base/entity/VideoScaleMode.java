/*
 * Translates the app's own scale mode into the two player libraries' enums: toRawScaleMode gives a
 * VideoConstant.ScaleMode and toFlowScaleMode gives a VideoScale. Each constant maps to the
 * library value of matching name.
 */
package com.duowan.datacore.sdkwrapper.livevideo.base.entity;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.yylivekit.model.VideoScale;

public enum VideoScaleMode {

    FILL_PARENT,
    ASPECT_FIT,
    CLIP_TO_BOUNDS;

    /**
     * Maps by switch on this constant; for example, ASPECT_FIT yields
     * VideoConstant.ScaleMode.AspectFit.
     */
    public final VideoConstant.ScaleMode toRawScaleMode() {
        switch (this) {
            case FILL_PARENT:
                return VideoConstant.ScaleMode.FillParent;
            case ASPECT_FIT:
                return VideoConstant.ScaleMode.AspectFit;
            case CLIP_TO_BOUNDS:
                return VideoConstant.ScaleMode.ClipToBounds;
            default:
                // Reached only if a constant is added to this enum without a case here. The
                // exception message names the unmatched mode.
                throw new RuntimeException("no raw scale mode found, current mode is: " + this);
        }
    }

    public final VideoScale toFlowScaleMode() {
        switch (this) {
            case FILL_PARENT:
                return VideoScale.FillParent;
            case ASPECT_FIT:
                return VideoScale.AspectFit;
            case CLIP_TO_BOUNDS:
                return VideoScale.ClipToBounds;
            default:
                throw new RuntimeException("no scale mode found, current mode is: " + this);
        }
    }
}
