/*
 * Keeps the decode type code (1 or 2) under VIDEO_DECODE_TYPE and mirrors it into
 * VideoDecodeManager. Reads fall back to the manager's preferred type, converted by
 * DecodeTypeMapper, and each save converts the code back and stores it in the manager.
 */
package com.duowan.datacore.bizapi.settings.defaults;

import com.duowan.datacore.bizapi.settings.mapping.DecodeTypeMapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeManager;

public class VideoDecodeTypeSetting extends AbstractSettingHelper {

    @Override
    protected String getLogTag() {
        return "VideoDecodeTypeSettingHelper";
    }

    @Override
    protected boolean isValidSetting(int setting) {
        return setting > 0 && setting <= 2;
    }

    @Override
    protected String getSettingKey() {
        return "VIDEO_DECODE_TYPE";
    }

    @Override
    protected int getDefaultSetting() {
        // The manager is asked on each read, so before the first save getSetting reports the
        // manager's current preference.
        return DecodeTypeMapper.toDecodeTypeCode(VideoDecodeManager.getInstance().loadPreferredDecodeType());
    }

    @Override
    protected void onSettingSaved(int setting) {
        super.onSettingSaved(setting);
        // Runs after validation, so the mapper only ever receives 1 or 2.
        VideoDecodeManager.getInstance().savePreferredDecodeType(DecodeTypeMapper.toDecodeType(setting));
    }
}
