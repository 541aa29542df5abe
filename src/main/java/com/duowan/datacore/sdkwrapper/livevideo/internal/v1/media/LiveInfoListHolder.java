/*
 * Singleton list of live streams reported as started. The message center adds entries on start
 * notices and removes them on stop notices, and callers read or clear the list.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * 直播流容器，用于接收更新直播流信息
 */
public class LiveInfoListHolder {

    private static final String TAG = "LiveInfoListHolder";

    private final List<LiveInfo> liveInfoList = new ArrayList<>();

    private LiveInfoListHolder() {}

    public static LiveInfoListHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void addLiveInfo(LiveInfo liveInfo) {
        // Null and any entry equal to one already held are skipped, so a repeated start notice
        // adds nothing.
        if (liveInfo != null && !liveInfoList.contains(liveInfo)) {
            liveInfoList.add(liveInfo);
            YLog.record(TAG, "addLiveInfo: %s \nmLiveInfoList:%s", liveInfo, liveInfoList);
        }
    }

    void removeLiveInfo(LiveInfo liveInfo) {
        if (liveInfo != null && !liveInfoList.isEmpty()) {
            // Matching goes by equals, so the LiveInfo built from a stop notice need not be the
            // stored object.
            liveInfoList.remove(liveInfo);
            YLog.record(TAG, "removeLiveInfo :%s \nmLiveInfoList:%s", liveInfo, liveInfoList);
        }
    }

    public void clearLiveInfoList() {
        YLog.record(TAG, "clearLiveInfoList: size:%d", liveInfoList.size());
        liveInfoList.clear();
    }

    public List<LiveInfo> getLiveInfoList() {
        // Returns the backing list itself, not a copy, so callers see later additions and
        // removals.
        return liveInfoList;
    }

    private static final class InstanceHolder {
        private static final LiveInfoListHolder INSTANCE = new LiveInfoListHolder();
    }
}
