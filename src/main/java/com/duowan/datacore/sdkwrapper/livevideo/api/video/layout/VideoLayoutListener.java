/*
 * Callbacks for video layout changes: a whole new VideoRect list, single rectangles added, updated
 * or removed, and everything cleared.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.layout;

import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;

import java.util.List;

/**
 * 视频布局变版回调接口
 */
public interface VideoLayoutListener {

    /**
     * 视频布局变版
     */
    void onVideoLayoutsChanged(@NonNull List<VideoRect> videoRectList);

    void onVideoAdded(VideoRect videoRect);

    void onVideoUpdated(VideoRect videoRect);

    void onVideoRemoved(VideoRect videoRect);

    void onVideoCleared();
}
