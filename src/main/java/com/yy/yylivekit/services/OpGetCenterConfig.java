/*
 * Fetches a key-value configuration map from a remote config service and hands it to a pluggable
 * Purpose. The operation packs a fixed request carrying the purpose's key plus app and device
 * facts, the Service sends it, and processResponse unpacks the returned string map and calls
 * Purpose.process. ForMediaConfigs turns that map into per-codec bitrate level tables and an H.265
 * support flag. ForEncodeMeta turns it into per-resolution encode settings, moving encoder ids off
 * hardware encoding on blacklisted devices. Both report through their own Completion callbacks,
 * which run synchronously inside processResponse.
 */
package com.yy.yylivekit.services;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.framework.utils.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mediaframework.YYVideoCodec;
import com.yy.yylivekit.Env;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.HardwareEncodeBlacklist;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.services.core.Int64;
import com.yy.yylivekit.services.core.MarshalContainer;
import com.yy.yylivekit.services.core.Pack;
import com.yy.yylivekit.services.core.UnmarshalContainer;
import com.yy.yylivekit.services.core.Unpack;
import com.yy.yylivekit.utils.JsonUtils;
import com.yy.yylivekit.utils.Tuple;
import com.yy.yylivekit.utils.VideoQualityCalc;
import com.bratevik.util.ListChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Service operation whose request and reply are both fixed-order field sequences; the behaviour
 * specific to each use lives entirely in the Purpose.
 */
public class OpGetCenterConfig implements Service.Operation {
    private final Context context;
    private final Purpose purpose;

    /**
     * Strategy that picks which config set is requested and how the returned map is interpreted.
     */
    public interface Purpose {
        String key();
        /**
         * Receives the full string map from the reply; it may be empty if the server sent no
         * entries.
         */
        void process(Map<String, String> config);
    }

    public OpGetCenterConfig(Context context, Purpose purpose) {
        this.context = context;
        this.purpose = purpose;
    }

    @Override
    public int serviceType() {
        return 0x3aa5;
    }

    @Override
    public int serviceNumber() {
        return 0xcf2;
    }

    @Override
    public int jobNumber() {
        return Constants.StreamMgrMediaAudio;
    }

    /**
     * No channel is tied to this request, unlike OpGetMediaMeta, which requires one.
     */
    @Override
    public Channel channel() {
        return null;
    }

    @Override
    public Service.Operation.PackType type() {
        return Service.Operation.PackType.Normal;
    }

    /**
     * Fields are pushed in the exact order the server reads them; reordering, adding or removing a
     * push changes the wire layout.
     */
    @Override
    public void packRequest(Pack pack) {
        // The purpose key selects the config set, for example "mobyy-room" for media configs or
        // "mobyy-liveconfig" for encode configs.
        pack.push(purpose.key());
        pack.push(new Int64(0));
        pack.push("all");
        pack.push(Env.getInstance().getVersion());
        pack.push("android");
        pack.push(Build.VERSION.RELEASE);
        pack.push("official");
        // Network type and operator are read at pack time, so they reflect the connection when the
        // request is built, not when it is answered.
        pack.push(NetworkUtils.getNetworkType(context));
        pack.push(NetworkUtils.getNetworkOperator());
        pack.push(Build.MODEL);
        // An empty extras map is still marshalled because the layout always ends with a string
        // map.
        Map<String, String> extras = new HashMap<>();
        MarshalContainer.marshalMapStringString(pack, extras);
    }

    /**
     * The result code is not consulted; whatever map is unpacked is always handed to the purpose.
     */
    @Override
    public void processResponse(int result, Unpack unpack) {
        // The four leading fields are popped only to advance the reader to the map; they must be
        // popped in this order or the map would be read from the wrong offset.
        unpack.popUint32();
        unpack.popString();
        unpack.popInt64();
        unpack.popString();
        Map<String, String> cfg = new HashMap<>();
        UnmarshalContainer.unmarshalMapStringString(unpack, cfg);
        purpose.process(cfg);
    }
    
    /**
     * Turns the "mobyy-room" config into YLKMediaConfigs: three bitrate levels for each of H.264
     * and H.265 plus an H.265 support value.
     */
    public static class ForMediaConfigs implements Purpose {
        private Completion completion;
        private static final String H264 = "h264";
        private static final String H265 = "h265";
        public interface Completion {
            void didGetMediaConfigs(YLKMediaConfigs mediaConfigs);
        }

        public ForMediaConfigs(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String key() {
            return "mobyy-room";
        }

        /**
         * Calls the completion exactly once, with either the parsed level tables or the built-in
         * ones.
         */
        @Override
        public void process(Map<String, String> data) {
            Map<String, Integer[]> codeRateLevelDefinition = parseCodeRateRangeConfig(data);
            int h265Supported = parseSupportH265Config(data);
            Integer[] h264Range = codeRateLevelDefinition.get(H264);
            Integer[] h265Range = codeRateLevelDefinition.get(H265);
            // parseCodeRateRangeConfig fills both codec entries or neither, so checking H.264
            // alone decides whether both tables fall back together.
            if (h264Range == null) {
                // Without a level table from the center, the built-in thresholds stay in use.
                YLKMediaConfigs defaults = VideoQualityCalc.getDefaultConfig();
                h264Range = defaults.h264Thresholds;
                h265Range = defaults.h265Thresholds;
            }
            // TextUtils.join renders the three levels, for example {600,1000,1500}.
            AppLogger.logInfo("YLK", "OpGetCenterConfig | h264档位: {" + TextUtils.join(",", h264Range) + "}");
            AppLogger.logInfo("YLK", "OpGetCenterConfig | h265档位: {" + TextUtils.join(",", h265Range) + "}");
            AppLogger.logInfo("YLK", "OpGetCenterConfig | h265 supported:" + h265Supported);
            completion.didGetMediaConfigs(new YLKMediaConfigs(
                    h264Range,
                    h265Range,
                    h265Supported
            ));
        }

        /**
         * Expects "codeRateLevelDefinition" to be a JSON object whose "h264" and "h265" values are
         * themselves JSON object strings, for example
         * {"h264":"{\"standard\":600,\"high\":1000,\"super\":1500}","h265":"..."}.
         */
        private Map<String, Integer[]> parseCodeRateRangeConfig(Map<String, String> data) {
            Map<String, Integer[]> result = new HashMap<>();
            String codeRateLevelDefinitionStr = data.get("codeRateLevelDefinition");
            // Any failure, including a missing entry (null string) or a missing codec key, is
            // caught and logged, leaving the map empty.
            try {
                JSONObject codeRateLevelDefinitionJson = new JSONObject(codeRateLevelDefinitionStr);
                String h264CodeRateRangeStr = codeRateLevelDefinitionJson.getString(H264);
                String h265CodeRateRangeStr = codeRateLevelDefinitionJson.getString(H265);
                JSONObject h264CodeRateRangeObj = new JSONObject(h264CodeRateRangeStr);
                JSONObject h265CodeRateRangeObj = new JSONObject(h265CodeRateRangeStr);
                // Both puts happen only after both inner objects parsed, so the map never holds
                // just one codec.
                result.put(H264, parseCodeRateRange(h264CodeRateRangeObj));
                result.put(H265, parseCodeRateRange(h265CodeRateRangeObj));
            } catch (Throwable e) {
                AppLogger.logError(OpGetCenterConfig.class.getSimpleName(), "[parse] throwable " + e);
            }
            return result;
        }
        /**
         * Returns 0 when "h265Support_ver2" is absent or empty; otherwise its integer value, for
         * example "1" gives 1.
         */
        private int parseSupportH265Config(Map<String, String> data) {
            String h265Supported = data.get("h265Support_ver2");
            if (ListChecks.isNullOrEmpty(h265Supported)) {
                return 0;
            }
            return Integer.valueOf(h265Supported);
        }
        /**
         * Builds a three-element array in standard, high, super order; optInt yields 0 for a
         * missing or non-numeric level, so {"standard":600,"high":1000} gives [600, 1000, 0].
         */
        private Integer[] parseCodeRateRange(JSONObject codeRateRangeObj){
            String[] levels = new String[] { "standard", "high", "super" };
            List<Integer> result = new ArrayList<>();
            for(String level:levels) {
                result.add(codeRateRangeObj.optInt(level));
            }
            return result.toArray(new Integer[0]);
        }
    }
    /**
     * Turns the "mobyy-liveconfig" config into a map of encode settings keyed by resolution key,
     * plus the resolution modify interval.
     */
    public static class ForEncodeMeta implements Purpose {
        private final Completion completion;

        public interface Completion {
            void didGetEncodeMeta(Integer frameRate, Map<Integer, LiveMeta.EncodeMeta> configs);
        }

        public ForEncodeMeta(Completion completion) {
            this.completion = completion;
        }

        @Override
        public String key() {
            return "mobyy-liveconfig";
        }

        /**
         * The "resolution" and "hwEncoder" entries are JSON strings parsed with Gson; a missing
         * entry or a non-object value throws out of this method before the completion is called.
         */
        @Override
        public void process(Map<String, String> data) {
            JsonParser jsonParser = new JsonParser();
            JsonObject resolutions = jsonParser.parse(data.get("resolution")).getAsJsonObject();
            JsonObject encode = jsonParser.parse(data.get("hwEncoder")).getAsJsonObject();
            // The blacklist is built first because every encoder id in the resolution list is
            // adjusted against it.
            HardwareEncodeBlacklist hwEncodeBlacklist = hardwareEncodeBlacklistFromJsonObject(encode);
            JsonElement configs = resolutions.get("resolution2");
            // The value handed on as frameRate is "resolutionModifyInterval", not a per-resolution
            // frame rate.
            Integer frameRate = resolutions.get("resolutionModifyInterval").getAsInt();
            // configsFromJsonArray returns null if any resolution entry fails to parse, so the
            // completion can receive a null map.
            completion.didGetEncodeMeta(frameRate, configsFromJsonArray(configs.getAsJsonArray(), hwEncodeBlacklist));
        }

        /**
         * Builds the same result as process from built-in JSON: an interval of 10 and two
         * resolutions keyed 1 (368x640 at 800) and 2 (544x960 at 1200), with encoder ids adjusted
         * against a built-in codec and model blacklist.
         */
        public Tuple getDefaultConfig() {
            String encodeJson = "{\"blackCodec\":[\"OMX.IMG.TOPAZ.VIDEO.Encoder\"],\"blackModel\":[\"SM-N9006\",\"SM-N900\",\"Moto X Pro\",\"HM 2A\",\"Lenovo A938t\",\"HUAWEI P7-L09\",\"HUAWEI P7-L07\",\"L39u\",\"Lenovo A788t\",\"Coolpad 8720L\",\"Coolpad 8705\",\"vivo X5Pro D\",\"SCL-CL00\",\"GT-I9300\",\"HS-X8T\",\"vivo V3M A\",\"vivo X5L\"]}";
            // The built-in blacklist goes through the same parser as server data, so default and
            // server configs are adjusted identically.
            HardwareEncodeBlacklist hwEncodeBlacklist = hardwareEncodeBlacklistFromJsonObject(new JsonParser().parse(encodeJson).getAsJsonObject());
            String temp ="{\n" +
                    "    \"entEncode\":1,\n" +
                    "    \"bframeswitch\": 0,\n" +
                    "    \"resolutionModifyInterval\":10,\n" +
                    "    \"resolution2\":[\n" +
                    "        {\n" +
                    "            \"key\":1,\n" +
                    "            \"width\":368,\n" +
                    "            \"height\":640,\n" +
                    "            \"codeRate\":800,\n" +
                    "            \"currate\":800,\n" +
                    "            \"frameRate\":24,\n" +
                    "            \"isDefault\":0,\n" +
                    "            \"meiyan\":\"\",\n" +
                    "            \"encode_id\":200,\n" +
                    "            \"param\":\"\",\n" +
                    "            \"modifyConfig\":[\n" +
                    "                {\n" +
                    "                    \"width\":368,\n" +
                    "                    \"height\":640,\n" +
                    "                    \"minCodeRate\":200,\n" +
                    "                    \"maxCodeRate\":800,\n" +
                    "                    \"minFrameRate\":15,\n" +
                    "                    \"maxFrameRate\":24\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"key\":2,\n" +
                    "            \"width\":544,\n" +
                    "            \"height\":960,\n" +
                    "            \"codeRate\":1200,\n" +
                    "            \"currate\":1200,\n" +
                    "            \"frameRate\":24,\n" +
                    "            \"isDefault\":1,\n" +
                    "            \"meiyan\":\"\",\n" +
                    "            \"encode_id\":200,\n" +
                    "            \"param\":\"\",\n" +
                    "            \"modifyConfig\":[\n" +
                    "                {\n" +
                    "                    \"width\":368,\n" +
                    "                    \"height\":640,\n" +
                    "                    \"minCodeRate\":200,\n" +
                    "                    \"maxCodeRate\":1000,\n" +
                    "                    \"minFrameRate\":15,\n" +
                    "                    \"maxFrameRate\":24\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"width\":544,\n" +
                    "                    \"height\":960,\n" +
                    "                    \"minCodeRate\":600,\n" +
                    "                    \"maxCodeRate\":1200,\n" +
                    "                    \"minFrameRate\":15,\n" +
                    "                    \"maxFrameRate\":24\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";
            // Tuple holds the interval first and the resolution map second, matching the two
            // arguments of Completion.didGetEncodeMeta.
            JsonElement defaultConfig = new JsonParser().parse(temp);
            Integer frameRate = defaultConfig.getAsJsonObject().get("resolutionModifyInterval").getAsInt();
            JsonArray configs = defaultConfig.getAsJsonObject().getAsJsonArray("resolution2");
            return new Tuple<>(frameRate, configsFromJsonArray(configs, hwEncodeBlacklist));
        }

        /**
         * Collects "blackCodec" and "blackModel" strings into two sets; a missing key leaves its
         * set empty and duplicates collapse.
         */
        private HardwareEncodeBlacklist hardwareEncodeBlacklistFromJsonObject(JsonObject configs) {
            HashSet<String> codecs = new HashSet<>();
            HashSet<String> models = new HashSet<>();
            if(configs.has("blackCodec")) {
                JsonArray list = configs.get("blackCodec").getAsJsonArray();
                for (JsonElement s : list) {
                    codecs.add(s.getAsString());
                }
            }
            if(configs.has("blackModel")) {
                JsonArray list = configs.get("blackModel").getAsJsonArray();
                for (JsonElement s : list) {
                    models.add(s.getAsString());
                }
            }
            return new HardwareEncodeBlacklist(codecs, models);
        }

        /**
         * If the device model or the name of either the H.264 or H.265 encoder is in the
         * blacklist, 200 becomes 201 and 220 becomes 221; any other id, blacklisted or not, is
         * returned unchanged.
         */
        private int adjustedEncodeId(int encodeId, HardwareEncodeBlacklist hardwareEncodeBlacklist) {
            if(hardwareEncodeBlacklist.contains(Build.MODEL)
                || hardwareEncodeBlacklist.contains(YYVideoCodec.getH264EncodeName())
                || hardwareEncodeBlacklist.contains(YYVideoCodec.getH265EncodeName())) { // 黑名单中的机型采用软编编码
                if (encodeId == 200) {
                    encodeId = 201;
                } else if (encodeId == 220) {
                    encodeId = 221;
                }
            }
            return encodeId;
        }

        /**
         * Each array entry becomes one EncodeMeta keyed by its "key"; a repeated key overwrites
         * the earlier entry.
         */
        private Map<Integer, LiveMeta.EncodeMeta> configsFromJsonArray(JsonArray array, HardwareEncodeBlacklist hardwareEncodeBlacklist) {
            Map<Integer, LiveMeta.EncodeMeta> resolutions = null;
            // Any missing required field ("key", "width", "height", "currate", "frameRate",
            // "modifyConfig") throws and discards the whole map, so the result is all entries or
            // null.
            try {
                resolutions = new HashMap<>();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject res = array.get(i).getAsJsonObject();
                    int key = res.get("key").getAsInt();
                    // A missing "encode_id" defaults to 200 before blacklist adjustment, so on a
                    // blacklisted device it becomes 201.
                    int encodeId = JsonUtils.getInteger(res, "encode_id", 200);
                    encodeId = adjustedEncodeId(encodeId, hardwareEncodeBlacklist);
                    LiveMeta.EncodeMeta encodeMeta = new LiveMeta.EncodeMeta(
                            key,
                            res.get("width").getAsInt(),
                            res.get("height").getAsInt(),
                            res.get("currate").getAsInt(),
                            res.get("frameRate").getAsInt(),
                            encodeId,
                            JsonUtils.getString(res, "encode_param", ""),
                            modifyConfigFromJsonArray(res.get("modifyConfig").getAsJsonArray())
                    );
                    resolutions.put(key, encodeMeta);
                }
            } catch (Exception e) {
                AppLogger.logError("YLK", "OpGetMediaMeta | configsFromJsonArray Exception: " + e);
                resolutions = null;
            }
            return resolutions;
        }
        /**
         * Every field defaults to 0 and encode_param to "", so the built-in defaults, which carry
         * no encode_id here, yield 0 for it.
         */
        private List<LiveMeta.ModifyMeta> modifyConfigFromJsonArray(JsonArray array) {
            List<LiveMeta.ModifyMeta> modifyConfig = null;
            try {
                modifyConfig = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject res = array.get(i).getAsJsonObject();
                    LiveMeta.ModifyMeta modifyMeta = new LiveMeta.ModifyMeta(
                            JsonUtils.getInteger(res, "width", 0),
                            JsonUtils.getInteger(res, "height",0),
                            JsonUtils.getInteger(res, "minCodeRate",0),
                            JsonUtils.getInteger(res,"maxCodeRate",0),
                            JsonUtils.getInteger(res,"minFrameRate",0),
                            JsonUtils.getInteger(res, "maxFrameRate",0),
                            JsonUtils.getInteger(res,"encode_id",0),
                            JsonUtils.getString(res, "encode_param",""));
                    modifyConfig.add(modifyMeta);
                }
            } catch (Exception e) {
                AppLogger.logError("YLK", "OpGetMediaMeta | modifyConfigFromJsonArray Exception: " + e);
                modifyConfig = new ArrayList<>();
            }
            return modifyConfig;
        }
    }

}
