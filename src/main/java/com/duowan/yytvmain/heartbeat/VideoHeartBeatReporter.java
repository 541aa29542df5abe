/*
 * Turns video stream lifecycle callbacks into statistics events: a start event when a stream
 * begins, a heartbeat every three minutes while it plays and the app is in the foreground, and a
 * stop event with the played duration when it ends. Stream metadata from joins is cached by video
 * id and copied onto later LiveInfo objects so resolution, bitrate and frame rate can be reported.
 * Stream, timer, start-time and session entries are created on update and removed on leave, so a
 * stop is only reported for a stream whose update was seen. Every event builds its payload through
 * one shared method and reuses one session id per LiveInfo until its stop event.
 */
package com.duowan.yytvmain.heartbeat;

import android.os.SystemClock;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.VideoChannelListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.StreamInfoBase;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.impl.StreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.duowan.framework.utils.ValueWrapper;
import com.duowan.mobile.utils.CollectionUtils;
import com.duowan.yytvmain.app.ForegroundMonitor;
import com.duowan.yytvmain.app.statis.ReporterCommonUtils;
import com.duowan.yytvmain.app.task.HeartBeatListener;
import com.duowan.yytvmain.app.task.HeartBeatRunner;
import com.yy.hiidostatis.api.StatisContent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * 视频心跳上报
 */
public class VideoHeartBeatReporter implements VideoChannelListener {

    /**
     * Handed to each HeartBeatRunner's constructor; 3 * 60 gives 180.
     */
    private static final int HEART_BEAT_INTERVAL_SECONDS = 3 * 60;// 心跳间隔
    /**
     * These three values go into the "type" field to mark which event a payload describes.
     */
    private static final int TYPE_HEARTBEAT = 1;// 心跳上报
    private static final int TYPE_START = 2;// 开始上报
    private static final int TYPE_STOP = 3;// 结束上报

    private static final String TAG = "VideoHeartBeatReporter";

    /**
     * Filled on join and read on update and leave, so a stream's metadata reaches the LiveInfo
     * objects passed to later callbacks.
     */
    private Map<VideoId, Map<Byte, Integer>> mMetaDataTmp = new HashMap<VideoId, Map<Byte, Integer>>(8);// 自定义数据缓存
    /**
     * Holds the first LiveInfo seen on update for each video id; onUserLeft copies its stream list
     * from here and returns early when nothing is stored.
     */
    private Map<VideoId, LiveInfo> liveInfoMap = new HashMap<VideoId, LiveInfo>(4);// 流信息缓存
    /**
     * Set from the latest media session; a value of 1 clears the metadata cache on each join, and
     * above 1 sets "lk" to 1.
     */
    private int streamCount;// 流的个数
    /**
     * Start times in whole seconds of elapsedRealtime, from which "dr" is computed.
     */
    private Map<VideoId, Integer> mVideoStreamStartTimeMap = new HashMap<VideoId, Integer>(4);// 视频流开始时间缓存
    /**
     * Keyed by the LiveInfo object, so stopping finds the runner only when the leave callback's
     * LiveInfo equals the one from the update under LiveInfo's equals and hashCode.
     */
    private Map<LiveInfo, HeartBeatRunner> heartBeatTimerMap = new HashMap<LiveInfo, HeartBeatRunner>(4);// 心跳定时器缓存
    /**
     * Keyed the same way; an entry is removed after its stop event, so the next start gets a new
     * id.
     */
    private Map<LiveInfo, String> sessionIdMap = new HashMap<LiveInfo, String>(4);// sessionId缓存

    /**
     * Holder idiom: the instance, and with it the listener registration in the constructor, is
     * created on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final VideoHeartBeatReporter INSTANCE = new VideoHeartBeatReporter();
    }

    public static VideoHeartBeatReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VideoHeartBeatReporter() {
        // 添加视频流状态回调
        ChannelUserTracker.getInstance().addListener(this);
    }


    @Override
    public void onMediaSessionChanged(StreamConfigInfo streamConfigInfo) {
        // Only the count is kept; the stream list itself is not stored.
        streamCount = streamConfigInfo.userStreamInfoList.size();
        YLog.info(TAG, "onStreamConfigInfoArrive: mStreamCount:%d", streamCount);
    }

    @Override
    public void onUserJoined(LiveInfo info) {
        YLog.info(TAG, "onVideoStreamArrive: info:%s, mMetaDataTmp size:%d", info, mMetaDataTmp.size());
        // 只有一个流时，只保留当前流的自定义数据
        if (streamCount == 1)
            mMetaDataTmp.clear();
        // A join without a video id or with empty metadata adds nothing, though the cache may
        // already have been cleared above.
        if (info != null && info.videoId != null && !CollectionUtils.isEmpty(info.micPosMap)) {
            mMetaDataTmp.put(info.videoId, info.micPosMap);
        }
    }

    @Override
    public void onUserUpdated(LiveInfo info) {
        YLog.info(TAG, "onVideoStreamStart: info:%s, mMetaDataTmp size:%d", info, mMetaDataTmp.size());
        // Later updates for the same id do not replace the stored LiveInfo, but they still restart
        // the events below.
        if (info != null && info.videoId != null && liveInfoMap.get(info.videoId) == null) {
            liveInfoMap.put(info.videoId, info);
        }
        // Order matters: metadata is restored before reportStart so the format fields are filled,
        // and the start time is saved before the heartbeat so its "dr" counts from this start.
        restoreMetaData(info);
        saveVideoStreamStartTime(info);
        reportStart(info);
        startHeartBeat(info);
    }

    @Override
    public void onUserLeft(LiveInfo info) {
        YLog.info(TAG, "onVideoStreamStop: info:%s, mMetaDataTmp size:%d", info, mMetaDataTmp.size());
        if (info != null && info.videoId != null) {
            LiveInfo liveInfo = liveInfoMap.get(info.videoId);
            if (liveInfo == null)
                return;
            // The stored stream list is appended to the leave callback's LiveInfo so getMid can
            // read a stream id for the stop event.
            if (!CollectionUtils.isEmpty(liveInfo.streamInfoList))
                info.streamInfoList.addAll(liveInfo.streamInfoList);
            liveInfoMap.remove(info.videoId);
        }
        // reportStop must run before clearVideoStreamStartTime, since it reads the start time to
        // compute "dr".
        restoreMetaData(info);
        reportStop(info);
        stopHeartBeat(info);
        clearVideoStreamStartTime(info);
    }

    /**
     * 保存视频流开始时间
     *
     * @param liveInfo 视频流信息
     */
    private void saveVideoStreamStartTime(LiveInfo liveInfo) {
        if (liveInfo != null && liveInfo.videoId != null) {
            // Stored as int seconds; a later save for the same id overwrites it, so "dr" restarts
            // at each update.
            mVideoStreamStartTimeMap.put(liveInfo.videoId, (int) (SystemClock.elapsedRealtime() / 1000));
            YLog.debug(TAG, "saveVideoStreamStartTime: mVideoStreamStartTimeMap size:%d", mVideoStreamStartTimeMap.size());
        }
    }

    /**
     * 清除视频流开始时间
     *
     * @param liveInfo 视频流信息
     */
    private void clearVideoStreamStartTime(LiveInfo liveInfo) {
        if (liveInfo != null && liveInfo.videoId != null) {
            mVideoStreamStartTimeMap.remove(liveInfo.videoId);
            YLog.debug(TAG, "clearVideoStreamStartTime: mVideoStreamStartTimeMap size:%d", mVideoStreamStartTimeMap.size());
        }
    }

    /**
     * 恢复自定义数据缓存
     *
     * @param liveInfo 视频流信息
     */
    private void restoreMetaData(LiveInfo liveInfo) {
        if (liveInfo != null && liveInfo.videoId != null) {
            Map<Byte, Integer> micPosMap = mMetaDataTmp.get(liveInfo.videoId);
            // Only a non-empty cached map replaces the LiveInfo's own map.
            if (!CollectionUtils.isEmpty(micPosMap))
                liveInfo.micPosMap = micPosMap;
        }
    }

    /**
     * 开始心跳
     *
     * @param liveInfo 视频流信息
     */
    private void startHeartBeat(final LiveInfo liveInfo) {
        if (liveInfo != null) {
            HeartBeatRunner runner = heartBeatTimerMap.get(liveInfo);
            if (runner == null) {
                runner = new HeartBeatRunner(HEART_BEAT_INTERVAL_SECONDS);
                heartBeatTimerMap.put(liveInfo, runner);
            }
            // Stopping first means a repeated update for an equal LiveInfo restarts the existing
            // runner with a fresh listener instead of creating another runner.
            runner.stop();
            runner.start(new HeartBeatListener() {

                @Override
                public void onTick() {
                    // The listener captures this LiveInfo, so each tick reports its fields as they
                    // stand at that moment.
                    sendHeartBeat(liveInfo);
                }
            });
            YLog.info(TAG, "startHeartBeat: liveInfo:%s", liveInfo);
        }
    }

    /**
     * 停止心跳
     *
     * @param liveInfo 视频流信息
     */
    private void stopHeartBeat(LiveInfo liveInfo) {
        if (liveInfo != null) {
            HeartBeatRunner runner = heartBeatTimerMap.get(liveInfo);
            if (runner != null) {
                YLog.info(TAG, "stopHeartBeat: liveInfo:%s", liveInfo);
                runner.stop();
                heartBeatTimerMap.remove(liveInfo);
            }
        }
    }

    /**
     * 创建统计数据内容
     *
     * @param liveInfo 视频流信息
     * @return 统计数据内容
     */
    private StatisContent createStatisContent(LiveInfo liveInfo) {
        StatisContent content = ReporterCommonUtils.createCommonContent();
        ChannelInfo channelInfo = ChannelWrapper.getInstance().getChannelInfo();
        // Falls back to 0 for both ids when there is no channel info.
        long topSid = channelInfo != null ? channelInfo.getTopSid() : 0L;
        long subSid = channelInfo != null ? channelInfo.getSubSid() : 0L;
        content.put("sid", topSid);
        content.put("subsid", subSid);
        content.put("hostid", getChannelId(liveInfo));
        content.put("mid", getMid(liveInfo));
        // For example, streamCount 2 gives 1, while 1 or 0 gives 0.
        content.put("lk", (streamCount > 1 ? 1 : 0));
        // A fresh parser per payload; with no metadata all four values are 0, so "res" becomes
        // "0_0".
        VideoStreamFormat format = new VideoStreamFormat();
        format.parse(liveInfo);
        // A 1280 by 720 stream gives "1280_720".
        content.put("res", String.format(Locale.getDefault(), "%d_%d", format.getWidth(), format.getHeight()));
        content.put("rate", format.getBitrate());
        content.put("hz", format.getFps());
        content.put("fs", 1);
        content.put("info", "null");
        return content;
    }

    /**
     * 获取主播ID
     *
     * @param liveInfo 视频流信息
     * @return 视频流所属用户的uid，没有时为0
     */
    private long getChannelId(LiveInfo liveInfo) {
        return liveInfo != null && liveInfo.videoId != null ? liveInfo.videoId.getUid() : 0L;
    }

    /**
     * 获取第一个流的流ID
     *
     * @param liveInfo 视频流信息
     * @return 流ID，没有时为0
     */
    private long getMid(LiveInfo liveInfo) {
        if (liveInfo == null)
            return 0L;
        List<StreamInfoBase> streamInfos = liveInfo.streamInfoList;
        if (CollectionUtils.isEmpty(streamInfos))
            return 0L;
        StreamInfoBase base = streamInfos.get(0);
        // Only the first entry is read; if it is not a StreamInfo the result is 0 even when later
        // entries carry an id.
        return base instanceof StreamInfo ? ((StreamInfo) base).streamId : 0L;
    }

    /**
     * 开始事件上报
     *
     * @param liveInfo 视频流信息
     */
    private void reportStart(LiveInfo liveInfo) {
        if (liveInfo != null) {
            StatisContent content = createStatisContent(liveInfo);
            content.put("type", TYPE_START);
            content.put("sessid", getSessionId(liveInfo));
            content.put("dr", 0);
            HiidoStatisticReporter.instance().sendVideoDo(content);
        }
    }

    /**
     * 结束事件上报
     *
     * @param liveInfo 视频流信息
     */
    private void reportStop(LiveInfo liveInfo) {
        if (liveInfo != null) {
            StatisContent content = createStatisContent(liveInfo);
            content.put("type", TYPE_STOP);
            content.put("sessid", getSessionId(liveInfo));
            if (liveInfo.videoId != null) {
                // With no stored start time the fallback 0 makes "dr" the whole uptime in seconds;
                // with a start of 5000 s and a stop at 5180 s, "dr" is 180.
                int startTime = ValueWrapper.of(mVideoStreamStartTimeMap.get(liveInfo.videoId)).orElse(0);
                content.put("dr", SystemClock.elapsedRealtime() / 1000 - startTime);
            }
            HiidoStatisticReporter.instance().sendVideoDo(content);
            // Removed after sending, so the stop shares the start's session id and the next start
            // gets a new one.
            sessionIdMap.remove(liveInfo);
        }
    }

    /**
     * 发送心跳
     *
     * @param liveInfo 视频流信息
     */
    private void sendHeartBeat(LiveInfo liveInfo) {
        boolean isBackground = ForegroundMonitor.getInstance().isInBackground();
        YLog.info(TAG, "sendHeartBeat: isBackground:%b", isBackground);
        // Background ticks send nothing, but the runner is not stopped, so reporting resumes on
        // the next foreground tick.
        if (liveInfo == null || isBackground) return;
        StatisContent content = createStatisContent(liveInfo);
        content.put("type", TYPE_HEARTBEAT);
        content.put("sessid", getSessionId(liveInfo));
        if (liveInfo.videoId != null) {
            int startTime = ValueWrapper.of(mVideoStreamStartTimeMap.get(liveInfo.videoId)).orElse(0);
            content.put("dr", SystemClock.elapsedRealtime() / 1000 - startTime);
        }
        HiidoStatisticReporter.instance().sendVideoDo(content);
    }

    /**
     * 获取sessionId，保持同一个视频流的sessionId相同
     *
     * @param liveInfo 视频流信息
     * @return sessionId
     */
    private String getSessionId(LiveInfo liveInfo) {
        if (liveInfo == null)
            return "";
        String sessionId = sessionIdMap.get(liveInfo);
        if (sessionId == null) {
            // Built from the current uptime and the stream owner's uid; a null result is not
            // cached, so it is returned as is and the next call generates again.
            sessionId = ReporterCommonUtils.generateRequestId(SystemClock.elapsedRealtime(), getChannelId(liveInfo));
            if (sessionId != null)
                sessionIdMap.put(liveInfo, sessionId);
        }
        return sessionId;
    }
}
