/*
 * Picks the broadcast group of the current line road that fits a requested resolution, tells the
 * media video to switch to it and notifies registered listeners. Candidates come from
 * BroadCastGroupListProvider. The search tries the requested resolution and those below it, and if
 * nothing fits it climbs one resolution at a time up to BLUE_RAY. The chosen group is kept as
 * shared state until the next selection, or until the channel state reports leaving the channel.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoCodecType;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.impl.VideoResolutionManager;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * 清晰度选择器。
 */
public class BroadCastGroupSelector implements ChannelStateListener {

    public static BroadCastGroupSelector getInstance() {
        return SelectorHolder.INSTANCE;
    }

    private BroadCastGroupSelector() {
        // The singleton registers itself for channel state changes when it is created, which
        // happens on the first getInstance call.
        StateWrapper.getInstance().addListener(this);
    }

    public void addListener(BroadCastGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BroadCastGroupChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     *
     * @return 获取当前选中的清晰度组。
     */
    public BroadCastGroupInfo getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * 根据业务层配置的画质，选择并应用ＢroadCastId（清晰度组ID）。
     */
    public void selectByCurrentResolution() {
        // Uses the resolution saved in VideoResolutionManager. The stream-config observer calls
        // this after line selection, so the candidate list is built from the freshly chosen line.
        selectByResolution(VideoResolutionManager.getInstance().loadSavedResolution());
    }

    /**
     * 根据指定的画质选择并应用BroadCastId（清晰度ID）.如果没有找到对应的清晰度组，则按下一个画质再选择一次。
     *
     * @param resolution 要选择的画质
     */
    public void selectByResolution(VideoResolution resolution) {
        YLog.kx(TAG, "selectBroadCastGroupByResolution: resolution:%s", resolution);

        if (resolution != null) {
            List<BroadCastGroupInfo> groupList = BroadCastGroupListProvider.getCurrentBroadCastGroupList();

            // 找出与当前画质最匹配的清晰度。
            // 找不到则返回null。
            selectedGroup = findGroupByResolution(resolution, groupList);

            // 如果没有找到清晰度，则按下一个画质再找。
            // 算法：根据画质，找该画质下所有的清晰度配置，找出 编码率 最大的清晰度。
            if (selectedGroup == null && !StringUtils.isEmpty(groupList)
                    && resolution.ordinal() < VideoResolution.BLUE_RAY.ordinal()
                    && resolution.ordinal() < VideoResolution.values().length - 1) {
                // Climbing example: with resolutions R0 to R4 and a request for R1 whose groups
                // all need R3, the search scans R1, then recurses to R2 (scanning R2 and R1), then
                // to R3, where it matches. Recursion stops at BLUE_RAY or the last value, and the
                // early return keeps the outer call from applying the switch a second time.
                selectByResolution(VideoResolution.values()[resolution.ordinal() + 1]);
                return;
            }

            int currentAppId = LineRoadSelector.getInstance().getAppId();
            YLog.kx(TAG, "selectBroadCastGroupByResolution: appId:%d, broadCastGroupInfo:%s",
                    currentAppId, selectedGroup);
            // The switch and the notification need a non-zero appId from the line selector, a
            // found group and an available media video. Otherwise selectedGroup can change without
            // any switch.
            if (currentAppId != 0 && selectedGroup != null
                    && MediaManager.getInstance().getMediaVideo() != null) {
                MediaManager.getInstance().getMediaVideo().changeVideoBroadcastGroup(
                        currentAppId, selectedGroup.broadCastId);
                notifyListeners(selectedGroup);
            }
        }
    }

    private void notifyListeners(BroadCastGroupInfo group) {
        if (!StringUtils.isEmpty(listeners)) {
            // Iterates over a copy, so a listener may add or remove listeners during its callback.
            for (BroadCastGroupChangeListener listener : new ArrayList<>(listeners)) {
                listener.onBroadCastGroupSelected(group);
            }
        }
    }

    private BroadCastGroupInfo findGroupByResolution(VideoResolution resolution, List<BroadCastGroupInfo> infoList) {
        if (resolution == null || StringUtils.isEmpty(infoList)) {
            return null;
        }

        // 找到'当前清晰度支持的'最大码率的广播组
        BroadCastGroupInfo targetInfo;

        // 设定范围在本档清晰度，如果没找到，则继续找前一档的清晰度。
        int targetRes = resolution.ordinal();
        VideoResolution[] resolutions = VideoResolution.values();
        // Scans from the requested ordinal downward but stops before ordinal 0, so the lowest
        // resolution is never searched here.
        while (targetRes > 0) {
            targetInfo = findBestGroupAtResolution(resolutions[targetRes], infoList);
            if (targetInfo != null) {
                return targetInfo;
            }
            targetRes--;
        }

        return null;
    }

    private BroadCastGroupInfo findBestGroupAtResolution(VideoResolution resolution,
                                                         List<BroadCastGroupInfo> infoList) {
        if (resolution == null || StringUtils.isEmpty(infoList)) {
            return null;
        }

        BroadCastGroupInfo bestInfo = null;
        // Keeps the first group in range, then replaces it only when the comparator ranks a later
        // group strictly greater. An H265 group therefore beats any H264 group, and on a tie the
        // earlier group is kept.
        for (BroadCastGroupInfo tmp : infoList) {
            if (bestInfo == null) {
                if (currentResolutionContainsCodeRate(resolution, tmp)) {
                    bestInfo = tmp;
                }
            } else {
                if (currentResolutionContainsCodeRate(resolution, tmp)
                        && comparator.isFirstGreater(tmp, bestInfo)) {
                    bestInfo = tmp;
                }
            }
        }

        return bestInfo;
    }

    // 判断清晰度档位是否包含该清晰度
    private boolean currentResolutionContainsCodeRate(VideoResolution resolution, BroadCastGroupInfo info) {
        // encodeType 2 maps to H265 and every other value to H264, before asking the resolution
        // whether it contains this codec and bitrate.
        VideoCodecType encodeType = info.encodeType == 2
                ? VideoCodecType.HARD_CODEC_H265 : VideoCodecType.HARD_CODEC_H264;
        return resolution.containsCodeRate(encodeType, info.codeRate);
    }

    @Override
    public void onStateChanged(ChannelState state) {
        // Leaving a channel clears the selection, so the next channel starts without a stale
        // group.
        if (ChannelState.LEAVING_CHANNEL.equals(state)) {
            selectedGroup = null;
        }
    }

    private static final class SelectorHolder {
        private static final BroadCastGroupSelector INSTANCE = new BroadCastGroupSelector();
    }

    private static final String TAG = "BroadCastGroupSelector";

    private BroadCastGroupComparator comparator = new BroadCastGroupComparator();

    private BroadCastGroupInfo selectedGroup;

    private List<BroadCastGroupChangeListener> listeners = new ArrayList<>();
}
