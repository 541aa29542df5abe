/*
 * Removes, in place, every broadcast group in every line whose encodeType is not 1, and also any
 * null entry. Stream and line lists stay, even when this empties them. In the default chain it
 * runs after the video filter, and before alignment.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.LineRoadInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.BroadCastGroupInterceptor;

import java.util.Iterator;

import tv.yy.com.ylog.YLog;

/**
 * Description: 过滤非 H264 视频流
 */
public class EncodeTypeBroadCastGroupInterceptor implements BroadCastGroupInterceptor {

    private static final String TAG = "EncodeTypeBroadCastGroupInterceptor";

    @Override
    public void intercept(StreamConfigInfo streamConfigInfo) {
        if (streamConfigInfo == null) {
            YLog.warn(TAG, "process: null streamConfigInfo");
            return;
        }

        YLog.verbose(TAG, "process: before filter H265 video streamConfigInfo:%s", streamConfigInfo);

        for (UserStreamInfo userStreamInfo : streamConfigInfo.userStreamInfoList) {
            for (LineRoadInfo lineRoadInfo : userStreamInfo.lineRoadInfoList) {
                Iterator<BroadCastGroupInfo> iterator = lineRoadInfo.broadCastGroupInfoList.iterator();
                while (iterator.hasNext()) {
                    BroadCastGroupInfo info = iterator.next();
                    // The null test comes first, so encodeType is never read on a null entry. Any
                    // value other than exactly 1 is dropped, for example 0 or 2.
                    if (info == null || info.encodeType != 1) {
                        YLog.debug(TAG, "process: this video is not H264 so remove:%s", info);
                        // Removal goes through the iterator, so the loop can keep walking the same
                        // list without a ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }
        }


        YLog.verbose(TAG, "process: after filter H265 video streamConfigInfo:%s", streamConfigInfo);

    }
}
