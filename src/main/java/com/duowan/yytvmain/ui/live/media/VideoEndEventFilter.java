/*
 * Decides whether a video-stop event is a real end of playback or a side effect of a resolution
 * switch, a channel change or just entering the living room. The single instance subscribes to
 * channel-state, resolution and living-room notifications when it is built. Those callbacks set
 * flags or collect states, and isRealVideoEnd later reads them. Callers clear that state with
 * resetForChannel, resetAll or clearChannelStates, and the living-room callback also clears its
 * flag and the states itself two seconds after it fires.
 */
package com.duowan.yytvmain.ui.live.media;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionSwitcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.impl.StreamInfo;
import com.duowan.yytvmain.ui.live.room.ListenerRegistry;
import com.duowan.yytvmain.ui.live.room.LivingListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

/**
 * 过滤VideoEnd事件，判断是否真正的结束
 */
public class VideoEndEventFilter implements ChannelStateListener, VideoResolutionListener, LivingListener {
    private static final String LOG_TAG = "VideoEndEventFilter";
    /**
     * Channel states seen since the last clear. As a set it keeps each state once and in no order,
     * so all that matters is whether LEAVING_CHANNEL and ENTERING_CHANNEL have both occurred.
     */
    private Set<ChannelState> mChannelStateChangeList = new HashSet<>(8);
    /**
     * Set by any resolution change and cleared only by resetForChannel or resetAll. Until then,
     * every stop is treated as not real.
     */
    private boolean mHasSwitchResolution;
    /**
     * True from a living-room notification until its two-second timer fires or a reset runs.
     */
    private boolean mJustNavToLivingRoom;

    /**
     * Private so only the holder creates it. Because registration with the three sources happens
     * here, the filter starts listening on the first getInstance call.
     */
    private VideoEndEventFilter() {
        // 接受通道管理器的频道状态的消息
        StateWrapper.getInstance().addListener(this);

        // 同时接收VideoResolutionSwitcher的消息，主要是过滤切换分辨率情况
        VideoResolutionSwitcher.getInstance().addListener(this);

        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * Returns true only when all five conditions hold: the stream belongs to the current
     * sub-channel, no resolution switch is flagged, no recent living-room entry is flagged, the
     * collected states do not include both leaving and entering, and the channel wrapper reports
     * IN_CHANNEL. The three inputs are computed first so they can be logged together.
     */
    public boolean isRealVideoEnd(VideoPlayInfo videoPlayInfo) {
        final boolean isChannelSwitching = isSwitchingChannelInLivingRoom();
        boolean isCurrentChannel = isCurrentChannelStream(videoPlayInfo);
        final ChannelState channelState = ChannelWrapper.getInstance().getChannelState();

        YLog.logFormat(LOG_TAG, "isRealEndWhenOnVideoStop: mHasSwitchResolution:%b, mJustNavToLivingRoom:%b, "
                        + "isSwitchingChannel:%b, isCurrentChannelStream:%b, channelState:%s",
                mHasSwitchResolution,
                mJustNavToLivingRoom,
                isChannelSwitching, isCurrentChannel, channelState);

        return isCurrentChannel             // 属于当前视频
                && !mHasSwitchResolution    // 不是因为切换分辨率导致视频停止
                && !mJustNavToLivingRoom    // 不是刚刚进入直播间
                && !isChannelSwitching      // 不是切换频道
                // 视频停止时必须在频道状态中
                && ChannelState.IN_CHANNEL.equals(channelState);
    }

    public void resetForChannel(VideoPlayInfo videoPlayInfo) {
        mChannelStateChangeList.clear();
        mHasSwitchResolution = false;
        mJustNavToLivingRoom = false;
    }

    private boolean isCurrentChannelStream(VideoPlayInfo videoPlayInfo) {
        boolean res = false;
        if (videoPlayInfo != null) {
            ChannelInfo currentChannelInfo = ChannelWrapper.getInstance().getChannelInfo();
            // A null or non-StreamInfo stream counts as not current, and so does the lack of a
            // channel info.
            if (videoPlayInfo.streamInfo instanceof StreamInfo && currentChannelInfo != null) {
                StreamInfo streamInfo = (StreamInfo) videoPlayInfo.streamInfo;
                // The upper 32 bits of userGroupId are compared with the current sub-channel id.
                // For example, userGroupId (5L << 32) | 7 yields 5 and matches a getSubSid of 5.
                long groupId = streamInfo.userGroupId >>> 32;
                YLog.logFormat(LOG_TAG, "isCurrentChannelStream: subSid:%d, currentChannelInfo.getSubSid:%d",
                        groupId, currentChannelInfo.getSubSid());
                res = groupId == currentChannelInfo.getSubSid();
            }
        }
        return res;
    }

    private boolean isSwitchingChannelInLivingRoom() {
        boolean leavingChannel = false;
        boolean enteringChannel = false;
        for (ChannelState channelState : mChannelStateChangeList) {
            if (ChannelState.LEAVING_CHANNEL.equals(channelState)) {
                leavingChannel = true;
            } else if (ChannelState.ENTERING_CHANNEL.equals(channelState)) {
                enteringChannel = true;
            }
        }

        YLog.logFormat(LOG_TAG, "isSwitchingChannelInLivingRoom hasLeavingChannel:%b, hasEnteringChannel:%b", leavingChannel, enteringChannel);
        // Seeing only one of the two states, such as LEAVING_CHANNEL alone, does not count as a
        // switch.
        return leavingChannel && enteringChannel;
    }

    /**
     * 收到{@link ChannelState#LEAVING_CHANNEL} 和 {@link ChannelState#ENTERING_CHANNEL}这两个中间状态后
     * 可以判定是videoStop是因为中间状态导致的，这种情况不是真正的视频停止
     */
    @Override
    public void onStateChanged(ChannelState channelState) {
        // Null states are skipped so they never enter the set.
        if (channelState != null) {
            mChannelStateChangeList.add(channelState);
        }
        YLog.logFormat(LOG_TAG, "onChannelStateChange channelState:%s, mChannelStateChangeList:%s", channelState, mChannelStateChangeList);
    }

    public void resetAll() {
        mChannelStateChangeList.clear();
        mHasSwitchResolution = false;
        mJustNavToLivingRoom = false;
    }

    /**
     * 切换分辨率导致视频停止
     */
    @Override
    public void onResolutionChanged(VideoResolution resolution) {
        YLog.logFormat(LOG_TAG, "onVideoResolutionSwitch resolution:%s", resolution);
        // 切换分辨率导致的videoStop
        mHasSwitchResolution = true;
    }

    @Override
    public void onNotify() {
        YLog.logInfo(LOG_TAG, "onMainToLivingRoom");
        // 刚进入直播间，2秒后清除标记
        mJustNavToLivingRoom = true;
        // Each notification starts its own timer. Its callback runs on the Android main thread and
        // also empties the collected channel states.
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mJustNavToLivingRoom = false;
                        mChannelStateChangeList.clear();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        YLog.logError(LOG_TAG + " onMainToLivingRoom accept: throwable:", throwable);
                    }
                });
    }

    /**
     * 单例持有
     */
    private static final class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so JVM class initialization
         * creates exactly one instance, lazily.
         */
        private final static VideoEndEventFilter INSTANCE = new VideoEndEventFilter();
    }

    public static VideoEndEventFilter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void clearChannelStates() {
        mChannelStateChangeList.clear();
    }
}
