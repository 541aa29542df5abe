package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener.Listener;
import com.norletix.video.MediaCallback;

/**
 * Interfaces for callbacks from MediaLib layer.
 */
public interface MediaCallbacks {

    /**
     * Every listener extends Listener so that MediaMessageCenter can hold all of them. Each one is
     * registered through MediaListenerRegistry under its own MediaMessageType.
     */
    interface StreamConfigListener extends Listener {

        /**
         * This method will be called when the stream config changed.
         * @param streamConfigData - stream config data
         */
        void onStreamConfigInfo(MediaCallback.MediaCallbackData streamConfigData);
    }

    interface VideoMetaDataListener extends Listener {
        /**
         * This method will be called when the video meta data is available.
         * @param videoMetaData - video meta data
         */
        void onVideoMetaData(MediaCallback.VideoMetaDataInfo videoMetaData);

    }

    /**
     * One message type covers three callbacks: start, change and stop. Each of them carries a
     * LiveInfo.
     */
    interface VideoStreamInfoListener extends Listener {

        /**
         * This method will be called when the video stream starts.
         * @param liveInfo - video data
         */
        void onVideoStreamStarted(LiveInfo liveInfo);

        /**
         * This method will be called when the video stream changes.
         * @param liveInfo - video data
         */
        void onVideoStreamChanged(LiveInfo liveInfo);

        /**
         * This method will be called when the video stream stops.
         * @param liveInfo - video data
         */
        void onVideoStreamStopped(LiveInfo liveInfo);
    }

    interface VideoDecodeInfoListener extends Listener {

        /**
         * This method will be called when the video is decoded.
         * @param videoDecodeInfo - video data
         */
        void onVideoDecodeInfo(MediaCallback.VideoDecodeInfo videoDecodeInfo);
    }

    interface FirstFrameRenderListener extends Listener {

        /**
         * This method will be called when media renders first video frame.
         * @param data  - info about first video frame
         */
        void onFirstFrameRender(MediaCallback.FirstVideoFrameRenderNotify data);
    }

    /**
     * VideoStatusManager ignores notifyType 1 and treats any other value as a possible no-video
     * event.
     */
    interface LiveBroadcastNotifyListener extends Listener {

        /**
         * This method will be called on a live broadcast notification.
         * @param data  - info about live broadcast
         */
        void onLiveBroadcastNotify(MediaCallback.LiveBroadcastNotify data);
    }

    interface DecodeSizeChangedListener extends Listener {

        /**
         * This method will be called when video decoding width/height changed.
         * @param info - info about decode size change
         */
        void onDecodeSizeChanged(MediaCallback.DecodeSize info);
    }

    /**
     * VideoStatusManager passes both values unchanged to VideoEventListener.onVideoLoss, but only
     * while its hasVideo flag is true.
     */
    interface ViewerLossListener extends Listener {

        /**
         * This method will be called when loss occurs.
         */
        void onViewerLoss(long heightMicro, int irregularRateLoss);
    }

    /**
     * VideoStatusManager turns errorType 2 into onHardwareDecodeError and ignores every other type.
     */
    interface HardwareDecodeErrorListener extends Listener {

        /**
         * This method will be called when hardware decoding error occurs.
         * @param hardwareDecodeError - error info
         */
        void onHardwareDecodeError(MediaCallback.HardwareDecodeError hardwareDecodeError);
    }
}
