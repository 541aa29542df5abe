/*
 * Defines how the preferred video decode type is saved and loaded, which types the device offers,
 * and how the active type is read and switched.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.decode;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;

import java.util.List;

public interface DecodeTypeManager {
    void savePreferredDecodeType(VideoDecodeType decodeType);

    VideoDecodeType loadPreferredDecodeType();

    List<VideoDecodeType> getAvailableDecodeTypes();

    VideoDecodeType getCurrentDecodeType();

    void setDecodeType(VideoDecodeType decodeType);
}
