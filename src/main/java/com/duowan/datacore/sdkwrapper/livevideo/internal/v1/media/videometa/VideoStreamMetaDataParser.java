/*
 * Maps a byte-keyed metadata table from the media SDK onto a new VideoStreamMetaDataInfo. It does
 * one lookup per field, each with a fixed fallback value, and unpacks the combined width/height
 * entry into two fields. Some keys come from MediaCallback.MetaDataKey constants and others are
 * literal byte values.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videometa;

import com.duowan.framework.utils.ValueWrapper;
import com.duowan.mobile.utils.CollectionUtils;
import com.norletix.video.MediaCallback;

import java.util.Map;

public class VideoStreamMetaDataParser {

    private static final String TAG = "VideoStreamMetaDataParser";

    /**
     * Returns null when CollectionUtils reports the map empty. Otherwise it returns a new object,
     * so a map holding none of the known keys still yields an object made only of fallbacks.
     */
    public static VideoStreamMetaDataInfo parseVideoStreamMetaData(Map<Byte, Integer> dataMap) {
        if (CollectionUtils.isEmpty(dataMap)) {
            return null;
        } else {
            VideoStreamMetaDataInfo videoStreamMetaDataInfo = new VideoStreamMetaDataInfo();
            // The (byte) casts matter: the map is keyed by Byte, and a lookup with a plain int
            // would box to Integer and never match a key.
            videoStreamMetaDataInfo.micPos = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.MIC_POS)).getOrDefault(-1);
            videoStreamMetaDataInfo.streamFlag = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.STREAM_FLAG)).getOrDefault(0);
            videoStreamMetaDataInfo.publisherClientType = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.PUBLISHER_CLIENT_TYPE)).getOrDefault(5);
            // Width sits in the high 16 bits and height in the low 16: 0x050002D0 gives width 1280
            // and height 720, while the 0 fallback gives 0 for both.
            int widthAndHeight = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.WIDTH_HEIGHT)).getOrDefault(0);
            videoStreamMetaDataInfo.width = (widthAndHeight >>> 16) & 0xFFFF;
            videoStreamMetaDataInfo.height = widthAndHeight & 0xFFFF;
            videoStreamMetaDataInfo.bitRate = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.BIT_RATE)).getOrDefault(0);
            videoStreamMetaDataInfo.frameRate = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.FRAME_RATE)).getOrDefault(0);
            videoStreamMetaDataInfo.encodeType = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.ENCODE_TYPE)).getOrDefault(0);
            videoStreamMetaDataInfo.autoSubscribe = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.AUTO_SUBSCRIBE)).getOrDefault(0);
            // liveLevel and the other boxed fields get 0 as their fallback here, so this parser
            // never leaves them null.
            videoStreamMetaDataInfo.liveLevel = ValueWrapper.of(dataMap.get((byte) 80)).getOrDefault(0);
            videoStreamMetaDataInfo.originalScreen = ValueWrapper.of(dataMap.get((byte) 102)).getOrDefault(0);
            videoStreamMetaDataInfo.verticalStyle = ValueWrapper.of(dataMap.get((byte) 103)).getOrDefault(0); //视频横竖屏幕
            videoStreamMetaDataInfo.horizontalStyle = ValueWrapper.of(dataMap.get((byte) 104)).getOrDefault(0);
            videoStreamMetaDataInfo.isConneectorLive = ValueWrapper.of(dataMap.get((byte) 82)).getOrDefault(0);
            videoStreamMetaDataInfo.isTransChannelLianMai = ValueWrapper.of(dataMap.get((byte) 83)).getOrDefault(0);  //透传频道连麦
            videoStreamMetaDataInfo.isVrStream = ValueWrapper.of(dataMap.get((byte) MediaCallback.MetaDataKey.IS_VR_STREAM)).getOrDefault(0);  //是否是vr流
            videoStreamMetaDataInfo.isDualCamera = ValueWrapper.of(dataMap.get((byte) 92)).getOrDefault(0);  //是否是双摄像头流
            videoStreamMetaDataInfo.extraFlag = ValueWrapper.of(dataMap.get((byte) 89)).getOrDefault(0);

            return videoStreamMetaDataInfo;
        }
    }
}
