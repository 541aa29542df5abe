/*
 * Data holder for one line: its id and the broadcast groups it carries. The list starts empty
 * rather than null, and the interceptors iterate it with no null check.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:    线路
 */
public class LineRoadInfo {
    // 线路ID
    public int lineId;
    // 广播组列表 或者直播组列表
    public List<BroadCastGroupInfo> broadCastGroupInfoList = new ArrayList<>();

    @Override
    public String toString() {
        return "LineRoadInfo{" +
            "mLineId=" + lineId +
            ", mBroadCastGroupInfoList=" + broadCastGroupInfoList +
            '}';
    }
}
