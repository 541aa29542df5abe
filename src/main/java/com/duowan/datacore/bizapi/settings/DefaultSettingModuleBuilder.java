package com.duowan.datacore.bizapi.settings;

import com.duowan.datacore.bizapi.settings.mapping.ResolutionMapper;
import com.duowan.datacore.bizapi.settings.defaults.DanmuPositionSetting;
import com.duowan.datacore.bizapi.settings.defaults.DanmuSwitchSetting;
import com.duowan.datacore.bizapi.settings.defaults.DanmuTransparentSetting;
import com.duowan.datacore.bizapi.settings.defaults.VideoDecodeTypeSetting;
import com.duowan.datacore.bizapi.settings.defaults.VideoResolutionSetting;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionManager;

import java.util.List;

/**
 * Marks options from the stored default settings rather than the current player state. A new
 * setting object is created on each call, so values are never held here.
 */
public class DefaultSettingModuleBuilder extends SettingModuleBuilder {
    @Override
    protected List<Integer> getSupportedResolutions() {
        // Offers every supported resolution. ConfigSettingModuleBuilder offers only the currently
        // available ones.
        List<VideoResolution> allSupportedResolutions =
            VideoResolutionManager.getInstance().getSupportedResolutions();
        List<Integer> supportedResolutions =
            ResolutionMapper.toResolutionCodes(allSupportedResolutions);
        return supportedResolutions;
    }

    @Override
    protected int getDefaultResolution() {
        // 默认设置分辨率设置
        int defaultResolution = new VideoResolutionSetting().getSetting();
        return defaultResolution;
    }

    @Override
    protected int getDefaultDecodeType() {
        // The stored value must use the 1 (软解) / 2 (硬解) codes to match an option.
        int defaultDecodeType = new VideoDecodeTypeSetting().getSetting();
        return defaultDecodeType;
    }

    @Override
    protected int getDanmakuSwitch() {
        int danmakuSwitch = new DanmuSwitchSetting().getSetting();
        return danmakuSwitch;
    }

    @Override
    protected int getDanmakuPosition() {
        int danmakuPosition = new DanmuPositionSetting().getSetting();
        return danmakuPosition;
    }

    @Override
    protected int getDanmakuClarity() {
        // Danmaku clarity is read from DanmuTransparentSetting, the same source
        // SettingCache.resetDefaults uses.
        int danmakuClarity = new DanmuTransparentSetting().getSetting();
        return danmakuClarity;
    }
}
