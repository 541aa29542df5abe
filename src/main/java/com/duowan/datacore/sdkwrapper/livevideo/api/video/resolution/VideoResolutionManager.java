package com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.ResolutionSelector;

import java.util.List;

/**
 * 视频分辨率管理类
 */
public class VideoResolutionManager implements ResolutionSelector {

    /**
     * Set once in the constructor. Every selector call is forwarded to it unchanged.
     */
    private ResolutionSelector delegate;

    private VideoResolutionManager() {
        // The RAW_SDK resolution selector from LiveKitFactory.
        delegate = LiveKitFactory.createResolutionSelector(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * 获取单例
     */
    public static VideoResolutionManager getInstance() {
        // Created on first use, and class initialization keeps it to a single instance.
        return VideoResolutionManagerHolder.INSTANCE;
    }

    @Override
    public void setResolution(VideoResolution resolution) {
        delegate.setResolution(resolution);
    }

    @Override
    public VideoResolution getResolution() {
        return delegate.getResolution();
    }

    @Override
    public void setDefaultResolution(VideoResolution resolution) {
        delegate.setDefaultResolution(resolution);
    }

    @Override
    public VideoResolution getDefaultResolution() {
        return delegate.getDefaultResolution();
    }

    @Override
    public List<VideoResolution> getAvailableResolutions() {
        return delegate.getAvailableResolutions();
    }

    @Override
    public List<VideoResolution> getSupportedResolutions() {
        return delegate.getSupportedResolutions();
    }

    private static final class VideoResolutionManagerHolder {
        private static final VideoResolutionManager INSTANCE = new VideoResolutionManager();
    }
}
