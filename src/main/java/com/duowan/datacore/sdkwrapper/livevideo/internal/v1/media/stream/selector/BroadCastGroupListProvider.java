/*
 * Derives the selectable broadcast groups from the line road currently held by LineRoadSelector,
 * so the result reflects the last selectLineRoad call. Groups that are non-null and marked
 * landscapeBroadcast are kept in their original order, with equal entries dropped. If none
 * qualify, the whole list is returned unfiltered.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.LineRoadInfo;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * BroadCastGroup列表提供者。
 * 负责从最新的StreamConfigInfo中提取出可用的BroadCastGroup列表。
 */

public class BroadCastGroupListProvider {

    /**
     * 获取当前可用的清晰度列表。
     *
     * @return 可用的清晰度列表。
     */
    public static List<BroadCastGroupInfo> getCurrentBroadCastGroupList() {
        // Stays null when no line road is selected or its group list fails the StringUtils.isEmpty
        // check, so callers get null rather than an empty list.
        List<BroadCastGroupInfo> currentBroadCastGroupInfoList = null;

        LineRoadInfo currentLineRoadInfo = LineRoadSelector.getInstance().getCurrentLineRoad();
        if (currentLineRoadInfo != null) {
            List<BroadCastGroupInfo> allBroadCastGroupInfoList = currentLineRoadInfo.broadCastGroupInfoList;
            if (!StringUtils.isEmpty(allBroadCastGroupInfoList)) {
                YLog.kx(TAG, "getCurrentBroadCastGroupInfoList: all size:%d", allBroadCastGroupInfoList.size());

                currentBroadCastGroupInfoList = new ArrayList<>(allBroadCastGroupInfoList.size());
                for (BroadCastGroupInfo tmp : allBroadCastGroupInfoList) {
                    // contains uses equals, so a group equal to one already kept is dropped and
                    // the first occurrence wins.
                    if (isAvailable(tmp) && !currentBroadCastGroupInfoList.contains(tmp)) {
                        currentBroadCastGroupInfoList.add(tmp);
                    }
                }

                // Fallback example: three groups with none marked landscapeBroadcast yield all
                // three, so the selector still has candidates.
                if (StringUtils.isEmpty(currentBroadCastGroupInfoList)) {
                    currentBroadCastGroupInfoList.addAll(allBroadCastGroupInfoList);
                }

                YLog.kx(TAG, "getCurrentBroadCastGroupInfoList: res size:%d", currentBroadCastGroupInfoList.size());
            }
        }

        return currentBroadCastGroupInfoList;
    }

    /**
     * 判断过滤条件-清晰度是否可用。
     *
     * @return true 是
     */
    private static boolean isAvailable(BroadCastGroupInfo info) {
        return info != null && info.landscapeBroadcast;
    }

    private static final String TAG = "BroadCastGroupListSelectStrategy";
}
