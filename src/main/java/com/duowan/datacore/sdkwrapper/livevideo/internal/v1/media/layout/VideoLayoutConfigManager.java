/*
 * Turns a pushed stream configuration into a per-video layout config and keeps it in step with
 * what the decoder produces. updateStreamConfig builds a VideoLayoutConfig from every user stream.
 * For each stream, it looks up the broadcast group on the currently selected line road and group
 * to get the aspect ratio and business id, stores the result as current and notifies listeners.
 * Later decode-size callbacks change the ratio of the matching video in that stored config when
 * the decoded orientation differs, then notify listeners again with the same mutated object.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.layout;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.LineRoadSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.LineRoadInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.mobile.utils.CollectionUtils;
import com.norletix.video.MediaCallback;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class VideoLayoutConfigManager implements MediaCallbacks.DecodeSizeChangedListener {
    private final static String TAG = "VideoLayoutConfigManager";

    /**
     * Notified in registration order; add rejects null and duplicates.
     */
    private List<LayoutConfigListener> listeners = new ArrayList<>();
    /**
     * Null until the first updateStreamConfig call, and updateVideoRatio does nothing while it is
     * null.
     */
    private VideoLayoutConfig currentConfig;

    public static VideoLayoutConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final VideoLayoutConfigManager INSTANCE = new VideoLayoutConfigManager();
    }

    private VideoLayoutConfigManager() {
        MediaListenerRegistry.addDecodeSizeChangedListener(this);
    }

    public void addListener(LayoutConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LayoutConfigListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void updateStreamConfig(StreamConfigInfo streamConfigInfo) {
        // Null input keeps the previous config and sends no notification. An empty
        // userStreamInfoList still produces an empty config that replaces the current one and is
        // notified.
        if (streamConfigInfo != null) {
            VideoLayoutConfig videoLayoutConfig = new VideoLayoutConfig();
            UserStreamInfo videoInfo;
            BroadCastGroupInfo broadCastGroupInfo;
            VideoLayoutConfig.VideoInfo userVideoInfo;
            for (int i = 0; i < streamConfigInfo.userStreamInfoList.size(); i++) {
                videoInfo = streamConfigInfo.userStreamInfoList.get(i);
                // When the lookup returns null, this entry keeps the default ratio of VideoInfo
                // and does not touch businessId.
                broadCastGroupInfo = findStreamResolution(videoInfo);
                userVideoInfo = new VideoLayoutConfig.VideoInfo();
                userVideoInfo.videoId = new VideoId(videoInfo.uid, videoInfo.publishId);
                userVideoInfo.micPos = videoInfo.micPos;
                if (broadCastGroupInfo != null) {
                    // reservedIntB over reservedIntA, which the log labels width and height. For
                    // example, B=1280 and A=720 give 1.78. The float cast avoids integer division,
                    // which would give 1.
                    userVideoInfo.widthHeightRatio = (float) broadCastGroupInfo.reservedIntB / broadCastGroupInfo.reservedIntA;
                    YLog.info(TAG, "updateStreamConfigInfo: width:%d, height:%d, ratio:%f",
                            broadCastGroupInfo.reservedIntB, broadCastGroupInfo.reservedIntA, userVideoInfo.widthHeightRatio);
                    // Each stream with a group overwrites businessId, so the last such stream in
                    // the list decides it.
                    videoLayoutConfig.businessId = broadCastGroupInfo.reservedIntC;
                }
                videoLayoutConfig.addVideoInfo(userVideoInfo);
            }
            // Replaced as a whole; later decode-size updates apply to this new object.
            currentConfig = videoLayoutConfig;
            notifyListeners(videoLayoutConfig);
        }
    }

    @Override
    public void onDecodeSizeChanged(MediaCallback.DecodeSize decodeSize) {
        updateVideoRatio(decodeSize);
    }

    /**
     * 当解码器解码出来的宽高比和streamconfig推送的宽高比方向不一致（一个大于1、一个小于1）的时候，修改对应uid视频的宽高比，对布局进行调整
     */
    private void updateVideoRatio(MediaCallback.DecodeSize decodeSize) {
        if (currentConfig != null && decodeSize != null) {
            List<VideoLayoutConfig.VideoInfo> videoInfoList = currentConfig.videoInfoList;
            if (!CollectionUtils.isEmpty(videoInfoList)) {
                for (VideoLayoutConfig.VideoInfo videoInfo : videoInfoList) {
                    VideoId vi = videoInfo.videoId;
                    // The unsigned shift takes the upper 32 bits of streamKey as the uid; for
                    // example, (5L << 32) | 7 gives 5. Only the first entry with that uid is
                    // examined, because both branches below break.
                    if (vi != null && vi.getUid() == decodeSize.streamKey >>> 32) {
                        float newWidthHeightRatio = (float) decodeSize.width / decodeSize.height;
                        // The pushed ratio is kept unless the orientation flips, so changes that
                        // stay on the same side of 1 send no notification.
                        if (!isAspectFlipped(videoInfo.widthHeightRatio, newWidthHeightRatio)) {
                            break;
                        }
                        videoInfo.widthHeightRatio = newWidthHeightRatio;
                        YLog.info(TAG, "modifyWidthHeightRatio: width:%d, height:%d, ratio:%f",
                                decodeSize.width, decodeSize.height, videoInfo.widthHeightRatio);
                        // Passes currentConfig after changing it in place, so listeners holding
                        // the earlier reference see the new ratio as well.
                        notifyListeners(currentConfig);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A ratio of exactly 1 on either side never counts as flipped. For example, old 0.5625 and new
     * 1.78 flip, while old 1.33 and new 1.78 do not.
     */
    private boolean isAspectFlipped(float oldRatio, float newRatio) {
        return oldRatio < 1 && newRatio > 1 ||
                oldRatio > 1 && newRatio < 1;
    }

    /**
     * Two-step match: first the line road whose lineId equals the current line road, then, inside
     * it, the group whose broadCastId equals the selected group. Returns null if either selector
     * has nothing selected, no line road matches or no group matches.
     */
    private BroadCastGroupInfo findStreamResolution(UserStreamInfo userStreamInfo) {
        LineRoadInfo currentLineRoad = LineRoadSelector.getInstance().getCurrentLineRoad();
        BroadCastGroupInfo selectedGroup = BroadCastGroupSelector.getInstance().getSelectedGroup();
        if (currentLineRoad != null && selectedGroup != null) {
            LineRoadInfo targetRoadInfo = null;
            for (LineRoadInfo lineRoadInfo : userStreamInfo.lineRoadInfoList) {
                if (lineRoadInfo.lineId == currentLineRoad.lineId) {
                    targetRoadInfo = lineRoadInfo;
                    break;
                }
            }
            if (targetRoadInfo == null) return null;
            for (BroadCastGroupInfo broadCastGroupInfo : targetRoadInfo.broadCastGroupInfoList) {
                if (broadCastGroupInfo.broadCastId == selectedGroup.broadCastId) {
                    return broadCastGroupInfo;
                }
            }
        }
        return null;
    }

    private void notifyListeners(VideoLayoutConfig videoLayoutConfig) {
        for (LayoutConfigListener listener : listeners) {
            listener.onLayoutConfigChanged(videoLayoutConfig);
        }
    }
}
