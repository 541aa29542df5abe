/*
 * Requests channel-scoped media attributes from the stream-management service as a JSON string and
 * hands that JSON to a pluggable Purpose. packRequest sends a sequence number and a JSON object of
 * device facts keyed by the purpose's key; processResponse reports failure through Failure when
 * the JSON string is null, otherwise calls Purpose.process. ForLiveMeta extracts audio and video
 * stream names for an encode setting and builds a LiveMeta; ForSystemParams extracts white- or
 * blacklisted channel ids and heartbeat intervals. Both call their Completion synchronously from
 * processResponse.
 */
package com.yy.yylivekit.services;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yy.yylivekit.Env;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.HeartbeatIntervalSec;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.NewSystemSupports;
import com.yy.yylivekit.services.core.MarshalContainer;
import com.yy.yylivekit.services.core.Pack;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.services.core.Uint64;
import com.yy.yylivekit.services.core.UnmarshalContainer;
import com.yy.yylivekit.services.core.Unpack;
import com.yy.yylivekit.utils.Sequence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

public class OpGetMediaMeta implements Service.Operation {
    private final Channel channel;
    private final Purpose purpose;
    private final Failure failure;

    public interface Failure {
        void didFailGettingMediaMeta();
    }

    public interface Purpose {
        String key();
        void process(String json);
    }

    /**
     * A null channel fails the assertion here, so each instance always has a channel for Service
     * to route by.
     */
    public OpGetMediaMeta(
            Channel channel,
            Purpose purpose,
            Failure failure) {
        String err = "必须提供Channel才能获取MediaMeta数据";
        Assert.assertNotNull(err, channel);

        this.channel = channel;
        this.purpose = purpose;
        this.failure = failure;
    }

    @Override
    public int serviceType() {
        return Env.getInstance().getServiceIds().streamManagement;
    }

    @Override
    public int serviceNumber() {
        return Constants.StreamingService;
    }

    @Override
    public int jobNumber() {
        return Constants.StreamMgrMediaVideo;
    }

    @Override
    public Channel channel() {
        return channel;
    }

    @Override
    public Service.Operation.PackType type() {
        return Service.Operation.PackType.Normal;
    }

    /**
     * Two zero Uint32 fields, then a fresh sequence number, the factors JSON and an empty map; the
     * order must match what the server reads.
     */
    @Override
    public void packRequest(Pack pack) {
        pack.push(new Uint32(0));
        pack.push(new Uint32(0));
        pack.push(new Uint64(Sequence.next()));

        // JSONObject built from the map serializes the factors as one JSON string, key order not
        // guaranteed.
        JSONObject lvfs = new JSONObject(lvalueFactors(purpose));
        pack.push(lvfs.toString());

        Map<String, String> extras = new HashMap<>();
        MarshalContainer.marshalMapStringString(pack, extras);
    }

    @Override
    public void processResponse(int result, Unpack unpack) {
        // The first two fields are skipped so the reader reaches the JSON string; the trailing map
        // is read but not used.
        unpack.popUint32();
        unpack.popUint64();
        String rvfs = unpack.popString();
        Map<String, String> extras = new HashMap<>();
        UnmarshalContainer.unmarshalMapStringString(unpack, extras);

        if (rvfs == null) {
            AppLogger.logError("YLK", "OpGetMediaMeta | processResponse: null media attribute json string");
            failure.didFailGettingMediaMeta();
        } else {
            purpose.process(rvfs);
        }
    }

    /**
     * Double-brace initialization fills an anonymous HashMap subclass; "appkey" carries the
     * purpose key so the server knows which section to return, and the numeric factors are sent as
     * 0.
     */
    private Map<String, Object> lvalueFactors(final Purpose purpose) {
        return new HashMap<String, Object>() {
            {
                put("appkey", purpose.key());
                put("version", Env.getInstance().getVersion());
                put("model", Build.MODEL);
                put("os", "android");
                put("osversion", Build.VERSION.RELEASE);
                put("ismac", false);
                put("bitrate", 0);
                put("electric_quantity", 0);
                put("framerate", 0);
                put("height", 0);
                put("power_source", 0);
                put("terminalType", 0);
                put("width", 0);
            }
        };
    }

    /**
     * Reads the stream names for one encode setting from the "mob_anchor_stream" section and wraps
     * them with that setting in a LiveMeta.
     */
    public static class ForLiveMeta implements Purpose {
        private final Completion completion;
        private final LiveMeta.EncodeMeta encodeMeta;

        public interface Completion {
            void didGetLiveMeta(LiveMeta liveMeta);
        }


        ForLiveMeta(LiveMeta.EncodeMeta encodeMeta, Completion completion) {
            this.encodeMeta = encodeMeta;
            this.completion = completion;
        }

        @Override
        public String key() {
            return "mob_anchor_stream";
        }

        /**
         * Expects {"mob_anchor_stream":{"stream":{"<id>":[...], "default":[...]}}}; a null or
         * JSON-null "stream" fails the assertion.
         */
        @Override
        public void process(String json) {
            JsonElement wrapper = new JsonParser().parse(json).getAsJsonObject()
                    .get(key()).getAsJsonObject()
                    .get("stream");
            Assert.assertTrue(wrapper != null && !wrapper.isJsonNull());

            JsonObject streams = wrapper.getAsJsonObject();
            completion.didGetLiveMeta(makeStreamMetaList(streamNamesFromObject(streams)));
        }

        /**
         * Looks up the entry named by encodeMeta.key and falls back to "default"; with key 2 and
         * entries "1" and "default", the "default" names are used, while the LiveMeta still
         * carries 2.
         */
        private LiveMeta makeStreamMetaList(Map<String, Map<String, String>> streams) {
            Assert.assertNotNull("流名称的档位配置不一定存在，但default配置是必须存在的", streams.containsKey("default"));
            int encodeId = encodeMeta.key;
            Map<String, String> streamNames = streams.get(String.valueOf(encodeId));
            if (streamNames == null) {
                streamNames = streams.get("default");
            }
            // If neither the key nor "default" survived streamNamesFromObject, this assertion
            // fails.
            Assert.assertTrue(streamNames != null);

            LiveMeta.AudioMeta audioMeta = new LiveMeta.AudioMeta(streamNames.get("audioName"), streamNames.get("audioGroup"));
            LiveMeta.VideoMeta videoMeta = new LiveMeta.VideoMeta(streamNames.get("videoName"), encodeMeta);
            return new LiveMeta(encodeId, videoMeta, audioMeta);
        }

        /**
         * For each id, an element of type 2 supplies the video name and type 1 supplies the audio
         * name and group; other types are ignored and a later element of the same type overwrites
         * an earlier one.
         */
        private Map<String, Map<String, String>> streamNamesFromObject(JsonObject streams) {
            Map<String, Map<String, String>> result = new HashMap<>();
            for (String encodeId : streams.keySet()) {
                String videoStreamName = null;
                String audioStreamName = null;
                String streamGroup = null;

                JsonArray sn = streams.get(encodeId).getAsJsonArray();
                for (JsonElement element : sn) {
                    JsonObject media = element.getAsJsonObject();
                    int codec = media.get("type").getAsInt();
                    String streamName = media.get("stream_name").getAsString();

                    // 根据codec区分出音视频流
                    if (codec == 2) {
                        videoStreamName = streamName;
                    } else if(codec == 1) {
                        audioStreamName = streamName;
                        streamGroup = media.get("stream_group").getAsString();
                    }
                }

                // An id missing its audio name, video name or group is left out entirely, which
                // can push makeStreamMetaList onto "default".
                if (audioStreamName == null || videoStreamName == null || streamGroup == null) {
                    // 不合法
                    continue;
                }

                Map<String, String> names = new HashMap<>();
                names.put("audioName", audioStreamName);
                names.put("videoName", videoStreamName);
                names.put("audioGroup", streamGroup);
                result.put(encodeId, names);
            }
            return result;
        }
    }

    /**
     * Reads the "sysparam" section into a channel-id list mode and heartbeat intervals.
     */
    public static class ForSystemParams implements Purpose {
        private final Completion completion;

        @Override
        public String key() {
            return "sysparam";
        }

        public ForSystemParams(Completion completion) {
            this.completion = completion;
        }

        @Override
        public void process(String json) {
            JsonElement wrapper = new JsonParser().parse(json).getAsJsonObject()
                    .get(key()).getAsJsonObject()
                    .get("sysparam");
            Assert.assertTrue(wrapper != null && !wrapper.isJsonNull());

            JsonObject sp = wrapper.getAsJsonObject();

            NewSystemSupports newSystemSupports;
            HeartbeatIntervalSec heartbeatIntervalSec;

            NewSystemSupports.Mode mode;
            JsonArray cids;
            // "newmodel" 0 means the ids come from "whitecids" as a white list; any other value
            // reads "blackcids" as a black list.
            if (sp.get("newmodel").getAsInt() == 0) {
                mode = NewSystemSupports.Mode.WhiteList;
                cids = sp.get("whitecids").getAsJsonArray();
            } else {
                mode = NewSystemSupports.Mode.BlackList;
                cids = sp.get("blackcids").getAsJsonArray();
            }

            // Only "video_heartbeat_time" is checked; when present, "only_audio_heartbeat_time"
            // must be present too or getAsLong on null throws.
            if (sp.has("video_heartbeat_time")) {
                long time = sp.get("video_heartbeat_time").getAsLong();
                long audioTime = sp.get("only_audio_heartbeat_time").getAsLong();
                heartbeatIntervalSec = new HeartbeatIntervalSec(time, audioTime);
            } else {
                // Without server values the intervals are 6 for video and 300 for audio only.
                heartbeatIntervalSec = new HeartbeatIntervalSec(6, 300);
            }

            // Gson converts the JSON id array into a List of Long via the TypeToken's generic
            // type.
            List<Long> ids = new Gson().fromJson(cids, new TypeToken<List<Long>>() {}.getType());
            newSystemSupports =  new NewSystemSupports(mode, ids);

            completion.didGetSystemParams(newSystemSupports, heartbeatIntervalSec);
        }

        public interface Completion {
            void didGetSystemParams(NewSystemSupports newSp, HeartbeatIntervalSec hi);
        }
    }
}
