/*
 * Gives a single video the whole parent area on the main page. canParse accepts only a config with
 * exactly one video entry while the tracker reports the main page. parseLayouts returns one
 * full-size rect whose scale mode depends on whether the video is landscape.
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

public class SingleAnchorLayoutParser extends AbstractVideoLayoutParser {

    private static final String TAG = "HomeSingleAnchorParser";

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public boolean canParse(VideoLayoutConfig config) {
        return config != null
                && CollectionUtils.size(config.videoInfoList) == 1
                && ActivityStateTracker.getInstance().isMain();
    }

    @Override
    protected List<VideoRect> parseLayouts(VideoLayoutConfig config) {
        /*
            if video's width > height, fill window
            else aspect fit window
         */
        List<VideoRect> layouts = new ArrayList<>(1);
        // This relies on canParse having accepted exactly one entry; get(0) reads that entry.
        VideoInfo videoInfo = config.videoInfoList.get(0);
        VideoRect videoRect = new VideoRect(videoInfo.videoId, 0, 0, config.videoParentWidth, config.videoParentHeight);
        // A ratio above 1 fills the parent. For example, 1280x720 gives about 1.78 and
        // FILL_PARENT, while 720x1280 gives 0.5625 and ASPECT_FIT. A square video at exactly 1.0
        // also gets ASPECT_FIT, because the comparison is strict.
        videoRect.scaleMode = videoInfo.widthHeightRatio > 1.0F ? VideoScaleMode.FILL_PARENT : VideoScaleMode.ASPECT_FIT;
        layouts.add(videoRect);
        return layouts;
    }
}
