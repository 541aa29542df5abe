package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream;

/**
 * Marker interface for stream info implementations.
 */
public interface StreamInfoBase {
}
