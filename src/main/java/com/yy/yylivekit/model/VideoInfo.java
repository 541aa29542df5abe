/*
 * Describes one video stream with final fields for its ids, size, bit rate and codec value, an
 * optional mix layout, and a config map that stays mutable. quality() maps the codec value to the
 * player's codec before scoring. liveStreamInfo() passes the name and config to the media layer,
 * and changeStreamLine() writes into that same config map. Equality and hashing rest on streamName
 * alone.
 */
package com.yy.yylivekit.model;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaEvent;
import com.yy.yylivekit.utils.VideoQualityCalc;

import java.util.Map;

/**
 * 视频流信息
 */
public final class VideoInfo {

    public final int appId;
    public final String streamName;
    public final int codeRate;
    public final int encode;
    public final int width;
    public final int height;
    public final int pair;

    public final BuzInfo buzInfo;
    /**
     * 混流布局，可能为 null
     */
    public final MixVideoLayout mixLayout;
    /**
     * Kept by reference from the constructor, not copied; changeStreamLine() writes into it, so
     * later liveStreamInfo() calls carry the change.
     */
    private final Map<Integer, Integer> config;

    public VideoInfo(int appId, String streamName, int width, int height,
                     int codeRate, int encode, int pair,
                     BuzInfo buzInfo,
                     MixVideoLayout mixLayout,
                     Map<Integer, Integer> config) {
        this.appId = appId;
        this.streamName = streamName;
        this.codeRate = codeRate;
        this.encode = encode;
        this.width = width;
        this.height = height;
        this.pair = pair;
        this.buzInfo = buzInfo;
        this.mixLayout = mixLayout;
        this.config = config;
    }

    /**
     * 根据服务端推流管理传递的编码类型，映射到播放端编码类型
     */
    public static int fromStreamManagementCodec(int codec) {
        // Only two values are mapped: 101 gives 220 and 100 gives 200. Any other value throws,
        // which also makes quality() throw.
        switch (codec) {
            case 101:
                return 220;
            case 100:
                return 200;
            default:
                throw new RuntimeException("Unsupported streamManagement codec value: " + codec);
        }
    }


    public final VideoQuality quality() {
        // encode holds the stream-management value, so it is mapped first; e.g. encode 100 is
        // evaluated as codec 200.
        return VideoQualityCalc.eval(codeRate, fromStreamManagementCodec(encode));
    }

    /**
     * 创建 liveStreamInfo
     *
     * @return liveStreamInfo
     */
    public final MediaInvoke.LiveStreamInfo liveStreamInfo() {
        return new MediaInvoke.LiveStreamInfo(streamName, config);
    }

    /**
     * 切换线路，仅在有混流布局时可用
     *
     * @param streamLine 流线路
     * @return int 切换结果，0 说明切换流线路成功，否则为错误码 4
     */
    public final int changeStreamLine(int streamLine) {
        // Only a stream with a mix layout accepts a line change; otherwise config is left as it
        // is.
        if (mixLayout != null) {
            this.config.put(MediaEvent.Config.STREAM_LINE, streamLine);
            return 0;
        }
        return 4;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        VideoInfo videoInfo = (VideoInfo) o;

        // Only streamName is compared, so two infos with the same name but a different size or
        // rate are equal; streamName must not be null here or in hashCode().
        return streamName.equals(videoInfo.streamName);
    }


    @Override
    public final int hashCode() {
        return streamName.hashCode();
    }

    @Override
    public final String toString() {
        return "VideoInfo{" +
                "appId=" + appId +
                ", streamName='" + streamName + '\'' +
                ", codeRate=" + codeRate +
                ", encode=" + encode +
                ", width=" + width +
                ", height=" + height +
                ", pair=" + pair +
                ", mixLayout=" + mixLayout +
                ", config=" + config +
                '}';
    }
}
