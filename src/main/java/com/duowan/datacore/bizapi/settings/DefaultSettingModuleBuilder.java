/*
 * Supplies the settings builder with fallback values: every resolution the player supports, plus
 * defaults for resolution, decode type and the three danmaku values. Each default comes from a new
 * setting object on each call. The menu has the same shape as the one ConfigSettingModuleBuilder
 * produces, but its selections come from defaults instead of live state.
 */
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

public class DefaultSettingModuleBuilder extends SettingModuleBuilder {
    @Override
    protected List<Integer> getSupportedResolutions() {
        // Lists every supported resolution rather than only those available now, so this menu can
        // offer more clarity options than the live one.
        List<VideoResolution> allSupportedResolutions =
            VideoResolutionManager.getInstance().getSupportedResolutions();
        List<Integer> supportedResolutions =
            ResolutionMapper.toResolutionCodes(allSupportedResolutions);
        return supportedResolutions;
    }

    @Override
    protected int getDefaultResolution() {
        // 默认设置分辨率设置
        return new VideoResolutionSetting().getSetting();
    }

    @Override
    protected int getDefaultDecodeType() {
        // The decode options themselves still come from the decode manager in the base class. Only
        // which entry is selected depends on this default.
        return new VideoDecodeTypeSetting().getSetting();
    }

    @Override
    protected int getDanmakuSwitch() {
        return new DanmuSwitchSetting().getSetting();
    }

    @Override
    protected int getDanmakuPosition() {
        return new DanmuPositionSetting().getSetting();
    }

    @Override
    protected int getDanmakuClarity() {
        return new DanmuTransparentSetting().getSetting();
    }
}
