/*
 * Chooses between hardware and software video decoding through one shared instance that listens
 * for channel state changes and hardware decode errors. On entering a channel, it reloads the
 * stored preference from CommonPrefs as the current type. setDecodeType applies a type only when
 * it is in the lazily built available list and differs from the current one. It then pushes the
 * choice to MediaManager and invalidates the config. A hardware decode error of type 0 or 1
 * requests software decoding through that same path.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.decode.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.decode.DecodeTypeManager;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.prefs.CommonPrefs;
import com.norletix.video.HwCodecConfig;
import com.norletix.video.MediaCallback;
import com.yy.videoplayer.decoder.H264DecRender;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class VideoDecodeTypeManagerRaw implements ChannelStateListener,
        MediaCallbacks.HardwareDecodeErrorListener,
        DecodeTypeManager {

    private static final String TAG = "VideoDecodeTypeManagerRaw";
    private static final String PREF_DECODE_TYPE_KEY = "PREF_DECODE_TYPE";

    /**
     * Lazy holder idiom: the instance, and the listener registration in its constructor, is
     * created when this method is first called, and JVM class initialization runs it once.
     */
    public static VideoDecodeTypeManagerRaw getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final VideoDecodeTypeManagerRaw INSTANCE = new VideoDecodeTypeManagerRaw();
    }

    private List<VideoDecodeType> availableDecodeTypes;
    /**
     * Hardware until the first ENTERING_CHANNEL state replaces it with the stored preference.
     */
    private VideoDecodeType currentDecodeType = VideoDecodeType.HARDWARE_DECODE;

    private VideoDecodeTypeManagerRaw() {
        StateWrapper.getInstance().addListener(this);
        MediaListenerRegistry.addHardwareDecodeErrorListener(this);
    }

    @Override
    public void onStateChanged(ChannelState state) {
        // Only entering a channel reloads the preference; the field is set directly, without the
        // putConfig and invalidateConfig calls that setDecodeType makes.
        if (ChannelState.ENTERING_CHANNEL.equals(state)) {
            currentDecodeType = loadPreferredDecodeType();
            YLog.info(TAG, "onChannelStateChange: mCurrentDecodeType:%s", currentDecodeType);
        }
    }

    @Override
    public void savePreferredDecodeType(VideoDecodeType decodeType) {
        // Null is ignored. The enum ordinal is what gets stored, so the stored number only means
        // something while the constant order of VideoDecodeType stays the same.
        if (decodeType != null) {
            CommonPrefs.getInstance().putInt(PREF_DECODE_TYPE_KEY, decodeType.ordinal());
        }
    }

    @Override
    public VideoDecodeType loadPreferredDecodeType() {
        // With nothing stored, the default is the hardware ordinal; a negative value or one at or
        // past values().length also falls back to hardware.
        int typeCode = CommonPrefs.getInstance().getInt(PREF_DECODE_TYPE_KEY, VideoDecodeType.HARDWARE_DECODE.ordinal());
        VideoDecodeType[] allTypes = VideoDecodeType.values();
        if (typeCode >= 0 && typeCode < allTypes.length) {
            return allTypes[typeCode];
        }
        return VideoDecodeType.HARDWARE_DECODE;
    }

    @Override
    public List<VideoDecodeType> getAvailableDecodeTypes() {
        // Built once and cached, so the hardware support check runs only on the first call.
        // Software is always added last, giving either [HARDWARE_DECODE, SOFTWARE_DECODE] or
        // [SOFTWARE_DECODE]. The cached list itself is returned.
        if (availableDecodeTypes == null) {
            VideoDecodeType[] types = VideoDecodeType.values();
            availableDecodeTypes = new ArrayList<>(types.length);
            if (isHardwareDecodeSupported()) {
                availableDecodeTypes.add(VideoDecodeType.HARDWARE_DECODE);
            }
            availableDecodeTypes.add(VideoDecodeType.SOFTWARE_DECODE);
        }
        YLog.info(TAG, "getAvailableDecodeType: mAvailableDecodeTypeList:%s", availableDecodeTypes);
        return availableDecodeTypes;
    }

    @Override
    public VideoDecodeType getCurrentDecodeType() {
        return currentDecodeType;
    }

    @Override
    public void setDecodeType(VideoDecodeType decodeType) {
        YLog.info(TAG, "setDecodeType: decodeType:%s, mCurrentDecodeType:%s", decodeType, currentDecodeType);
        // Builds the list when setDecodeType is called before any getAvailableDecodeTypes call, so
        // the contains check below has something to test.
        if (StringUtils.isEmpty(availableDecodeTypes)) {
            getAvailableDecodeTypes();
        }
        // No-op for null, for a type missing from the list (hardware on a device without support)
        // and for the type already current.
        if (decodeType != null && !StringUtils.isEmpty(availableDecodeTypes) && availableDecodeTypes.contains(decodeType) && !decodeType.equals(currentDecodeType)) {
            currentDecodeType = decodeType;
            // Hardware maps to 1 and any other type to 0 before the value is put under key 302;
            // invalidateConfig follows the put.
            int decoderType = VideoDecodeType.HARDWARE_DECODE.equals(currentDecodeType) ? 1 : 0;
            MediaManager.getInstance().putConfig(302, decoderType);
            MediaManager.getInstance().invalidateConfig();
        }
    }

    @Override
    public void onHardwareDecodeError(MediaCallback.HardwareDecodeError errorInfo) {
        if (errorInfo == null) {
            return;
        }
        // Only error types 0 and 1 trigger the software fallback; others are ignored. The fallback
        // is not saved with savePreferredDecodeType, so the next channel entry reloads the stored
        // preference.
        if (errorInfo.errorType == 0 || errorInfo.errorType == 1) {
            YLog.info(TAG, "onVideoHardwareDecodeError errorType:%d, streamId:%d, groupId:%d"
                    , errorInfo.errorType, errorInfo.streamId, errorInfo.groupId);
            setDecodeType(VideoDecodeType.SOFTWARE_DECODE);
        }
    }

    /**
     * Hardware counts as supported only when HwCodecConfig reports something other than
     * UNSUPPORTED and H264DecRender reports availability.
     */
    private boolean isHardwareDecodeSupported() {
        YLog.debug(TAG, "isSupportHardwareDecode HwCodecConfig.getH264DecoderSupport() = "
                + HwCodecConfig.getH264DecoderSupport() + ", H264DecRender.IsAvailable:" + H264DecRender.IsAvailable() + ", codecName:" + H264DecRender.getCodecName());
        return HwCodecConfig.getH264DecoderSupport() != HwCodecConfig.Support.UNSUPPORTED
                && H264DecRender.IsAvailable();
    }
}
