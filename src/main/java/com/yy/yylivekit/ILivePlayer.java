/*
 * Declares the contracts through which a live player reports to its callers: a four-value play
 * state and four listener interfaces for raw viewer statistics, per-live media and network events,
 * the start of a live and its streams, and the available video qualities. ILivePlayer itself
 * declares no methods. Callbacks that take a player pass it first, so one listener can serve
 * several players.
 */
package com.yy.yylivekit;

import com.norletix.video.MediaEvent;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.LiveKitMsg;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoQuality;

import java.util.List;
import java.util.Map;

public interface ILivePlayer {


    enum PlayState {
        Stopped,//未播放
        Connecting,//连接中
        Playing,//播放中
        Failed//播放失败
    }

    interface StateListener {
        void onPlayerStateChanged(ILivePlayer player, MediaEvent.ViewerStatInfo stateInfo);
    }

    interface MessageListener{
        void onNetworkStatus(ILivePlayer player, LiveInfo info, MediaEvent.LossInfo loss);
        void onPlayStatus(ILivePlayer player, LiveInfo info, MediaEvent.FirstFrameInfo play);
        void onMediaInfo(ILivePlayer player, LiveInfo info, MediaEvent.FpsInfo mediaInfo);
        void onVideoStatus(ILivePlayer player, LiveInfo info, MediaEvent.VideoFirstFrameInfo video);
        void onAudioStatus(ILivePlayer player, LiveInfo info, MediaEvent.VideoDecoderInfo audio);
        void onSubscribeResult(ILivePlayer player, LiveInfo info, MediaEvent.NoVideoInfo noVideo);
        /**
         * Unlike the other callbacks here, this one carries a LiveKitMsg payload rather than a
         * MediaEvent one.
         */
        void onVideoCodeRateChange(ILivePlayer player, LiveInfo info, LiveKitMsg.VideoCodeRateChange changeInfo);
    }

    interface LifecycleListener {
        void onLiveStart(ILivePlayer player, LiveInfo info);
        /**
         * Stream callbacks pass both the LiveInfo and the StreamInfo, so one live can report
         * several streams.
         */
        void onStreamStart(ILivePlayer player, LiveInfo info, StreamInfo stream);
        void onStreamStop(ILivePlayer player, LiveInfo info, StreamInfo stream);
    }

    interface QualityListener {
        /**
         * resCount is a boxed Integer and may therefore be null; mapRes2Fps maps each VideoQuality
         * to a list of integers.
         */
        void onVideoQualityList(Integer resCount, VideoQuality currentResolution, Map<VideoQuality, List<Integer>> mapRes2Fps);
    }
}
