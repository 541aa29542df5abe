/*
 * Describes a video layout: a business id, the parent container's width and height, and a list of
 * per-video entries, each with a video id, mic position and display aspect ratio. Entries are
 * added through addVideoInfo, which skips null and entries already in the list.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频画面显示信息
 */
public class VideoLayoutConfig {
    /**
     * 初始视频个数
     */
    private static final int INITIAL_CAPACITY = 2;

    /**
     * 业务ID，可以填写视频幕位号，不可重复
     */
    public int businessId;

    /**
     * 所有视频信息，包括自己和别人
     */
    public List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>(INITIAL_CAPACITY);

    /**
     * 显示视频的控件父容器的宽
     */
    public int videoParentWidth;

    /**
     * 显示视频的控件父容器的高
     */
    public int videoParentHeight;

    /**
     * 增加一条视频信息，已存在则忽略
     *
     * @param videoInfo 视频信息
     */
    public void addVideoInfo(VideoInfo videoInfo) {
        // contains uses equals, which VideoInfo does not override, so only the very same instance
        // counts as present; two separate VideoInfo objects with identical fields are both added.
        if (null != videoInfo && !videoInfoList.contains(videoInfo)) {
            videoInfoList.add(videoInfo);
        }
    }

    @Override
    public String toString() {
        return "VideoLayoutConfig{" +
                "mBusinessId=" + businessId +
                ", mVideoInfoList=" + videoInfoList +
                ", mVideoParentWidth=" + videoParentWidth +
                ", mVideoParentHeight=" + videoParentHeight +
                '}';
    }

    /**
     * 视频信息
     */
    public static class VideoInfo {
        /**
         * 视频唯一标识
         */
        public VideoId videoId;

        /**
         * 麦位
         */
        public int micPos;

        /**
         * 图像显示区域的宽高比
         */
        public float widthHeightRatio;

        @Override
        public String toString() {
            return "VideoInfo{" +
                    "mVideoId=" + videoId +
                    ", mMicPos=" + micPos +
                    ", mWidthHeightRatio=" + widthHeightRatio +
                    '}';
        }
    }
}
