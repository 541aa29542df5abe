/*
 * Translates between the SDK's VideoDecodeType and the integer codes the settings menu uses, 1 for
 * software and 2 for hardware, for single values or whole lists. Unknown values in either
 * direction fall back to software.
 */
package com.duowan.datacore.bizapi.settings.mapping;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

// 解码类型编码：1 软解，2 硬解
public class DecodeTypeMapper {
    public static int toDecodeTypeCode(VideoDecodeType videoDecodeType) {
        int decodeTypeCode = 1;

        // SOFTWARE_DECODE has no break and falls into default, so it and any other constant give
        // 1. Only HARDWARE_DECODE gives 2. A null argument throws NullPointerException at the
        // switch.
        switch (videoDecodeType) {
            case HARDWARE_DECODE: {
                decodeTypeCode = 2;
                break;
            }
            case SOFTWARE_DECODE: {
            }
            default: {
                decodeTypeCode = 1;
            }
        }

        return decodeTypeCode;
    }

    public static VideoDecodeType toDecodeType(int decodeCode) {
        VideoDecodeType decodeType = VideoDecodeType.SOFTWARE_DECODE;

        // Any code other than 2, including 0 or negative values, yields SOFTWARE_DECODE.
        switch (decodeCode) {
            case 2: {
                decodeType = VideoDecodeType.HARDWARE_DECODE;
                break;
            }
            case 1:
            default: {
                decodeType = VideoDecodeType.SOFTWARE_DECODE;
                break;
            }
        }

        return decodeType;
    }

    public static List<Integer> toDecodeCodes(List<VideoDecodeType> decodeTypes) {
        List<Integer> decodeCodes = null;
        // When the input counts as empty, the method returns null rather than an empty list, so
        // callers must check for null. Otherwise the output keeps the input's order and length.
        if (!StringUtils.isEmpty(decodeTypes)) {
            decodeCodes = new ArrayList<Integer>(decodeTypes.size());

            for (VideoDecodeType decodeType : decodeTypes) {
                decodeCodes.add(toDecodeTypeCode(decodeType));
            }
        }
        return decodeCodes;
    }

    public static List<VideoDecodeType> toDecodeTypes(List<Integer> decodeCodes) {
        List<VideoDecodeType> decodeTypes = null;

        // Follows the same null-on-empty rule. A null element throws NullPointerException when it
        // is unboxed for toDecodeType.
        if (!StringUtils.isEmpty(decodeCodes)) {
            decodeTypes = new ArrayList<VideoDecodeType>(decodeCodes.size());

            for (Integer decodeCode : decodeCodes) {
                decodeTypes.add(toDecodeType(decodeCode));
            }
        }

        return decodeTypes;
    }
}
