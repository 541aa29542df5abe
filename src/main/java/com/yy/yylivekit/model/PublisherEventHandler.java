package com.yy.yylivekit.model;

/**
 * <p>
 * A publisher use this to get the broadcasting event, like broadcasting is success or failed.
 * </p>
 */
public interface PublisherEventHandler {

    /**
     * Software and hardware encoding are listed for both codecs; software H.264 is named X264,
     * software H.265 X265.
     */
    enum EncodeType {
        SOFT_CODEC_X264,
        HARD_CODEC_H264,
        SOFT_CODEC_X265,
        HARD_CODEC_H265;
    }

    /**
     * <p>
     *  The video encode resolution notification.
     * </p>
     * @param width The x value of the encode video resolution.
     * @param height The y value of the encode video resolution.
     */
    void onVideoEncodeResolution(int width, int height);

    /**
     * <p>
     *  The video encode type notification.
     * </p>
     * @param encodeType The encode type.
     */
    void onVideoEncodeType(EncodeType encodeType);

    /**
     * <p>
     * A publisher would receive this event after init the publisher.
     * </p>
     */
    void onPublishSuccess();

    /**
     * <p>
     * A publisher would receive this event if init the publisher failed.
     * </p>
     */
    void onPublishFailed(int code, String msg);

}
