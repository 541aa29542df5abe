/*
 * Lays out a single video stream while the activity is live. canParse accepts only configs with
 * exactly one video, and parseLayouts builds one rectangle for it. The rectangle is full parent
 * height, its width is derived from the video's aspect ratio, and it is centred horizontally.
 */
package com.duowan.yytvmain.ui.live.layoutparser;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.AbstractVideoLayoutParser;
import com.duowan.mobile.utils.CollectionUtils;
import com.duowan.yytvmain.ui.live.layout.ActivityStateTracker;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class SingleAnchorLayoutParser extends AbstractVideoLayoutParser {
    @Override
    protected String getLogTag() {
        return "SingleAnchorParser";
    }

    @Override
    public boolean canParse(VideoLayoutConfig layoutConfig) {
        // parseLayouts reads index 0 without a size check, so it depends on this exactly-one
        // condition.
        return layoutConfig != null && CollectionUtils.size(layoutConfig.videoInfoList) == 1 && ActivityStateTracker.getInstance().isLiving();
    }

    @Override
    public List<VideoRect> parseLayouts(VideoLayoutConfig layoutConfig) {
        List<VideoRect> rectList = new ArrayList<>(1);
        VideoLayoutConfig.VideoInfo videoInfo = layoutConfig.videoInfoList.get(0);
        VideoRect rect = calculateVideoRect(layoutConfig.videoParentWidth, layoutConfig.videoParentHeight, videoInfo);
        if (rect != null) {
            rectList.add(rect);
        }
        return rectList;
    }

    private VideoRect calculateVideoRect(int viewWidth, int viewHeight, VideoLayoutConfig.VideoInfo videoInfo) {
        VideoRect videoRect = null;
        if (videoInfo != null) {
            // 横屏模式下，直接使用父窗口高度 * 视频宽高比。
            // 这样得到的视频区域是显示实际的视频比例(4:3 or 16:9)
            int width = (int) (videoInfo.widthHeightRatio * viewHeight);
            // A ratio of 0, or one small enough that the product truncates to 0, falls back to
            // 9:16; for height 1080 that is 1080 * 9 / 16 = 607.
            if (width == 0) {
                width = (int) (viewHeight * 9f / 16);
            }
            // Centres horizontally. With a 1920x1080 parent and a 16:9 video, width is 1920 and x
            // is 0. A video wider than the parent gets a negative x, so it overhangs both edges
            // equally.
            int x = (viewWidth - width) / 2;
            videoRect = new VideoRect(videoInfo.videoId, x, 0, width, viewHeight);
            YLog.info(getLogTag(), "calculateVideoRectByVideoInfo: rect:%s", videoRect);
        }
        return videoRect;
    }
}
