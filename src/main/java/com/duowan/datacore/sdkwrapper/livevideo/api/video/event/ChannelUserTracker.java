/*
 * Tracks which uids currently have a video stream and relays media-session and stream start,
 * change and stop events to registered VideoChannelListener objects. Its private constructor
 * subscribes it to MediaListenerRegistry stream callbacks and to StateWrapper channel-state
 * changes, which happens on the first getInstance call, so streams started before that are not in
 * the uid set. Stream callbacks update the uid set first and then notify listeners; leaving the
 * channel empties the set. Each dispatch iterates a copy of the listener set, so a listener may
 * register or unregister during a callback.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.event;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.mobile.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 音视频房间用户事件的管理器
 * 如有需要，请使用者直接注册[VideoChannelListener]接口
 */
public class ChannelUserTracker implements ChannelStateListener, MediaCallbacks.VideoStreamInfoListener {

    /**
     * 最新一次视频画面的来源
     */
    private StreamConfigInfo mediaSession;

    /**
     * A HashSet, so adding the same listener twice keeps one entry and notification order is
     * unspecified.
     */
    private Set<VideoChannelListener> listeners = new HashSet<>();
    
    /**
     * 当前在线观看视频的用户
     */
    private Set<Long> userIds = new HashSet<>();

    private ChannelUserTracker() {
        //如有需要，在这里添加事件监听
        MediaListenerRegistry.addVideoStreamInfoListener(this);
        StateWrapper.getInstance().addListener(this);
    }

    public static ChannelUserTracker getInstance() {
        return ChannelUserTracker.InstanceHolder.INSTANCE;
    }

    /**
     * 添加房间用户事件的监听
     *
     * @param listener 观察者
     */
    public void addListener(VideoChannelListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除房间用户事件的监听
     *
     * @param listener 观察者
     */
    public void removeListener(VideoChannelListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 主动获取当前播放的通话类型
     */
    public StreamConfigInfo getMediaSession() {
        return mediaSession;
    }

    /**
     * 主动设置当前播放的通话类型
     */
    public void setMediaSession(StreamConfigInfo mediaSession) {
        this.mediaSession = mediaSession;

        // A null session is stored but not announced to listeners.
        if (mediaSession != null && !listeners.isEmpty()) {
            List<VideoChannelListener> tempList = new ArrayList<VideoChannelListener>(listeners);
            for (VideoChannelListener listener : tempList) {
                listener.onMediaSessionChanged(mediaSession);
            }
        }
    }

    /**
     * 在线的用户列表
     */
    public List<Long> getUserIds() {
        // Returns null rather than an empty list when the set is empty, and otherwise a new list,
        // so callers cannot change the tracked set through it.
        return CollectionUtils.isEmpty(userIds) ? null : new ArrayList<>(userIds);
    }

    /**
     * 有用户加入频道
     */
    @Override
    public void onVideoStreamStarted(LiveInfo liveInfo) {
        if (liveInfo != null) {
            // The set is keyed by uid alone, so a repeated start for the same uid keeps a single
            // entry.
            userIds.add(liveInfo.videoId.getUid());

            if (!listeners.isEmpty()) {
                List<VideoChannelListener> tempList = new ArrayList<>(listeners);
                for (VideoChannelListener listener : tempList) {
                    listener.onUserJoined(liveInfo);
                }
            }
        }
    }

    /**
     * 有用户媒体信息修改
     */
    @Override
    public void onVideoStreamChanged(LiveInfo liveInfo) {
        // Updates leave the uid set untouched and only reach listeners.
        if (liveInfo != null && !listeners.isEmpty()) {
            List<VideoChannelListener> tempList = new ArrayList<>(listeners);
            for (VideoChannelListener listener : tempList) {
                listener.onUserUpdated(liveInfo);
            }
        }
    }

    /**
     * 有用户离开频道
     */
    @Override
    public void onVideoStreamStopped(LiveInfo liveInfo) {
        if (liveInfo != null) {
            userIds.remove(liveInfo.videoId.getUid());

            if (!listeners.isEmpty()) {
                List<VideoChannelListener> tempList = new ArrayList<>(listeners);
                for (VideoChannelListener listener : tempList) {
                    listener.onUserLeft(liveInfo);
                }
            }
        }
    }

    @Override
    public void onStateChanged(ChannelState state) {
        // Calling equals on the constant makes a null state a no-op; the media session and
        // listeners survive leaving the channel.
        if (ChannelState.NOT_IN_CHANNEL.equals(state)) {
            userIds.clear();
        }
    }

    private static final class InstanceHolder {
        private static final ChannelUserTracker INSTANCE = new ChannelUserTracker();
    }
}
