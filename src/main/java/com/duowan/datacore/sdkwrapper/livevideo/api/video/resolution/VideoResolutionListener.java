/*
 * Receives resolution changes; instances are registered through VideoResolutionSwitcher's
 * addListener.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution;

public interface VideoResolutionListener {
    /**
     * 当前清晰度已改变
     *
     * @param nowResolution 改变到的清晰度
     */
    void onResolutionChanged(VideoResolution nowResolution);
}
