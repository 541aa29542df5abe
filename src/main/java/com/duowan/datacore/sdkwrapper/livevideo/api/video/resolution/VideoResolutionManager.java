/*
 * Singleton facade for choosing the video resolution. It forwards each call to a
 * VideoResolutionSwitcher from LiveKitFactory under different names: setResolution switches,
 * getResolution reads the selection, and the default pair saves and loads a stored resolution. The
 * available and supported lists come straight from the delegate.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoResolutionSwitcher;

import java.util.List;

/**
 * 视频分辨率管理类
 */
public class VideoResolutionManager {

    private VideoResolutionSwitcher delegate;

    private VideoResolutionManager() {
        delegate = LiveKitFactory.createResolutionSwitcher(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * 获取单例
     */
    public static VideoResolutionManager getInstance() {
        return VideoResolutionManagerHolder.INSTANCE;
    }

    public void setResolution(VideoResolution resolution) {
        delegate.switchResolution(resolution);
    }

    public VideoResolution getResolution() {
        return delegate.getSelectedResolution();
    }

    /**
     * Calls saveResolution on the delegate, not switchResolution.
     */
    public void setDefaultResolution(VideoResolution resolution) {
        delegate.saveResolution(resolution);
    }

    public VideoResolution getDefaultResolution() {
        return delegate.loadSavedResolution();
    }

    public List<VideoResolution> getAvailableResolutions() {
        return delegate.getAvailableResolutions();
    }

    public List<VideoResolution> getSupportedResolutions() {
        return delegate.getSupportedResolutions();
    }

    /**
     * Holder idiom: the instance and its delegate are built on the first getInstance call.
     */
    private static final class VideoResolutionManagerHolder {
        private static final VideoResolutionManager INSTANCE = new VideoResolutionManager();
    }
}
