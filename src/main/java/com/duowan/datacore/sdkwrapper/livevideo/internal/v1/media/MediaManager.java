/*
 * Wraps the media engine for joining and leaving channels, binding video views to streams and
 * pushing config. The engine arrives through setMediaVideo, which also hooks the message center's
 * handler into it so that engine callbacks reach MediaMessageCenter. Until an engine is set, calls
 * that need it only log. join registers the stream-config observer before joining, and leave
 * unregisters it before leaving. Config entries collect in a map and reach the engine only when
 * invalidateConfig is called.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.impl.StreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.StreamConfigInfoObserver;
import com.yy.MediaEngine;
import com.yy.videoplayer.videoview.YSpVideoView;

import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * 音视频管理类
 */
public class MediaManager {

    private static final String TAG = "MediaManager";

    private MediaEngine mediaVideo; // 音视频通道SDK入口

    /**
     * Pending engine config, keyed by config key. A repeated put overwrites: putConfig(7,1) then
     * putConfig(7,2) leaves {7=2}.
     */
    private Map<Integer, Integer> configs = new HashMap<>();

    private MediaMessageCenter messageCenter = MediaMessageCenter.getInstance();

    private StreamConfigInfoObserver streamHelper = new StreamConfigInfoObserver();

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void join(long sid, long subSid) {
        YLog.logArgs(TAG, "join sid:%d, subsid:%d", sid, subSid);
        // Runs even when no engine is set, so the observer is registered whether or not a channel
        // join follows.
        prepareJoin();
        if (mediaVideo != null) {
            YLog.log(TAG, "join==");
            mediaVideo.joinChannel(sid, subSid);
        }
    }

    /**
     * The observer is unregistered first, then the engine leaves the channel. The engine stays
     * initialized and its reference is kept for the next join.
     */
    public void leave() {
        YLog.log(TAG, "leave");
        prepareLeave();
        if (mediaVideo != null) {
            YLog.log(TAG, "leave==");
            mediaVideo.leave();
        }
    }

    private void prepareJoin() {
        streamHelper.register();
    }

    private void prepareLeave() {
        streamHelper.unregister();
    }

    /**
     * 关联视频通道和视频流
     *
     * @param videoView 视频视图
     * @param streamInfo 视频流
     */
    public void linkVideoViewToStream(YSpVideoView videoView, StreamInfo streamInfo) {
        if (videoView != null && streamInfo != null && mediaVideo != null) {
            // The view is attached and the stream started before the view links to the stream's
            // userGroupId and streamId. Unlinking undoes these steps in reverse order.
            mediaVideo.attachRenderView(videoView);
            mediaVideo.startVideo(streamInfo.userGroupId, streamInfo.streamId);
            videoView.linkToStream(streamInfo.userGroupId, streamInfo.streamId);
        } else {
            YLog.log(TAG, "linkVideoViewToStream: invalid params");
        }
    }

    /**
     * 解绑视频流和视频通道
     * @param videoView 视频视图
     * @param streamInfo 视频流
     */
    public void unLinkVideoViewToStream(YSpVideoView videoView, StreamInfo streamInfo) {
        if (videoView != null && streamInfo != null && mediaVideo != null) {
            YLog.logArgs(TAG, "unLinkVideoViewToStream: streamInfo:%s", streamInfo);
            videoView.unLinkFromStream(streamInfo.userGroupId, streamInfo.streamId);
            mediaVideo.stopVideo(streamInfo.userGroupId, streamInfo.streamId);
            mediaVideo.detachRenderView(videoView);
        } else {
            YLog.log(TAG, "unLinkVideoViewToStream: invalid params");
        }
    }

    public void clearConfigs() {
        // Only empties the local map. The engine keeps what it last received until
        // invalidateConfig runs again.
        configs.clear();
    }

    public void putConfig(int key, int value) {
        configs.put(key, value);
    }

    public void invalidateConfig() {
        YLog.log(TAG, "invalidateConfig");
        if (mediaVideo != null) {
            YLog.log(TAG, "invalidateConfig==");
            // Sends the whole accumulated map, not just the entries added since the last push.
            mediaVideo.setConfigs(0, configs);
        }
    }

    public void setMediaVideo(MediaEngine mediaVideo) {
        YLog.log(TAG, "setIMediaVideo");
        this.mediaVideo = mediaVideo;
        if (this.mediaVideo != null) {
            // Engine messages go to the message center's main-looper handler, which dispatches
            // them to listeners.
            this.mediaVideo.addMsgHandler(messageCenter.getHandler());
        }
    }

    public MediaEngine getMediaVideo() {
        return mediaVideo;
    }

    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM runs
         * once.
         */
        private static final MediaManager INSTANCE = new MediaManager();
    }
}
