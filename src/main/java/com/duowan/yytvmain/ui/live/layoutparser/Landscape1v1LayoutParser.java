/*
 * Lays out exactly two video streams side by side for landscape viewing while the activity is
 * live. canParse accepts a config only when it holds two videos, and parseLayouts then orders them
 * by mic position and sizes both to the full parent height. Each width follows that video's aspect
 * ratio, or half the parent width when the two together would overflow. The pair is centred
 * horizontally. If either mic position is missing, parseLayouts returns an empty list.
 */
package com.duowan.yytvmain.ui.live.layoutparser;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoScaleMode;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.AbstractVideoLayoutParser;
import com.duowan.mobile.utils.CollectionUtils;
import com.duowan.yytvmain.ui.live.layout.ActivityStateTracker;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * <p> 横屏1v1的布局解析
 *
 */
public class Landscape1v1LayoutParser extends AbstractVideoLayoutParser {
    private static final String TAG = "Landscape1v1Parser";

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public boolean canParse(VideoLayoutConfig layoutConfig) {
        // parseLayouts relies on this check: it only runs meaningfully for configs with two
        // entries.
        return layoutConfig != null && CollectionUtils.size(layoutConfig.videoInfoList) == 2 && ActivityStateTracker.getInstance().isLiving();
    }

    @Override
    protected List<VideoRect> parseLayouts(VideoLayoutConfig layoutConfig) {
        List<VideoRect> rectList = new ArrayList<>();
        // 两个人 1v1
        VideoLayoutConfig.VideoInfo leftVideoInfo = null;
        VideoLayoutConfig.VideoInfo rightVideoInfo = null;

        // Only mic positions 0 and 1 are used; any other position is ignored, and if two entries
        // share a position the later one wins.
        for (VideoLayoutConfig.VideoInfo info : layoutConfig.videoInfoList) {
            // 有麦位， 左右顺序是按麦位来算
            if (info.micPos == 0) {
                leftVideoInfo = info;
            } else if (info.micPos == 1) {
                rightVideoInfo = info;
            }
        }
        if (leftVideoInfo != null && rightVideoInfo != null) {
            // 在横屏1v1中  高一致  宽度按比例计算
            int height = layoutConfig.videoParentHeight;
            int width = layoutConfig.videoParentWidth;
            float leftWidthRatio = leftVideoInfo.widthHeightRatio;
            float rightWidthRatio = rightVideoInfo.widthHeightRatio;
            // Widths are height times the width/height ratio, truncated; for height 1080 and ratio
            // 0.5625 each width is 607 (607.5 truncated).
            int leftWidth = (int) (height * leftWidthRatio);
            int rightWidth = (int) (height * rightWidthRatio);
            // 画面宽度不能大于父窗口的宽度
            if (leftWidth + rightWidth > width) {
                // Both videos then get the same width, so their own ratios are dropped; for
                // example, a 1920x1080 parent with two 16:9 videos gives 1920 + 1920 > 1920, so
                // each becomes 960 and the gap is 0.
                leftWidth = rightWidth = width / 2;
            }

            // 居中显示要在左边留出一段间隙
            int gap = (width - (leftWidth + rightWidth)) / 2;

            // 左右的位置都是基于左边设置边界来计算的
            VideoRect rectLeft = new VideoRect(leftVideoInfo.videoId, gap, 0, leftWidth, height);
            rectLeft.scaleMode = VideoScaleMode.FILL_PARENT;
            // The right video starts where the left one ends. With the 607-wide pair in a 1920
            // parent, the gap is (1920 - 1214) / 2 = 353, so left x = 353 and right x = 960.
            VideoRect rectRight = new VideoRect(rightVideoInfo.videoId, gap + leftWidth, 0, rightWidth, height);
            rectRight.scaleMode = VideoScaleMode.FILL_PARENT;
            rectList.add(rectLeft);
            rectList.add(rectRight);
            YLog.info(TAG, "calculateLayout: rectList:%s", rectList);
        } else {
            YLog.error(TAG, "calculateLayout failed, config: %s", layoutConfig);
        }
        return rectList;
    }
}
