/*
 * Orders BroadCastGroupInfo by codec first and bitrate second. encodeType 2 ranks above encodeType
 * 1 whatever the bitrates, and every other pairing of types, including equal ones, falls back to
 * comparing codeRate. The raw Comparator casts both arguments, so it only accepts
 * BroadCastGroupInfo.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;

import java.util.Comparator;

/**
 * BroadCastGroupInfo比较策略。
 */
public class BroadCastGroupComparator implements Comparator {

    /**
     * 最小的int值，用于错误返回
     */
    public static final int MIN_RESULT = Integer.MIN_VALUE;
    /**
     * 大于
     */
    public static final int GREATER = 1;
    /**
     * 等于
     */
    public static final int EQUAL = 0;
    /**
     * 小于
     */
    public static final int LESS = -1;

    @Override
    public int compare(Object first, Object second) {
        return compareBroadCastGroup((BroadCastGroupInfo) first, (BroadCastGroupInfo) second);
    }

    /**
     * 判断first是否大于second。
     */
    public boolean isFirstGreater(BroadCastGroupInfo first, BroadCastGroupInfo second) {
        // A null argument yields MIN_RESULT rather than GREATER, so this returns false.
        return GREATER == compareBroadCastGroup(first, second);
    }

    /**
     * 比较info1与info2的大小
     *
     * @param info1 BroadCastGroupInfo 1
     * @param info2 BroadCastGroupInfo 2
     * @return 1代表info1大，0代表相等，-1代表info2大，int最小值代表info1和info2之中存在null对象
     */
    public int compareBroadCastGroup(BroadCastGroupInfo info1, BroadCastGroupInfo info2) {
        if (info1 == null || info2 == null) {
            return MIN_RESULT;
        }
        int encodeType1 = info1.encodeType;
        int encodeType2 = info2.encodeType;
        int bitrate1 = info1.codeRate;
        int bitrate2 = info2.codeRate;
        // Example: info1 with type 2 and rate 1000 against info2 with type 1 and rate 3000 gives
        // GREATER on codec alone. Two type 1 groups with rates 3000 and 1000 give GREATER on
        // bitrate.
        if (encodeType1 == 2
                && encodeType2 == 1) {
            // H265的配置比H264的配置大
            return GREATER;
        } else if (encodeType1 == 1
                && encodeType2 == 2) {
            // H264的配置比H265的配置小
            return LESS;
        } else if (bitrate1 > bitrate2) {
            return GREATER;
        } else if (bitrate1 < bitrate2) {
            return LESS;
        } else {
            return EQUAL;
        }
    }
}
