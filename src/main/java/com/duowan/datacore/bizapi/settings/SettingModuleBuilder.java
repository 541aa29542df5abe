/*
 * Builds the five-entry settings menu from a fixed template. buildModules creates each root in
 * turn, and each root asks the subclass hooks for the value that decides which of its options is
 * selected. Roots have ids 1 to 5, and every option stores its root's id as parentModuleId, so a
 * consumer can route a choice back to its setting. An option's id equals the code its setting
 * uses, taken from ResolutionMapper, DecodeTypeMapper or the danmaku values.
 */
package com.duowan.datacore.bizapi.settings;

import com.duowan.datacore.bizapi.settings.mapping.DecodeTypeMapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;
import com.duowan.mobile.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SettingModuleBuilder {
    public List<SettingModule> buildModules() {
        // The list order is the display order: clarity, danmaku switch, danmaku position, danmaku
        // clarity, then decode. The initial capacity matches these five entries.
        List<SettingModule> settingModules = new ArrayList<>(5);

        settingModules.add(buildClarityModule());
        settingModules.add(buildDanmakuSwitchModule());
        settingModules.add(buildDanmakuPositionModule());
        settingModules.add(buildDanmakuClarityModule());
        settingModules.add(buildDecodeModule());
        return settingModules;
    }

    private SettingModule buildClarityModule() {
        SettingModule clarityModule =
            new SettingModule(1, "清晰度", true);
        List<Integer> supportedResolutions = getSupportedResolutions();

        // With no resolutions the root is returned without options, and getDefaultResolution is
        // never called.
        if (CollectionUtils.isEmpty(supportedResolutions)) {
            return clarityModule;
        }

        // Sorts the hook's list in place, so that list must be mutable. Ascending codes put 蓝光 (1)
        // first and 流畅 (4) last. For example, available [3, 1] with default 3 yields 蓝光
        // unselected, then 高清 selected.
        Collections.sort(supportedResolutions);
        int defaultResolution = getDefaultResolution();

        for (Integer sr : supportedResolutions) {
            SettingModule module = createClarityOption(sr, defaultResolution);

            if (module != null) {
                clarityModule.subModules.add(module);
            }
        }
        return clarityModule;
    }

    /**
     * Gives a resolution code its label and marks the option selected when the code equals the
     * default. Codes outside 1 to 4 get no label, so the method returns null, and the caller skips
     * them.
     */
    private SettingModule createClarityOption(int currentResolution, final int defaultResolution) {
        String moduleName = null;
        switch (currentResolution) {
            case 3: {// 高清
                moduleName = "高清";
                break;
            }
            case 2: {// 超清
                moduleName = "超清";
                break;
            }
            case 4: {// 流畅
                moduleName = "流畅";
                break;
            }
            case 1: { // 蓝光
                moduleName = "蓝光";
                break;
            }
        }

        if (moduleName != null) {
            return new SettingModule(currentResolution, moduleName,
                1, defaultResolution == currentResolution);
        }

        return null;
    }

    private SettingModule buildDecodeModule() {
        SettingModule decodeModule =
            new SettingModule(5, "视频解码", true);
        List<VideoDecodeType> supportedDecodeTypes =
            VideoDecodeManager.getInstance().getAvailableDecodeTypes();
        List<Integer> decodeTypeCodes = DecodeTypeMapper.toDecodeCodes(supportedDecodeTypes);

        if (CollectionUtils.isEmpty(decodeTypeCodes)) {
            return decodeModule;
        }

        int defaultDecodeType = getDefaultDecodeType();

        // Keeps the manager's order without sorting. Code 2 becomes 硬解, code 1 becomes 软解, and any
        // other code adds nothing.
        for (Integer decodeType : decodeTypeCodes) {
            if (decodeType == 2) {
                decodeModule.subModules.add(
                    new SettingModule(decodeType, "硬解", 5,
                        defaultDecodeType == decodeType));
            } else if (decodeType == 1) {
                decodeModule.subModules.add(
                    new SettingModule(decodeType, "软解", 5,
                        defaultDecodeType == decodeType));
            }
        }

        return decodeModule;
    }

    private SettingModule buildDanmakuSwitchModule() {
        int danmakuSwitchValue = getDanmakuSwitch();
        SettingModule danmakuSwitchModule =
            new SettingModule(2, "弹幕开关", true);
        // Switch codes are 1 for on and 2 for off. A value that matches neither, such as
        // SettingCache's initial 0, leaves both options unselected.
        danmakuSwitchModule.subModules.add(new SettingModule(
            1, "开启",
            2,
            danmakuSwitchValue == 1));
        danmakuSwitchModule.subModules.add(new SettingModule(
            2, "关闭",
            2,
            danmakuSwitchValue == 2));

        return danmakuSwitchModule;
    }

    private SettingModule buildDanmakuPositionModule() {
        int danmakuPositionValue = getDanmakuPosition();
        SettingModule danmakuPositionModule =
            new SettingModule(3, "弹幕位置", true);
        // Position codes are 1 for top and 2 for bottom, and the selected option is found by the
        // same equality test.
        danmakuPositionModule.subModules.add(new SettingModule(
            1, "顶部",
            3,
            danmakuPositionValue == 1));
        danmakuPositionModule.subModules.add(new SettingModule(
            2, "底部",
            3,
            danmakuPositionValue == 2));

        return danmakuPositionModule;
    }

    private SettingModule buildDanmakuClarityModule() {
        int danmakuClarity = getDanmakuClarity();
        SettingModule danmakuClarityModule =
            new SettingModule(4, "弹幕清晰度", true);
        // Clarity codes are 1 for high, 2 for medium and 3 for low, so at most one option matches
        // the value.
        danmakuClarityModule.subModules.add(new SettingModule(
            1, "高",
            4,
            danmakuClarity == 1));
        danmakuClarityModule.subModules.add(new SettingModule(
            2, "中",
            4,
            danmakuClarity == 2));
        danmakuClarityModule.subModules.add(new SettingModule(
            3, "低",
            4,
            danmakuClarity == 3));

        return danmakuClarityModule;
    }

    /**
     * Hooks that subclasses implement. The resolution hooks feed the clarity module, the decode
     * hook feeds the decode module, and the rest feed the danmaku modules.
     */
    protected abstract List<Integer> getSupportedResolutions();
    protected abstract int getDefaultResolution();
    protected abstract int getDefaultDecodeType();

    protected abstract int getDanmakuSwitch();
    protected abstract int getDanmakuPosition();
    protected abstract int getDanmakuClarity();

}
