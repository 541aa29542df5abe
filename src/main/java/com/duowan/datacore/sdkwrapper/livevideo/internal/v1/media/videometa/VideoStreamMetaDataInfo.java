/*
 * Plain holder for one video stream's metadata, filled field by field by
 * VideoStreamMetaDataParser. The int fields start at the same values the parser uses as fallbacks:
 * micPos -1, publisherClientType 5 and the rest 0.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videometa;

public class VideoStreamMetaDataInfo {
    public int streamFlag = 0;
    public int micPos = -1;
    public int publisherClientType = 5;
    public int width = 0;
    public int height = 0;
    public int bitRate = 0;
    public int frameRate = 0;
    public int encodeType = 0;
    public int autoSubscribe = 0;
    /**
     * The four boxed fields start as null, but the parser always assigns them, with 0 as the
     * fallback, so a null here only appears on instances built some other way.
     */
    public Integer liveLevel;
    public Integer originalScreen;
    public Integer verticalStyle;
    public Integer horizontalStyle;
    public int isConneectorLive = 0;
    public int isTransChannelLianMai = 0;
    public int isVrStream = 0;
    public int isDualCamera = 0;
    public int extraFlag = 0;


    /**
     * extraFlag is the one field not included in this text.
     */
    @Override
    public String toString() {
        return "VideoStreamMetaDataInfo{" +
                "mMicPos=" + micPos +
                ", mStreamFlag=" + streamFlag +
                ", mPublisherClientType=" + publisherClientType +
                ", mWidth=" + width +
                ", mHeight=" + height +
                ", mBitRate=" + bitRate +
                ", mFrameRate=" + frameRate +
                ", mEncodeType=" + encodeType +
                ", mAutoSubscribe=" + autoSubscribe +
                ", mLiveLevel=" + liveLevel +
                ", mOriginalScreen=" + originalScreen +
                ", mVerticalStyle=" + verticalStyle +
                ", mHorizontalStyle=" + horizontalStyle +
                ", mIsConneectorLive=" + isConneectorLive +
                ", mIsTransChannelLianMai=" + isTransChannelLianMai +
                ", mIsDualCamera=" + isDualCamera +
                ", mIsVrStream=" + isVrStream +
                '}';
    }
}
