/*
 * Supplies the settings builder with values read from live video state: the resolutions the player
 * can offer now, the resolution and decode type in effect now, and the danmaku values held in
 * SettingCache. SettingModuleBuilder.buildModules calls these hooks while it builds the menu, so
 * the options marked selected follow runtime state rather than stored defaults.
 */
package com.duowan.datacore.bizapi.settings;

import com.duowan.datacore.bizapi.settings.mapping.DecodeTypeMapper;
import com.duowan.datacore.bizapi.settings.mapping.ResolutionMapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionManager;

import java.util.List;

public class ConfigSettingModuleBuilder extends SettingModuleBuilder {
    @Override
    protected List<Integer> getSupportedResolutions() {
        // Uses only the currently available resolutions, not the full supported set, so the
        // clarity menu lists what can be chosen now. The mapper returns null when this list is
        // empty.
        List<VideoResolution> availableResolutions =
            VideoResolutionManager.getInstance().getAvailableResolutions();
        List<Integer> supportedResolutions =
            ResolutionMapper.toResolutionCodes(availableResolutions);
        return supportedResolutions;
    }

    @Override
    protected int getDefaultResolution() {
        VideoResolution defaultResolution =
            VideoResolutionManager.getInstance().getDefaultResolution();
        return ResolutionMapper.toResolutionCode(defaultResolution);
    }

    @Override
    protected int getDefaultDecodeType() {
        // The selected decode option is the decode type running now. A null from the manager would
        // throw NullPointerException at the mapper's switch.
        VideoDecodeType currentDecodeType =
            VideoDecodeManager.getInstance().getCurrentDecodeType();
        return DecodeTypeMapper.toDecodeTypeCode(currentDecodeType);
    }

    @Override
    protected int getDanmakuSwitch() {
        // SettingCache reads 0 until a setter or resetDefaults has run. No danmaku option uses 0,
        // so in that state none is marked selected.
        return SettingCache.getDanmakuSwitch();
    }

    @Override
    protected int getDanmakuPosition() {
        return SettingCache.getDanmakuPosition();
    }

    @Override
    protected int getDanmakuClarity() {
        return SettingCache.getDanmakuClarity();
    }

}
