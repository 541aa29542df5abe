/*
 * Tracks the video resolution the viewer has chosen, derives the resolutions on offer from the
 * current broadcast group list, and persists the choice as an enum ordinal. Building the singleton
 * registers it with BroadCastGroupSelector. Whenever a group is selected, that group's encode type
 * and bitrate are mapped back to a resolution and adopted as the current one. A user switch goes
 * the other way: it checks that the target is on offer, asks the selector to pick a matching
 * group, then announces play start and notifies resolution listeners.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.playstatus.VideoStatusDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupListProvider;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupChangeListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoCodecType;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoResolutionSwitcher;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.prefs.CommonPrefs;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * 视频码率切换功能
 */
public class VideoResolutionManager implements BroadCastGroupChangeListener, VideoResolutionSwitcher {

    private static final String TAG = "VideoResolutionManagerRaw";

    //视频清晰度存储key
    private static final String PREF_KEY = "PREF_VIDEO_RESOLUTION";

    //当前选择的视频清晰度
    private VideoResolution selectedResolution = VideoResolution.HIGH;

    private VideoResolutionManager() {
        // Registration happens on the first getInstance call, so group selections made before then
        // are not seen.
        BroadCastGroupSelector.getInstance().addListener(this);
    }

    private static final class SingletonHolder {
        private static final VideoResolutionManager INSTANCE = new VideoResolutionManager();
    }

    public static VideoResolutionManager getInstance() {
        return VideoResolutionManager.SingletonHolder.INSTANCE;
    }

    @Override
    public void onBroadCastGroupSelected(BroadCastGroupInfo selectedBroadCastGroupInfo) {
        YLog.info(TAG, "onBroadCastGroupSelect: selectedBroadCastGroupInfo:%s", selectedBroadCastGroupInfo);
        if (selectedBroadCastGroupInfo != null) {
            VideoResolution resolution = findResolution(codecTypeOf(selectedBroadCastGroupInfo.encodeType), selectedBroadCastGroupInfo.codeRate);
            YLog.info(TAG, "onBroadCastGroupSelect: resolution:%s, mSelectedResolution:%s",
                    resolution != null ? resolution.name() : "null", selectedResolution != null ? selectedResolution.name() : "null");
            // A group whose codec and bitrate match no resolution gives null, which leaves the
            // current choice unchanged.
            if (resolution != null && !resolution.equals(selectedResolution)) {
                selectedResolution = resolution;
            }
        }
    }

    @Override
    public void switchResolution(final VideoResolution resolution) {
        List<VideoResolution> available = getAvailableResolutions();
        YLog.info(TAG, "switchVideoResolution: resolution:%s, lastSelectedResolution:%s, available:%s", resolution, selectedResolution, available);
        // The switch is skipped when no groups exist, when the target is null or already selected,
        // or when no current group offers it. For example, asking for BLUE_RAY while only HIGH and
        // STANDARD groups exist does nothing.
        if (!StringUtils.isEmpty(available) && resolution != null && !resolution.equals(selectedResolution) && available.contains(resolution)) {
            selectedResolution = resolution;
            // The field is set first, so if the selector calls back into onBroadCastGroupSelected
            // with a group of this resolution, the equality check there leaves it unchanged.
            BroadCastGroupSelector.getInstance().selectByResolution(resolution);

            VideoStatusDispatcher.getInstance().notifyPlayStart(null);
            ResolutionDispatcher.getInstance().notifyResolutionChanged(resolution);
        }
    }

    @Override
    public VideoResolution getSelectedResolution() {
        return selectedResolution;
    }

    @Override
    public void saveResolution(VideoResolution resolution) {
        if (resolution != null) {
            CommonPrefs.getInstance().putInt(PREF_KEY, resolution.ordinal());
        }
    }

    @Override
    public VideoResolution loadSavedResolution() {
        // An absent key defaults to HIGH's ordinal, and the range check below also turns any
        // out-of-range stored value, such as -1, into HIGH.
        int ordinal = CommonPrefs.getInstance().getInt(PREF_KEY, VideoResolution.HIGH.ordinal());
        VideoResolution[] resolutions = VideoResolution.values();
        return (ordinal >= 0 && ordinal < resolutions.length) ? resolutions[ordinal] : VideoResolution.HIGH;
    }

    @Override
    public List<VideoResolution> getAvailableResolutions() {
        List<VideoResolution> resolutionList = null;
        List<BroadCastGroupInfo> list = BroadCastGroupListProvider.getCurrentBroadCastGroupList();
        // With no groups this returns null rather than an empty list, which switchResolution
        // screens out through StringUtils.isEmpty.
        if (StringUtils.isEmpty(list)) {
            YLog.warn(TAG, "getAvailableVideoResolutions: empty broadcast group list");
        } else {
            resolutionList = new ArrayList<>(list.size());
            for (BroadCastGroupInfo broadCastGroupInfo : list) {
                VideoResolution videoResolution = findResolution(codecTypeOf(broadCastGroupInfo.encodeType), broadCastGroupInfo.codeRate);
                // Groups that map to the same resolution, such as two bitrates within one tier,
                // are listed once, in the position of their first group.
                if (videoResolution != null && !resolutionList.contains(videoResolution)) {
                    resolutionList.add(videoResolution);
                }
            }
            YLog.info(TAG, "getAvailableVideoResolutions: resolutionList:%s", resolutionList);
        }
        return resolutionList;
    }

    @Override
    public List<VideoResolution> getSupportedResolutions() {
        // Returns the same four constants whatever the current groups are; the capacity expression
        // only sizes the backing array.
        List<VideoResolution> list = new ArrayList<>(VideoResolution.values().length - 1);
        list.add(VideoResolution.BLUE_RAY);
        list.add(VideoResolution.SUPER);
        list.add(VideoResolution.HIGH);
        list.add(VideoResolution.STANDARD);
        return list;
    }

    private VideoResolution findResolution(VideoCodecType codecType, int codeRate) {
        for (VideoResolution resolution : VideoResolution.values()) {
            // The first constant in declaration order whose range contains the rate wins, so
            // overlapping ranges resolve to the earlier constant.
            if (resolution.containsCodeRate(codecType, codeRate)) {
                return resolution;
            }
        }
        return null;
    }

    //编码类型2为H265，其余按H264处理
    private VideoCodecType codecTypeOf(int encodeType) {
        // Every other value, including 0 and negatives, maps to hardware H.264, so the software
        // codec types are never produced here.
        return encodeType == 2 ? VideoCodecType.HARD_CODEC_H265 : VideoCodecType.HARD_CODEC_H264;
    }
}
