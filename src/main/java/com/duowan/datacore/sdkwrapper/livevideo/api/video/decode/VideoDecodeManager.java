/*
 * Process-wide singleton that reports and changes the video decode type and its saved preference.
 * It forwards each call unchanged to a DecodeTypeManager that LiveKitFactory builds when the
 * instance is constructed, and it keeps no state of its own beyond that delegate.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.decode;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.decode.DecodeTypeManager;

import java.util.List;

/**
 * 视频解码管理类
 */
public class VideoDecodeManager implements DecodeTypeManager {

    private DecodeTypeManager delegate;

    private VideoDecodeManager() {
        // The delegate comes from createDecodeTypeManager with RAW_SDK and is never replaced.
        delegate = LiveKitFactory.createDecodeTypeManager(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * 获取单例
     */
    public static VideoDecodeManager getInstance() {
        return VideoDecodeManagerHolder.INSTANCE;
    }

    @Override
    public void savePreferredDecodeType(VideoDecodeType videoDecodeType) {
        delegate.savePreferredDecodeType(videoDecodeType);
    }

    @Override
    public VideoDecodeType loadPreferredDecodeType() {
        return delegate.loadPreferredDecodeType();
    }

    @Override
    public List<VideoDecodeType> getAvailableDecodeTypes() {
        return delegate.getAvailableDecodeTypes();
    }

    @Override
    public VideoDecodeType getCurrentDecodeType() {
        return delegate.getCurrentDecodeType();
    }

    @Override
    public void setDecodeType(VideoDecodeType videoDecodeType) {
        delegate.setDecodeType(videoDecodeType);
    }


    /**
     * Holder idiom: INSTANCE, and with it the factory call in the constructor, is created only
     * when getInstance first loads this class, and the JVM initializes a class once per class
     * loader.
     */
    private static final class VideoDecodeManagerHolder {
        private static final VideoDecodeManager INSTANCE = new VideoDecodeManager();
    }
}
