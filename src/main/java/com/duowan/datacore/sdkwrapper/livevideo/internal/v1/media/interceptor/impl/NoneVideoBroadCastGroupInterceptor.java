/*
 * Removes, in place, every broadcast group in every line whose hasVideo flag is false, and also
 * any null entry. Stream and line lists are kept, even when they end up empty. In the default
 * chain it runs before the encoding filter and the alignment, so audio-only groups never reach the
 * intersection.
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
 * Description: 过滤无视频的广播组
 */
public class NoneVideoBroadCastGroupInterceptor implements BroadCastGroupInterceptor {

    private static final String TAG = "NoneVideoBroadCastGroupInterceptor";

    @Override
    public void intercept(StreamConfigInfo streamConfigInfo) {
        if (streamConfigInfo == null) {
            YLog.warn(TAG, "process: null streamConfigInfo");
            return;
        }

        YLog.verbose(TAG, "process: before filter no video streamConfigInfo:%s", streamConfigInfo);

        for (UserStreamInfo userStreamInfo : streamConfigInfo.userStreamInfoList) {
            for (LineRoadInfo lineRoadInfo : userStreamInfo.lineRoadInfoList) {
                Iterator<BroadCastGroupInfo> iterator = lineRoadInfo.broadCastGroupInfoList.iterator();
                while (iterator.hasNext()) {
                    BroadCastGroupInfo info = iterator.next();
                    // An entry is kept only when it is non-null and has video. The empty branch
                    // keeps that single condition, so both nulls and false flags fall through to
                    // removal.
                    if (info != null && info.hasVideo) {
                        /*ignore*/
                    } else {
                        YLog.debug(TAG, "process: this info has no video:%s", info);
                        // Removal goes through the iterator, so the loop keeps walking the same
                        // list without a ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }
        }

        YLog.verbose(TAG, "process: after filter no video streamConfigInfo:%s", streamConfigInfo);

    }
}
