/*
 * Logs the media library's stream-config callback for debugging. Each speaker entry gets one line
 * with its appId, subId and channel-config count, followed by one indented line per channel config
 * with its video flag and metadata. The whole text is built in one StringBuilder and logged at
 * once between start and end markers.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream;

import com.duowan.mobile.utils.CollectionUtils;
import com.norletix.video.MediaCallback;

import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * 媒体库回调流配置打印工具。
 */

public class StreamConfigInfoPrinter {

    public static void printStreamConfigInfo(MediaCallback.MediaCallbackData mediaCallbackData) {
        YLog.kw(TAG, "print start.");
        // Any throwable raised while building the text, such as from a null map or null metadata,
        // is caught and logged, so a printing failure does not reach the config handling that
        // calls this.
        try {
            final StringBuilder strBuilder = new StringBuilder(2048);
            for (final Map.Entry<Long,MediaCallback.SpeakerStreamConfigInfo> entry : mediaCallbackData.configInfoMap.entrySet()) {
                final Long key = entry.getKey();
                final MediaCallback.SpeakerStreamConfigInfo value = entry.getValue();
                // The uid is logged as the key's upper 32 bits. For example, key
                // 0x0000000500000007 logs uid 5.
                strBuilder.append("SpeakerStreamConfigInfo key = ").append(key)
                        .append(", uid = ").append(key >>> 32)
                        .append(", value = [appid = ").append(value.appId)
                        .append(", subsid = ").append(value.subId)
                        .append(", channelConfigs.size = ").append(CollectionUtils.size(value.channelConfigInfoMap))
                        .append("]\n");

                for (Map.Entry<Integer,MediaCallback.ChannelConfigInfo> chConfigInfo : value.channelConfigInfoMap.entrySet()) {
                    Integer key1 = chConfigInfo.getKey();
                    MediaCallback.ChannelConfigInfo value1 = chConfigInfo.getValue();
                    strBuilder.append("      ChannelConfigInfo key = ").append(key1)
                            .append(", value = [hasVideo = ").append(value1.videoFlag)
                            .append(", metaData = ").append(value1.metaData.toString())
                            .append("]\n");
                }
            }

            YLog.kw(TAG, strBuilder.toString());
        } catch (Throwable th) {
            YLog.kw(TAG, "print error : " + th.toString());
        }
        YLog.kw(TAG, "print end.");
    }

    private static final String TAG = "StreamConfigInfoPrinter";
}
