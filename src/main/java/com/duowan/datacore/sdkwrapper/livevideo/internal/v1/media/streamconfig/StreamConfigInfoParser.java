/*
 * Turns a media SDK callback into a StreamConfigInfo. Each entry of the callback's config map
 * becomes one UserStreamInfo. Each of that user's channel entries becomes a BroadCastGroupInfo
 * filled from its integer-keyed metadata, and those groups are then bucketed into LineRoadInfo
 * entries. parseStreamConfig is the only public entry: it drives parseConfigPerUser, which runs
 * parseBroadCastGroup (and through it parseMetaData) on every channel before
 * parseLineRoadInfoByBroadCastGroups, because the grouping step reads the metadata maps those
 * groups hold. Null pieces are logged and dropped at the level where they occur, so partial input
 * yields partial output.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.streamconfig;

import android.support.v4.util.SparseArrayCompat;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.LineRoadInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.ValueWrapper;
import com.norletix.video.MediaCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class StreamConfigInfoParser {
    private static final String TAG = "StreamConfigInfoParser";

    public StreamConfigInfoParser() {
    }

    /**
     * Returns null when the callback data or its config map is null. Otherwise it returns a
     * StreamConfigInfo whose user list follows the map's iteration order and may be empty if every
     * entry was dropped.
     */
    public StreamConfigInfo parseStreamConfig(MediaCallback.MediaCallbackData mediaCallbackData) {
        StreamConfigInfo streamConfigInfo = null;
        if (mediaCallbackData == null) {
            YLog.warn(TAG, "parseStreamConfig: null streamConfigInfo");
        } else {
            Map<Long, MediaCallback.SpeakerStreamConfigInfo> configInfoMap = mediaCallbackData.configInfoMap;
            if (configInfoMap == null) {
                YLog.warn(TAG, "parseStreamConfig: null configInfoMap");
            } else {
                streamConfigInfo = new StreamConfigInfo();

                List<UserStreamInfo> userStreamInfoList = streamConfigInfo.userStreamInfoList;
                for (Map.Entry<Long, MediaCallback.SpeakerStreamConfigInfo> entry : configInfoMap.entrySet()) {
                    // A null result drops only this user; the others are still collected.
                    UserStreamInfo userStreamInfo = parseConfigPerUser(entry.getKey(), entry.getValue());
                    if (userStreamInfo != null) {
                        userStreamInfoList.add(userStreamInfo);
                    }
                }

                YLog.info(TAG, "parseStreamConfig:%s", streamConfigInfo);
            }
        }
        return streamConfigInfo;
    }

    /**
     * Returns null when the value is null or when its channel map is null.
     */
    private UserStreamInfo parseConfigPerUser(Long ssrc, MediaCallback.SpeakerStreamConfigInfo speakerStreamConfigInfo) {
        UserStreamInfo userStreamInfo = null;
        if (speakerStreamConfigInfo == null) {
            YLog.warn(TAG, "parseConfigPerUser: null speakerStreamConfigInfo");
        } else {
            userStreamInfo = new UserStreamInfo();

            long ssrcValue = ValueWrapper.of(ssrc).getOrDefault(0L);
            // The 64-bit key packs two 32-bit values: the high half becomes uid and the low half
            // publishId, so 0x0000000500000007 gives uid 5 and publishId 7. The unsigned shift
            // keeps uid non-negative even when the top bit is set.
            userStreamInfo.uid = ssrcValue >>> 32;
            userStreamInfo.publishId = ssrcValue & 0x00000000FFFFFFFFL;

            userStreamInfo.appId = speakerStreamConfigInfo.appId;
            userStreamInfo.subId = speakerStreamConfigInfo.subId;

            Map<Integer, MediaCallback.ChannelConfigInfo> channelConfigInfoMap = speakerStreamConfigInfo.channelConfigInfoMap;
            if (channelConfigInfoMap == null) {
                YLog.warn(TAG, "parseConfigPerUser: null channelConfigInfoMap");
                // Discarding the half-built object makes parseStreamConfig skip this user, so the
                // appId and subId already copied are lost.
                userStreamInfo = null;
            } else {
                List<BroadCastGroupInfo> broadCastGroupInfoList = new ArrayList<>();
                int micPos = Integer.MIN_VALUE;//负数表示未配置
                BroadCastGroupInfo broadCastGroupInfo;
                for (Map.Entry<Integer, MediaCallback.ChannelConfigInfo> entry : channelConfigInfoMap.entrySet()) {
                    broadCastGroupInfo = parseBroadCastGroup(entry.getKey(), entry.getValue());
                    if (broadCastGroupInfo != null) {
                        // micPos ends up as that of the last non-null group in the map's iteration
                        // order; with no such group it stays Integer.MIN_VALUE.
                        micPos = broadCastGroupInfo.micPos;
                        broadCastGroupInfoList.add(broadCastGroupInfo);
                    }
                }
                userStreamInfo.micPos = micPos;
                // Grouping fills this user's own list, so every user gets separate line entries.
                parseLineRoadInfoByBroadCastGroups(userStreamInfo.lineRoadInfoList, broadCastGroupInfoList);
            }
        }
        return userStreamInfo;
    }

    /**
     * Returns null only for a null channel value; the map key becomes broadCastId, with 0 as the
     * getOrDefault fallback.
     */
    private BroadCastGroupInfo parseBroadCastGroup(Integer broadCastId, MediaCallback.ChannelConfigInfo channelConfigInfo) {
        BroadCastGroupInfo broadCastGroupInfo = null;
        if (channelConfigInfo == null) {
            YLog.warn(TAG, "parseBroadCastGroup: null channelConfigInfo");
        } else {
            broadCastGroupInfo = new BroadCastGroupInfo();

            broadCastGroupInfo.broadCastId = ValueWrapper.of(broadCastId).getOrDefault(0);
            // Only a videoFlag of exactly 1 counts as video; 0, 2 or any other value gives false.
            broadCastGroupInfo.hasVideo = channelConfigInfo.videoFlag == 1;
            // The raw map is kept on the group because line grouping later reads key 52 from it.
            broadCastGroupInfo.metaData = channelConfigInfo.metaData;

            parseMetaData(broadCastGroupInfo, channelConfigInfo.metaData);
        }
        return broadCastGroupInfo;
    }

    private void parseMetaData(BroadCastGroupInfo broadCastGroupInfo, Map<Integer, Integer> metaData) {
        // With a null or empty map no field is assigned, so the group keeps whatever its fields
        // start with.
        if (broadCastGroupInfo == null || StringUtils.isEmpty(metaData)) {
            YLog.error(TAG, "parseMetaData: invalid params broadCastGroupInfo:%s, metaData:%s", broadCastGroupInfo, metaData);
        } else {
            // Integer division by 1000: 1500000 gives 1500, while any value below 1000 gives 0 and
            // so falls through to key 7, the same as when key 38 yields 0.
            broadCastGroupInfo.codeRate = ValueWrapper.of(metaData.get(38)).getOrDefault(0) / 1000;
            if (broadCastGroupInfo.codeRate == 0) {
                broadCastGroupInfo.codeRate = ValueWrapper.of(metaData.get(7)).getOrDefault(0) / 1000;
            }
            // True when key 81 yields 0, which is also the fallback; any nonzero value gives
            // false.
            broadCastGroupInfo.landscapeBroadcast = ValueWrapper.of(metaData.get(81)).getOrDefault(0) == 0;
            broadCastGroupInfo.encodeType = ValueWrapper.of(metaData.get(46)).getOrDefault(0);
            broadCastGroupInfo.micPos = ValueWrapper.of(metaData.get(100)).getOrDefault(0);

            broadCastGroupInfo.reservedIntC = ValueWrapper.of(metaData.get(86)).getOrDefault(0);
            int rectInfo = ValueWrapper.of(metaData.get(11)).getOrDefault(0x050002D0);//默认1280*720
            // With the default, reservedIntB takes the high 16 bits (0x0500, 1280) and
            // reservedIntA the low 16 bits (0x02D0, 720).
            broadCastGroupInfo.reservedIntB = rectInfo >>> 16;
            broadCastGroupInfo.reservedIntA = rectInfo & 0x0000FFFF;
        }
    }

    /**
     * With a null target list or an empty group list it logs and leaves the target untouched, not
     * even cleared.
     */
    private void parseLineRoadInfoByBroadCastGroups(List<LineRoadInfo> lineRoadInfoList, List<BroadCastGroupInfo> broadCastGroupInfoList) {
        if (lineRoadInfoList == null || StringUtils.isEmpty(broadCastGroupInfoList)) {
            YLog.error(TAG, "parseLineRoadInfoByBroadCastGroups: broadCastGroupInfoList:%s", broadCastGroupInfoList);
        } else {
            // Cleared first so a repeated call replaces the lines instead of appending to them.
            lineRoadInfoList.clear();
            boolean parseByLineId = false;
            SparseArrayCompat<LineRoadInfo> lineRoadInfoSparseArray = null;
            for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
                if (StringUtils.isEmpty(broadCastGroupInfo.metaData)) {
                    continue;
                }
                // The first group with non-empty metadata decides the mode: if it lacks key 52 the
                // loop stops and every group falls into the single line below. Once line mode has
                // started, later groups without key 52 match neither branch and are left out of
                // every line.
                if (!parseByLineId && !broadCastGroupInfo.metaData.containsKey(52)) {
                    break;
                } else if (broadCastGroupInfo.metaData.containsKey(52)) {
                    int lineId = broadCastGroupInfo.metaData.get(52);
                    if (lineRoadInfoSparseArray == null) {
                        lineRoadInfoSparseArray = new SparseArrayCompat<>();
                    }
                    LineRoadInfo lineRoadInfo = lineRoadInfoSparseArray.get(lineId);
                    if (lineRoadInfo == null) {
                        lineRoadInfo = new LineRoadInfo();
                        lineRoadInfo.lineId = lineId;
                        lineRoadInfoSparseArray.put(lineId, lineRoadInfo);
                        lineRoadInfoList.add(lineRoadInfo);
                    }
                    lineRoadInfo.broadCastGroupInfoList.add(broadCastGroupInfo);
                    parseByLineId = true;
                }
            }
            // Reached when no group carried key 52 in time, including when every metadata map is
            // empty. The single line then holds all groups, even those with empty metadata, and
            // its lineId is not set here.
            if (!parseByLineId) {
                LineRoadInfo lineRoadInfo = new LineRoadInfo();
                lineRoadInfo.broadCastGroupInfoList.addAll(broadCastGroupInfoList);
                lineRoadInfoList.add(lineRoadInfo);
            }
        }
    }
}
