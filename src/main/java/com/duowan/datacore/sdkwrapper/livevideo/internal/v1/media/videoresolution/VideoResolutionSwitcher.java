package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;

import java.util.List;

//视频分辨率切换器
public interface VideoResolutionSwitcher {

   //切换视频分辨率
    void switchResolution(final VideoResolution resolution);

    //获取当前选择的视频分辨率
    VideoResolution getSelectedResolution();

    //获取存储的分辨率
    VideoResolution loadSavedResolution();

    //保存分辨率
    void saveResolution(final VideoResolution resolution);

    //获取可用的清晰度列表
    List<VideoResolution> getAvailableResolutions();

    //获取当前sdk支持的清晰度列表
    List<VideoResolution> getSupportedResolutions();
}
