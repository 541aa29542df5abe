/*
 * Translates between the SDK's VideoResolution and the clarity codes 1 to 4 the settings menu
 * uses, in both directions and for lists, and gives the display label for a resolution. Codes and
 * labels match the options SettingModuleBuilder creates, so code 3 means HIGH and 高清 in both
 * places. Unmatched values fall back to 蓝光 when mapped to codes but to 高清 when mapped to labels.
 */
package com.duowan.datacore.bizapi.settings.mapping;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

// 清晰度编码：1 蓝光，2 超清，3 高清，4 流畅
public class ResolutionMapper {
    public static String getResolutionName(VideoResolution videoResolution) {
        String resolutionName = "高清";
        // Any constant other than the four listed gets the 高清 label. A null argument throws
        // NullPointerException at the switch.
        switch (videoResolution) {
            case BLUE_RAY:
                resolutionName = "蓝光";
                break;
            case SUPER:
                resolutionName = "超清";
                break;
            case HIGH:
                resolutionName = "高清";
                break;
            case STANDARD:
                resolutionName = "流畅";
                break;
            default:
                resolutionName = "高清";
        }

        return resolutionName;
    }

    public static int toResolutionCode(VideoResolution videoResolution) {
        int resolutionCode = 1;

        // Unlisted constants map to 1, the same code as BLUE_RAY, so in the clarity menu they
        // would appear as 蓝光.
        switch (videoResolution) {
            case BLUE_RAY: {
                resolutionCode = 1;
                break;
            }
            case SUPER: {
                resolutionCode = 2;
                break;
            }
            case HIGH: {
                resolutionCode = 3;
                break;
            }
            case STANDARD: {
                resolutionCode = 4;
                break;
            }
            default: {
                resolutionCode = 1;
                break;
            }
        }

        return resolutionCode;
    }

    public static VideoResolution toResolution(int resolutionCode) {
        VideoResolution resolution = VideoResolution.BLUE_RAY;

        // Codes outside 1 to 4 map to BLUE_RAY. For example, toResolution(0) followed by
        // toResolutionCode gives 1, not 0.
        switch (resolutionCode) {
            case 1: {
                resolution = VideoResolution.BLUE_RAY;
                break;
            }
            case 2: {
                resolution = VideoResolution.SUPER;
                break;
            }
            case 3: {
                resolution = VideoResolution.HIGH;
                break;
            }
            case 4: {
                resolution = VideoResolution.STANDARD;
                break;
            }
            default: {
                resolution = VideoResolution.BLUE_RAY;
                break;
            }
        }

        return resolution;
    }

    public static List<Integer> toResolutionCodes(List<VideoResolution> resolutions) {
        List<Integer> resolutionCodes = null;
        // Returns null when the list counts as empty. Otherwise each element is mapped in order,
        // so duplicates stay duplicated, and buildClarityModule would then list that option twice.
        if (!StringUtils.isEmpty(resolutions)) {
            resolutionCodes = new ArrayList<Integer>(resolutions.size());

            for (VideoResolution resolution : resolutions) {
                resolutionCodes.add(toResolutionCode(resolution));
            }
        }
        return resolutionCodes;
    }

    public static List<VideoResolution> toResolutions(List<Integer> resolutionCodes) {
        List<VideoResolution> resolutions = null;

        // Follows the same null-on-empty rule as toResolutionCodes. A null element throws when it
        // is unboxed for toResolution.
        if (!StringUtils.isEmpty(resolutionCodes)) {
            resolutions = new ArrayList<VideoResolution>(resolutionCodes.size());

            for (Integer resolutionCode : resolutionCodes) {
                resolutions.add(toResolution(resolutionCode));
            }
        }

        return resolutions;
    }
}
