/*
 * Chooses one line road at random for the stream's first micPos 0 entry and records it, with that
 * entry's appId, for the broadcast-group code to read. Before choosing, it merges a multi-line
 * config into a single entry that holds all the lines and removes the other entries from the list.
 * A multi-line config is one where several micPos 0 entries each carry exactly one line. After
 * choosing, the surviving entry takes over the uid, publishId, appId, subId and micPos of
 * whichever removed entry owned the chosen line. The config passed in is modified in place.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.LineRoadInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.mobile.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.yy.com.ylog.YLog;

/**
 * 线路选择器：从流配置信息的多人流中随机选择一条线路。
 */

public class LineRoadSelector {

    public static LineRoadSelector getInstance() {
        return LineRoadHolder.INSTANCE;
    }

    private LineRoadSelector() {
    }

    /**
     * 线路选择：从传入的多个线路中随机选择一个。
     */
    public void selectLineRoad(StreamConfigInfo streamConfigInfo) {
        if (streamConfigInfo == null) {
            return;
        }

        List<UserStreamInfo> removedUsers = prepareMultiLine(streamConfigInfo);

        UserStreamInfo user = null;
        for (UserStreamInfo tmp : streamConfigInfo.userStreamInfoList) {
            if (tmp.micPos == 0) {
                user = tmp;
                break;
            }
        }
        if (user != null) {
            List<LineRoadInfo> lineRoadInfoList = user.lineRoadInfoList;
            // An empty line list returns early and leaves the previous selection and appId in
            // place.
            if (lineRoadInfoList.isEmpty()) {
                return;
            }

            // 随机选择线路
            int randomIndex = new Random(System.currentTimeMillis()).nextInt(lineRoadInfoList.size());

            // 存储当前使用的线路信息
            mAppId = user.appId;
            mCurrentLineRoad = lineRoadInfoList.get(randomIndex);

            // 更新
            modifyUserStreamInfo(user, removedUsers);
        }

        YLog.kq(TAG, "selectLineRoad: mCurrentLineRoad:%s", mCurrentLineRoad);
    }

    /**
     * 更新UserStreamInfoList列表。
     *
     * @param userWithFirstMic 麦位为０的成员
     * @param removedUsers     被prepareMultiLine()移除的成员
     */
    private void modifyUserStreamInfo(UserStreamInfo userWithFirstMic, List<UserStreamInfo> removedUsers) {
        if (CollectionUtils.isEmpty(removedUsers)) {
            return;
        }

        for (UserStreamInfo tmp : removedUsers) {
            // Compared by reference: each removed entry's only line was appended to the merged
            // list, so the owner of the chosen line is found by identity. If the merged entry's
            // own line was picked, no removed entry matches and its identity stays as it was.
            if (tmp.lineRoadInfoList.get(0) == mCurrentLineRoad) {
                YLog.kx(TAG, "modifyUserStreamInfo, target uid:%d, old uid:%d", tmp.uid, userWithFirstMic.uid);
                userWithFirstMic.micPos = tmp.micPos;
                userWithFirstMic.uid = tmp.uid;
                userWithFirstMic.publishId = tmp.publishId;
                userWithFirstMic.appId = tmp.appId;
                userWithFirstMic.subId = tmp.subId;
                break;
            }
        }
    }

    /**
     * 将麦位为0的多个成员（各自只有一条线路）的线路合并到第一个成员上，并从列表中移除其余成员。
     *
     * @return 被移除的成员，不是多线路时返回null
     */
    private List<UserStreamInfo> prepareMultiLine(StreamConfigInfo streamConfigInfo) {
        YLog.kq(TAG, "before prepareMultiLine: streamConfigInfo.mUserStreamInfoList：%s", streamConfigInfo.userStreamInfoList);

        List<UserStreamInfo> users = new ArrayList<>(2);

        // 遍历收集多线路流数据
        for (UserStreamInfo tmp : streamConfigInfo.userStreamInfoList) {
            // Any entry, whatever its micPos, with other than exactly one line disables merging
            // for the whole config.
            if (tmp.lineRoadInfoList.size() != 1) {
                // 只要有一个麦位的线路数量不为１，就不需要多线路选择。
                return null;
            }
            if (tmp.micPos == 0) {
                users.add(tmp);
            }
        }

        // 多线路　num > 1
        if (users.size() <= 1) {
            // Fewer than two micPos 0 entries means there is nothing to merge.
            return null;
        }

        List<UserStreamInfo> removedUserList = new ArrayList<>(users.size() - 1);

        // Example: micPos 0 entries U1, U2 and U3 with lines A, B and C leave U1 holding [A, B,
        // C]. U2 and U3 are dropped from the config, and [U2, U3] is returned.
        UserStreamInfo userWithLowestMicPos = users.get(0);
        for (int i = 1; i < users.size(); ++i) {
            UserStreamInfo tmp = users.get(i);

            userWithLowestMicPos.lineRoadInfoList.add(tmp.lineRoadInfoList.get(0));

            // 多线路只保留一条流，剩下的清除
            streamConfigInfo.userStreamInfoList.remove(tmp);

            removedUserList.add(tmp);
        }

        YLog.kq(TAG, "after prepareMultiLine: streamConfigInfo.mUserStreamInfoList：%s", streamConfigInfo.userStreamInfoList);

        return removedUserList;
    }

    public LineRoadInfo getCurrentLineRoad() {
        return mCurrentLineRoad;
    }

    public int getAppId() {
        return mAppId;
    }

    private int mAppId;

    private LineRoadInfo mCurrentLineRoad;

    private static final class LineRoadHolder {
        private static final LineRoadSelector INSTANCE = new LineRoadSelector();
    }

    private static final String TAG = "LineRoadSelector";
}
