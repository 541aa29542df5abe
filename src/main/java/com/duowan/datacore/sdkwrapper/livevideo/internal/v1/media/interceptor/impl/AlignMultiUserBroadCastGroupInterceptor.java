/*
 * Keeps only the broadcast group ids that are present in every user stream, so all streams end up
 * offering the same groups. It collects each stream's distinct, sorted ids keyed by uid and folds
 * those lists into one intersection with ListUtils. It then removes from every line each group
 * whose id lies outside that intersection. The config is changed in place.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl;

import android.support.v4.util.LongSparseArray;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.LineRoadInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.BroadCastGroupInterceptor;
import com.duowan.framework.utils.ListUtils;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * Description:    多路流优化
 * 优化方案：取多路流中广播组、直播组的交集
 */
public class AlignMultiUserBroadCastGroupInterceptor implements BroadCastGroupInterceptor {

    private static final String TAG = "AlignMultiUserBroadCastGroupInterceptor";

    @Override
    public void intercept(StreamConfigInfo streamConfigInfo) {
        // With zero streams or one stream, there is nothing to intersect against.
        if (streamConfigInfo == null || streamConfigInfo.userStreamInfoList.size() <= 1) {
            YLog.warn(TAG, "process: no need to process");
            return;
        }

        // LongSparseArray keeps its keys in ascending uid order. A later stream with the same uid
        // overwrites the earlier list.
        LongSparseArray<List<Integer>> broadCastInfoGroupMap = new LongSparseArray<>(2);

        for (UserStreamInfo userStreamInfo : streamConfigInfo.userStreamInfoList) {
            List<Integer> broadCastGroupList = new ArrayList<>();
            for (LineRoadInfo lineRoadInfo : userStreamInfo.lineRoadInfoList) {
                for (BroadCastGroupInfo info : lineRoadInfo.broadCastGroupInfoList) {
                    // This check stores each id once, even when several lines of one stream carry
                    // it. Example: lines [3,1] and [3] give [3,1], which sorts to [1,3].
                    if (!broadCastGroupList.contains(info.broadCastId)) {
                        broadCastGroupList.add(info.broadCastId);
                    }
                }
            }
            Collections.sort(broadCastGroupList);
            YLog.debug(TAG, "process: uid:%d, broadCastGroupList:%s", userStreamInfo.uid, broadCastGroupList);
            broadCastInfoGroupMap.put(userStreamInfo.uid, broadCastGroupList);
        }

        // This repeats the size check because duplicate uids can shrink the map. For example, two
        // streams that share a uid leave a map size of 1.
        if (broadCastInfoGroupMap.size() <= 1) {
            /*不需要处理：一路流 或者没有流*/
            YLog.debug(TAG, "process: invalid broadCastInfoGroupMap size:%d", broadCastInfoGroupMap.size());
            return;
        }

        List<Integer> intersectionBroadCastIdList = null;
        ListUtils<Integer> listUtils = new ListUtils<>();
        // This is a left fold. Step i=1 intersects the first two lists, and each later step
        // intersects the running result with the next list. Example: [1,2,3], [2,3] and [3,4] give
        // [2,3], then [3].
        for (int i = 1; i < broadCastInfoGroupMap.size(); i++) {
            List<Integer> upperList = i == 1 ? broadCastInfoGroupMap.valueAt(i - 1) : intersectionBroadCastIdList;
            List<Integer> underList = broadCastInfoGroupMap.valueAt(i);
            /*求得多路流之间的交集，保证结果一致性*/
            intersectionBroadCastIdList = listUtils.intersection(upperList, underList);
        }

        YLog.debug(TAG, "process: intersectionBroadCastIdList:%s", intersectionBroadCastIdList);

        YLog.verbose(TAG, "process: before align streamConfigInfo:%s", streamConfigInfo);
        //对齐：流配置信息只存在交集内的组内信息
        alignStreamConfig(streamConfigInfo, intersectionBroadCastIdList);
        YLog.verbose(TAG, "process: after align streamConfigInfo:%s", streamConfigInfo);
    }

    private void alignStreamConfig(
        StreamConfigInfo streamConfigInfo,
        List<Integer> intersectionBroadCastIdList) {
        // The method returns early, leaving every group in place, when StringUtils.isEmpty reports
        // the intersection list empty.
        if (streamConfigInfo == null || StringUtils.isEmpty(intersectionBroadCastIdList)) {
            return;
        }

        for (UserStreamInfo userStreamInfo : streamConfigInfo.userStreamInfoList) {
            for (LineRoadInfo lineRoadInfo : userStreamInfo.lineRoadInfoList) {
                //remove if not in intersectionBroadCastIdList
                Iterator<BroadCastGroupInfo> iterator = lineRoadInfo.broadCastGroupInfoList.iterator();
                while (iterator.hasNext()) {
                    BroadCastGroupInfo info = iterator.next();
                    // This is a linear scan of boxed Integer ids, compared by value.
                    if (!intersectionBroadCastIdList.contains(info.broadCastId)) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that list.remove inside a for-each loop would throw.
                        iterator.remove();
                    }
                }

            }
        }

    }
}
