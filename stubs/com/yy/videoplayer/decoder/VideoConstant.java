// Stand-in for the video player's constants (com.yy.videoplayer.decoder.VideoConstant).
package com.yy.videoplayer.decoder;

public class VideoConstant {

    public enum ScaleMode {
        FillParent, AspectFit, ClipToBounds
    }

    public enum CameraType {
        FACING_FRONT, FACING_BACK
    }

    public enum RotationAngle {
        ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
    }
}
