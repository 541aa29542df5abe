/*
 * Keeps the resolution code (1 to 4) under VIDEO_RESOLUTION and mirrors it into
 * VideoResolutionManager. Reads fall back to the manager's current resolution, converted by
 * ResolutionMapper, and each save converts the code back and applies it.
 */
package com.duowan.datacore.bizapi.settings.defaults;

import com.duowan.datacore.bizapi.settings.mapping.ResolutionMapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionManager;

public class VideoResolutionSetting extends AbstractSettingHelper {

    @Override
    protected String getLogTag() {
        return "VideoResolutionSettingHelper";
    }

    @Override
    protected boolean isValidSetting(int setting) {
        // For example, 4 is accepted but 5 or 0 throws in saveSetting.
        return setting > 0
                && setting <= 4;
    }

    @Override
    protected String getSettingKey() {
        return "VIDEO_RESOLUTION";
    }

    @Override
    protected int getDefaultSetting() {
        // Evaluated on every read, so until a value is saved the code follows the manager.
        return ResolutionMapper.toResolutionCode(VideoResolutionManager.getInstance().getResolution());
    }

    @Override
    protected void onSettingSaved(int setting) {
        super.onSettingSaved(setting);
        // Runs only after the prefs write, so prefs and the manager get the same already validated
        // value.
        VideoResolutionManager.getInstance().setResolution(ResolutionMapper.toResolution(setting));
    }
}
