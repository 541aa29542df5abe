package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

/**
 * Each add/remove pair is keyed by its own MediaMessageType, so a listener only receives events of
 * the type it was registered under. Removal must use the same method family and the same instance
 * that was added.
 */
public class MediaListenerRegistry {

    /**
     * Adds a listener for media stream config changes.
     */
    public static void addStreamConfigListener(MediaCallbacks.StreamConfigListener listener) {
        // Pair with removeStreamConfigListener, passing the same listener instance.
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.STREAM_CONFIG_INFO, listener);
    }

    /**
     * Remove the stream config listener.
     */
    public static void removeStreamConfigListener(MediaCallbacks.StreamConfigListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.STREAM_CONFIG_INFO, listener);
    }

    /**
     * Adds a listener for video meta data changes.
     */
    public static void addVideoMetaDataListener(MediaCallbacks.VideoMetaDataListener listener) {
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_META_DATA_INFO, listener);
    }

    /**
     * Remove the video meta data listener.
     */
    public static void removeVideoMetaDataListener(MediaCallbacks.VideoMetaDataListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_META_DATA_INFO, listener);
    }

    /**
     * Adds a listener for video stream info changes.
     */
    public static void addVideoStreamInfoListener(MediaCallbacks.VideoStreamInfoListener listener) {
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_STREAM_INFO, listener);
    }

    /**
     * Remove the video stream info listener.
     */
    public static void removeVideoStreamInfoListener(MediaCallbacks.VideoStreamInfoListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_STREAM_INFO, listener);
    }

    /**
     * Adds a listener for video decode info changes.
     */
    public static void addVideoDecodeInfoListener(MediaCallbacks.VideoDecodeInfoListener listener) {
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_DECODE_INFO, listener);
    }

    /**
     * Remove the video decode info listener.
     */
    public static void removeVideoDecodeInfoListener(MediaCallbacks.VideoDecodeInfoListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_DECODE_INFO, listener);
    }

    /**
     * Adds a listener for video first frame render.
     */
    public static void addFirstFrameRenderListener(MediaCallbacks.FirstFrameRenderListener listener) {
        // Pair with removeFirstFrameRenderListener, passing the same listener instance.
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_FIRST_FRAME_RENDER, listener);
    }

    /**
     * Remove the listener for video first frame render.
     */
    public static void removeFirstFrameRenderListener(MediaCallbacks.FirstFrameRenderListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_FIRST_FRAME_RENDER, listener);
    }

    /**
     * Adds a listener for live broadcast notify.
     */
    public static void addLiveBroadcastNotifyListener(MediaCallbacks.LiveBroadcastNotifyListener listener) {
        // VideoStatusManager registers itself here in its constructor and never removes itself.
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_LIVE_BROADCAST_NOTIFY, listener);
    }

    /**
     * Remove the live broadcast notify listener.
     */
    public static void removeLiveBroadcastNotifyListener(MediaCallbacks.LiveBroadcastNotifyListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_LIVE_BROADCAST_NOTIFY, listener);
    }

    /**
     * Adds a listener for decode size change.
     */
    public static void addDecodeSizeChangedListener(MediaCallbacks.DecodeSizeChangedListener listener) {
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_DECODE_SIZE_CHANGED, listener);
    }

    /**
     * Remove decode size change listener.
     */
    public static void removeDecodeSizeChangedListener(MediaCallbacks.DecodeSizeChangedListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_DECODE_SIZE_CHANGED, listener);
    }

    /**
     * Adds a listener for viewer loss.
     */
    public static void addViewerLossListener(MediaCallbacks.ViewerLossListener listener) {
        // VideoStatusManager registers itself here in its constructor and never removes itself.
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_VIEWER_LOSS_NOTIFY, listener);
    }

    /**
     * Remove viewer loss listener.
     */
    public static void removeViewerLossListener(MediaCallbacks.ViewerLossListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_VIEWER_LOSS_NOTIFY, listener);
    }

    /**
     * Adds a listener for hardware decode error.
     */
    public static void addHardwareDecodeErrorListener(MediaCallbacks.HardwareDecodeErrorListener listener) {
        // VideoStatusManager registers itself here too; it only acts on errors whose errorType is
        // 2.
        MediaMessageCenter.getInstance().registerListener(MediaMessageType.VIDEO_HARDWARE_DECODE_ERROR, listener);
    }

    /**
     * Remove hardware decode error listener.
     */
    public static void removeHardwareDecodeErrorListener(MediaCallbacks.HardwareDecodeErrorListener listener) {
        MediaMessageCenter.getInstance().unregisterListener(MediaMessageType.VIDEO_HARDWARE_DECODE_ERROR, listener);
    }

}
