/*
 * Groups the metadata of one live stream: a level, a video part with a name and encode settings,
 * and an audio part with a name and group. EncodeMeta holds the size, code rate, frame rate, an
 * encoder type code and a list of ModifyMeta ranges, and can produce a landscape version of
 * itself. Every field is final and is set only by the constructors.
 */
package com.yy.yylivekit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Metadata for live stream.
 * 直播流元信息
 */
public class LiveMeta {
    public static class VideoMeta {
        public final String name;
        public final EncodeMeta encode;

        public VideoMeta(String name, EncodeMeta encode) {
            this.name = name;
            this.encode = encode;
        }
    }

    public static class AudioMeta {
        public final String name;
        public final String group;

        public AudioMeta(String name, String group) {
            this.name = name;
            this.group = group;
        }
    }

    public static class EncodeMeta {
        public final int key;
        public final int width;
        public final int height;
        public final int codeRate;
        public final int frameRate;
        public final String param;
        public final int type;
        /**
         * Each ModifyMeta entry has its own size, min and max code rate and frame rate, an encode
         * id and a parameter string.
         */
        public final List<ModifyMeta> modifyMetaList;

        /**
         * The argument order puts type before param, unlike the field order, and a null param
         * fails the assertion.
         */
        public EncodeMeta(int key, int width, int height, int codeRate, int frameRate, int type, String param, List<ModifyMeta> modifyMetaList) {
            Assert.assertNotNull(param);
            this.key = key;
            this.width = width;
            this.height = height;
            this.codeRate = codeRate;
            this.frameRate = frameRate;
            this.param = param;
            this.type = type;
            this.modifyMetaList = modifyMetaList;
        }

        public static EncodeMeta toLandscape(EncodeMeta encodeMeta) {
            // Only portrait sizes are rotated, and a landscape or square meta is returned as the
            // same instance.
            if (encodeMeta.width < encodeMeta.height) {
                List<LiveMeta.ModifyMeta> modifyMetaList = new ArrayList<LiveMeta.ModifyMeta>();
                for (LiveMeta.ModifyMeta modifyMeta : encodeMeta.modifyMetaList) {
                    // ModifyMeta takes width first, so passing height then width swaps each
                    // range's size and keeps its rates, id and parameter. This loop needs a
                    // non-null modifyMetaList.
                    modifyMetaList.add(new LiveMeta.ModifyMeta(modifyMeta.height, modifyMeta.width,
                            modifyMeta.minCodeRate, modifyMeta.maxCodeRate, modifyMeta.minFrameRate,
                            modifyMeta.maxFrameRate, modifyMeta.encodeId, modifyMeta.encodeParam));
                }
                // For example, a 720x1280 meta becomes a new 1280x720 meta with the same key,
                // rates, type and param.
                return new LiveMeta.EncodeMeta(encodeMeta.key, encodeMeta.height, encodeMeta.width,
                        encodeMeta.codeRate, encodeMeta.frameRate, encodeMeta.type, encodeMeta.param, modifyMetaList);
            }
            return encodeMeta;
        }

        @Override
        public String toString() {
            // Rebuilt on each call. Type codes 200, 201 and 220 map to names, and any other code
            // prints UNKNOWN.
            final Map<Integer, String> en = new HashMap<Integer, String>() {{
                put(200, "H264");
                put(201, "X264");
                put(220, "H265");
            }};
            String encodeStr = en.get(type);
            if (encodeStr == null) {
                encodeStr = "UNKNOWN";
            }
            return "EncodeMeta{" +
                    "[" + width + "x" + height + "]" +
                    ", codeRate=" + codeRate +
                    ", type=" + encodeStr +
                    '}';
        }
    }

    public static class ModifyMeta {
        public final int width;
        public final int height;
        public final int minCodeRate;
        public final int maxCodeRate;
        public final int minFrameRate;
        public final int maxFrameRate;
        public final int encodeId;
        public final String encodeParam;

        public ModifyMeta(int width, int height, int minCodeRate, int maxCodeRate,
                          int minFrameRate, int maxFrameRate, int encodeId, String encodeParam) {
            this.width = width;
            this.height = height;
            this.minCodeRate = minCodeRate;
            this.maxCodeRate = maxCodeRate;
            this.minFrameRate = minFrameRate;
            this.maxFrameRate = maxFrameRate;
            this.encodeId = encodeId;
            this.encodeParam = encodeParam;
        }
    }

    public final int level;
    public final VideoMeta video;
    public final AudioMeta audio;

    public LiveMeta(int level, VideoMeta video, AudioMeta audio) {
        this.level = level;
        this.video = video;
        this.audio = audio;
    }
}
