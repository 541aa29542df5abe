/*
 * Places two videos side by side for the main page, with the host on the left half and the linked
 * video on the right half, both full height and FILL_PARENT. canParse accepts only a config with
 * exactly two video entries while the tracker reports the main page. parseLayouts sorts the
 * entries by micPos and produces at most two rects.
 */
package com.duowan.yytvmain.ui.live.layout.parser;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoScaleMode;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig.VideoInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.AbstractVideoLayoutParser;
import com.duowan.mobile.utils.CollectionUtils;
import com.duowan.yytvmain.ui.live.layout.ActivityStateTracker;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class Landscape1v1LayoutParser extends AbstractVideoLayoutParser {

    private static final String TAG = "HomeLandscape1v1Parser";

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public boolean canParse(VideoLayoutConfig config) {
        // Both the count check and the tracker state must pass. With one video, or with the live
        // page in front, this parser declines.
        return config != null
                && CollectionUtils.size(config.videoInfoList) == 2
                && ActivityStateTracker.getInstance().isMain();
    }

    @Override
    protected List<VideoRect> parseLayouts(VideoLayoutConfig config) {
        VideoInfo hostVideo = null;
        VideoInfo linkVideo = null;
        List<VideoRect> layouts = new ArrayList<>();

        // micPos 0: host, 1: link
        for (VideoInfo videoInfo : config.videoInfoList) {
            if (videoInfo.micPos == 0) {
                hostVideo = videoInfo;
            } else if (videoInfo.micPos == 1) {
                linkVideo = videoInfo;
            }
        }

        // If neither slot was filled, the method logs an error and returns an empty list.
        if (hostVideo != null || linkVideo != null) {
            // Integer division. For a 1920x1080 parent, the host gets (0, 0, 960, 1080) and the
            // link starts at x 960 with the same size. With an odd width such as 1921, both halves
            // are 960 and the rightmost pixel column is not covered.
            int videoAreaHalfWidth = config.videoParentWidth / 2;
            int videoAreaFullHeight = config.videoParentHeight;

            if (hostVideo != null) {
                VideoRect videoRect = new VideoRect(hostVideo.videoId, 0, 0, videoAreaHalfWidth, videoAreaFullHeight);
                videoRect.scaleMode = VideoScaleMode.FILL_PARENT;
                layouts.add(videoRect);
            } else {
                // A missing slot drops only its own rect. The other video still takes only its
                // half, so the missing side stays empty.
                YLog.warn(TAG, "calculateLayout: hostVideo is null");
            }

            if (linkVideo != null) {
                VideoRect videoRect = new VideoRect(linkVideo.videoId, videoAreaHalfWidth, 0, videoAreaHalfWidth, videoAreaFullHeight);
                videoRect.scaleMode = VideoScaleMode.FILL_PARENT;
                layouts.add(videoRect);
            } else {
                YLog.warn(TAG, "calculateLayout: link video is null");
            }
        } else {
            YLog.error(TAG, "calculateLayout failed, config: %s", config);
        }
        return layouts;
    }

}
