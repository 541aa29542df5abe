/*
 * Describes one published stream and the lines it can be received on. The multi-user alignment
 * keys streams by uid, so two entries with the same uid count as one stream there.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:    音视频流信息
 */
public class UserStreamInfo {
    // 用户uid
    public long uid;
    // 流标识PublishID
    public long publishId;
    // 通道 appId
    public int appId;
    public long subId;
    // 麦位置(当前麦在此直播中分组的排序排位)
    public int micPos;
    // 线路集合
    public List<LineRoadInfo> lineRoadInfoList = new ArrayList<>(1);

    @Override
    public String toString() {
        return "UserStreamInfo{" +
            "mUid=" + uid +
            ", mPublishId=" + publishId +
            ", mAppId=" + appId +
            ", mSubId=" + subId +
            ", mMicPos=" + micPos +
            ", mLineRoadInfoList=" + lineRoadInfoList +
            '}';
    }
}
