/*
 * Turns a server JSON description of a live room into three results: a LiveInfo for each anchor
 * (other than the caller's own uid), one combined viewer LiveInfo, and the group streams. make
 * parses the root and passes the "anchor", "transcode" and "viewer" arrays to separate parsers.
 * Those parsers share parseAudioInfo and parseVideoInfo, which build AudioInfo/VideoInfo together
 * with a media-event field map. Anchor audio and video are joined by uid, with the anchor's
 * transcoded videos appended. Viewer audio and video are joined by "pair", then filtered and
 * ordered by mix layout style.
 */
package com.yy.yylivekit.audience.monitor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norletix.video.MediaEvent;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.BuzInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MixVideoLayout;
import com.yy.yylivekit.model.StreamFilters;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.utils.JsonUtils;
import com.yy.yylivekit.utils.Triple;
import com.yy.yylivekit.utils.Tuple;
import com.bratevik.utils.ListChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class LiveInfoFactory {

    /**
     * Maps a key inside a stream's "attr" object to a MediaEvent field id;
     * parseLiveStreamInfoConfig copies each key that is present, read as an int, under its mapped
     * id.
     */
    private static final Map<String, Integer> conversionRules =
            new HashMap<String, Integer>() {{
                put("rate", MediaEvent.Fields.RATE);
                put("encoderType", MediaEvent.Fields.ENCODER_TYPE);
                put("channel", MediaEvent.Fields.CHANNEL);
                put("sample_rate", MediaEvent.Fields.SAMPLE_RATE);
                put("fps", MediaEvent.Fields.FPS);
                put("width", MediaEvent.Fields.WIDTH);
                put("height", MediaEvent.Fields.HEIGHT);
            }};

    // The JSON root holds optional "anchor", "transcode" and "viewer" arrays, each element
    // carrying a "stream" array of audio (type 1), video (type 2) and group (type 3 / 5) streams.
    public static Triple<List<LiveInfo>, LiveInfo, List<GroupInfo>> make(AcceptanceRules acceptanceRules, String jsonString) {
        // Malformed JSON or a root that is not an object throws here, and so does a present key
        // whose value is not an array; nothing is caught.
        JsonParser parser = new JsonParser();
        JsonObject root = parser.parse(jsonString).getAsJsonObject();

        JsonArray transcode = new JsonArray();  // default empty, if not found, make sure it is not null
        JsonArray anchor = new JsonArray(); // default empty, if not found, make sure it is not null
        JsonArray viewer = new JsonArray(); // default empty, if not found, make sure it is not null

        if (root.has("anchor")) {
            anchor = root.get("anchor").getAsJsonArray();
        }

        if (root.has("transcode")) {
            transcode = root.get("transcode").getAsJsonArray();
        }

        if (root.has("viewer")) {
            viewer = root.get("viewer").getAsJsonArray();
        }

        // Group streams come only from anchor and viewer, never from transcode. Collecting them in
        // a set drops duplicates as far as GroupInfo's equals/hashCode treat them as equal, and
        // the resulting list order is that of the HashSet.
        Set<GroupInfo> groupInfoSet = new HashSet<>();
        groupInfoSet.addAll(extractLiveGroupInfo(anchor));
        groupInfoSet.addAll(extractLiveGroupInfo(viewer));

        List<GroupInfo> groupInfoList = new ArrayList<>(groupInfoSet);

        // The first element may be empty. The second is null when no viewer stream survives
        // filtering.
        return new Triple<>(makeAnchorBundle(anchor, transcode, acceptanceRules), makeViewerBundle(viewer, acceptanceRules), groupInfoList);
    }

    private static LiveInfo makeViewerBundle(JsonArray viewer, AcceptanceRules acceptanceRules) {
        // parseViewerStreamInfos always returns a Tuple, so viewerInfo.b is safe to iterate below.
        Tuple<Long, List<StreamInfo>> viewerInfo = parseViewerStreamInfos(viewer);

        AppLogger.info("YLK", "LiveInfoFactory | makeViewerBundle viewerInfo: "
                + (viewerInfo == null ? null : viewerInfo.b));

        // One bucket for each style the loop below files streams under. A stream with no video, or
        // with video but no mix layout, lands in NA.
        Map<MixVideoLayout.Style, List<StreamInfo>> map = new HashMap<>();
        map.put(MixVideoLayout.Style.HP, new ArrayList<StreamInfo>());
        map.put(MixVideoLayout.Style.PIP, new ArrayList<StreamInfo>());
        map.put(MixVideoLayout.Style.NA, new ArrayList<StreamInfo>());

        /**
         * streamInfo按混流布局样式分类，没有布局的归为普通流。
         */
        for (StreamInfo streamInfo : viewerInfo.b) {
            List<StreamInfo> streamInfos;
            if (streamInfo.video != null && streamInfo.video.mixLayout != null) {
                MixVideoLayout.Style style = streamInfo.video.mixLayout.style;
                streamInfos = map.get(style);
                streamInfos.add(streamInfo);
            } else {
                streamInfos = map.get(MixVideoLayout.Style.NA);
                streamInfos.add(streamInfo);
            }
        }

        // 当同时拿到多流的时候首选HP流，如果没有HP流则选择PIP流，如果都没有，再选择普通流去展示
        StreamFilters.StreamFilter[] filters = {acceptanceRules};
        // Each bucket is passed through StreamFilters.filter with acceptanceRules as its only
        // filter. AcceptanceRules keeps audio-only streams and judges video only by encoder type
        // and code rate.
        List<StreamInfo> naStreamInfos = StreamFilters.filter(map.get(MixVideoLayout.Style.NA), filters);
        List<StreamInfo> hpStreamInfos = StreamFilters.filter(map.get(MixVideoLayout.Style.HP), filters);
        List<StreamInfo> pipStreamInfos = StreamFilters.filter(map.get(MixVideoLayout.Style.PIP), filters);
        List<StreamInfo> ret = new ArrayList<>();
        // Concatenation order gives the preference: HP streams first, then PIP, then NA, so
        // callers reading from the front see the preferred layout first.
        ret.addAll(hpStreamInfos);
        ret.addAll(pipStreamInfos);
        ret.addAll(naStreamInfos);
        // The viewer uid is the last nonzero stream uid, or 0 if there was none. Returns
        // null when nothing survives filtering, not an empty LiveInfo.
        return ListChecks.isEmpty(ret) ? null : new LiveInfo(viewerInfo.a, 0, ret, true);
    }

    // matches audio and video streams by their "pair" ids; also returns the streams' uid.
    private static Tuple<Long, List<StreamInfo>> parseViewerStreamInfos(JsonArray viewer) {

        Map<Integer, AudioInfo> audioMap = new HashMap<>();
        Map<Integer, VideoInfo> videoMap = new HashMap<>();

        long sid = 0;

        for (JsonElement e : viewer) {
            // sid keeps the last nonzero uid seen on a type 1/2 stream of any element, 0 if none.
            JsonObject obj = e.getAsJsonObject();
            // Every viewer element needs "gear" and "stream"; an element whose gear is 100
            // contributes no streams and no uid.
            int gear = obj.get("gear").getAsInt();
            if (gear == 100) {
                continue;
            }
            JsonArray stream = obj.get("stream").getAsJsonArray();
            for (JsonElement streamEl : stream) {
                JsonObject streamObj = streamEl.getAsJsonObject();
                int type = streamObj.get("type").getAsInt();

                if (type == 1) {
                    Tuple<Long, AudioInfo> audioInfo = parseAudioInfo(streamObj);
                    // Streams are keyed by pair, so a later stream with the same pair replaces the
                    // earlier one even across elements.
                    audioMap.put(audioInfo.b.pair, audioInfo.b);
                } else if (type == 2) {
                    Tuple<Long, VideoInfo> videoInfo = parseVideoInfo(streamObj);
                    if (videoInfo != null) {
                        // A video stream that fails validation in parseVideoInfo is dropped, but
                        // the loop still goes on to read its uid below.
                        videoMap.put(videoInfo.b.pair, videoInfo.b);
                    }
                } else {
                    // Types other than audio and video skip the uid update as well.
                    continue;
                }

                long uid = streamObj.get("uid").getAsLong();
                if (uid != 0 && uid != sid) {
                    sid = uid;
                }
            }
        }

        // Joins audio and video by pair. For example, audio pair 1 plus videos with pairs 1 and 2
        // yield StreamInfo(v1, a1) and StreamInfo(v2, null); the order follows HashSet iteration.
        Set<Integer> pairs = new HashSet<>();
        pairs.addAll(videoMap.keySet());
        pairs.addAll(audioMap.keySet());
        List<StreamInfo> streamInfoList = new ArrayList<>();
        for (Integer pair : pairs) {
            AudioInfo audioInfo = audioMap.get(pair);
            VideoInfo videoInfo = videoMap.get(pair);
            // Every pair comes from one of the two maps, so at least one side is non-null here.
            Assert.assertFalse(audioInfo == null && videoInfo == null);
            streamInfoList.add(new StreamInfo(videoInfo, audioInfo));
        }

        return new Tuple<>(sid, streamInfoList);
    }


    private static List<LiveInfo> makeAnchorBundle(JsonArray anchor, JsonArray transcoded, AcceptanceRules acceptanceRules) {
        // Built by parseAnchorStreamInfos, which always sets a StreamInfo for each key. The mic
        // number can be null for a uid that never appeared as a nonzero "uid".
        Map<Long, Tuple<Integer, StreamInfo>> anchorInfo; // key是uid，value是micNo + stream
        Map<Long, List<VideoInfo>> transInfo; // key是uid，value是转码流列表

        anchorInfo = parseAnchorStreamInfos(anchor);
        transInfo = parseTranscodedVideoInfos(transcoded);

        AppLogger.info("YLK", "LiveInfoFactory | makeAnchorBundle anchorInfo: " + anchorInfo);
        AppLogger.info("YLK", "LiveInfoFactory | makeAnchorBundle transInfo: " + transInfo);

        List<LiveInfo> ret = new ArrayList<>();
        for (Long uid : anchorInfo.keySet()) {
            // Only the caller's own uid is excluded; anchor streams are not passed through the
            // acceptance filter. bypassingRules sets selfUID to 0, which matches only a uid-0
            // entry.
            if (uid == acceptanceRules.selfUID) {
                continue;
            }
            List<StreamInfo> streamInfos = new ArrayList<>();
            Tuple<Integer, StreamInfo> tuple = anchorInfo.get(uid);
            Integer micNo = tuple.a;
            StreamInfo streamInfo = tuple.b;
            AudioInfo audioInfo = streamInfo.audio;
            // The anchor's own stream is first. Each transcoded video then follows as its own
            // StreamInfo that reuses the anchor's audio, so all of an anchor's entries share one
            // AudioInfo.
            streamInfos.add(streamInfo);

            List<VideoInfo> videoInfoList = transInfo.get(uid);
            if (videoInfoList != null) {
                for (VideoInfo videoInfo : videoInfoList) {
                    streamInfos.add(new StreamInfo(videoInfo, audioInfo));
                }
            }

            // The list order of ret follows the HashMap key order of anchorInfo, not the JSON
            // order.
            ret.add(new LiveInfo(uid, micNo, streamInfos, false));
        }
        return ret;
    }

    // returns audio-video stream pairs and mic numbers mapped by their "uid"s.
    private static Map<Long, Tuple<Integer, StreamInfo>> parseAnchorStreamInfos(JsonArray anchor) {

        Map<Long, AudioInfo> audioInfoMap = new HashMap<>();
        Map<Long, VideoInfo> videoInfoMap = new HashMap<>();
        Map<Long, Integer> uidAndMicNoMap = new HashMap<>();

        long uid;
        for (JsonElement e : anchor) {
            JsonObject obj = e.getAsJsonObject();
            JsonArray streamList = obj.get("stream").getAsJsonArray();
            for (JsonElement streamEl : streamList) {
                JsonObject streamObj = streamEl.getAsJsonObject();
                int type = streamObj.get("type").getAsInt();

                // A missing uid becomes 0 here, but parseAudioInfo and parseVideoInfo read "uid"
                // again themselves.
                if (streamObj.has("uid")) {
                    uid = streamObj.get("uid").getAsLong();
                } else {
                    uid = 0;
                }

                int micNo;
                if (streamObj.has("mic_no")) {
                    micNo = streamObj.get("mic_no").getAsInt();
                } else {
                    micNo = 0;
                }

                // Records the mic number from every stream type carrying a nonzero uid, not just
                // audio and video; the last one seen for a uid wins.
                if (uid != 0) {
                    uidAndMicNoMap.put(uid, micNo);
                }

                if (type == 1) {
                    Tuple<Long, AudioInfo> audioInfo = parseAudioInfo(streamObj);
                    // Keyed by uid, so with two audio streams for one anchor only the later is
                    // kept; the same holds for video.
                    audioInfoMap.put(audioInfo.a, audioInfo.b);
                } else if (type == 2) {
                    Tuple<Long, VideoInfo> videoInfo = parseVideoInfo(streamObj);
                    if (videoInfo != null) {
                        videoInfoMap.put(videoInfo.a, videoInfo.b);
                    }
                }
            }
        }

        // Pairs each anchor's audio and video by uid. A uid with only audio gets StreamInfo(null,
        // audio).
        Set<Long> uids = new HashSet<>();
        uids.addAll(videoInfoMap.keySet());
        uids.addAll(audioInfoMap.keySet());
        Map<Long, Tuple<Integer, StreamInfo>> ret = new HashMap<>();
        for (Long key : uids) {
            AudioInfo audioInfo = audioInfoMap.get(key);
            VideoInfo videoInfo = videoInfoMap.get(key);
            Integer micNo = uidAndMicNoMap.get(key);
            Assert.assertFalse(audioInfo == null && videoInfo == null);
            ret.put(key, new Tuple<>(micNo, new StreamInfo(videoInfo, audioInfo)));
        }

        return ret;
    }

    // returns multiple levels of video stream mapped by their "uid"s.
    private static Map<Long, List<VideoInfo>> parseTranscodedVideoInfos(JsonArray transcoded) {

        Map<Long, List<VideoInfo>> videoMap = new HashMap<>();

        for (JsonElement e : transcoded) {
            JsonObject obj = e.getAsJsonObject();
            JsonArray streamList = obj.get("stream").getAsJsonArray();
            for (JsonElement streamEl : streamList) {
                JsonObject stream = streamEl.getAsJsonObject();
                int type = stream.get("type").getAsInt();
                // Only video streams (type 2) count as transcoded levels; others are ignored.
                if (type != 2) {
                    continue;
                }

                Tuple<Long, VideoInfo> videoInfo = parseVideoInfo(stream);

                if (videoInfo != null) {
                    List<VideoInfo> value = videoMap.get(videoInfo.a);
                    if (value == null) {
                        value = new ArrayList<>();
                        videoMap.put(videoInfo.a, value);
                    }

                    // Each uid keeps all its valid video streams in JSON order. For example, two
                    // entries for uid 7 give a list of two VideoInfos, both later added to anchor
                    // 7's LiveInfo.
                    value.add(videoInfo.b);
                }
            }
        }

        return videoMap;
    }

    private static Tuple<Long, VideoInfo> parseVideoInfo(JsonObject streamObj) {
        Tuple<Long, VideoInfo> ret;
        // "layout" might not set.
        String[] mustContains = {"type", "appid", "stream_name", "uid", "attr"};
        String[] attrContain = {"rate", "encoderType"};
        // Invalid entries are logged and yield null, and every caller skips a null result. The
        // logs name a main-field error or an attr-field error.
        if (!JsonUtils.validateJsonObject(streamObj, mustContains)) {
            AppLogger.error("YLK", "服务器返回了错误的视频流信息（主信息错误）: " + streamObj.toString());
            return null;
        }
        JsonElement attrObj = streamObj.get("attr");
        if (!JsonUtils.validateJsonObject(attrObj, attrContain)) {
            AppLogger.error("YLK", "服务器返回了错误的视频流信息（属性信息错误）: " + streamObj.toString());
            return null;
        }

        Integer appId = streamObj.get("appid").getAsInt();
        String streamName = streamObj.get("stream_name").getAsString();
        long uid = streamObj.get("uid").getAsLong();
        // pair, width and height are not in the checked lists and are read directly, so they must
        // be present too.
        int pair = streamObj.get("pair").getAsInt();

        JsonObject attr = streamObj.get("attr").getAsJsonObject();
        int rate = attr.get("rate").getAsInt();
        int encoderType = attr.get("encoderType").getAsInt();
        int width = attr.get("width").getAsInt();
        int height = attr.get("height").getAsInt();

        JsonElement businessInfoObj = attr.get("businessInfo");
        BuzInfo buzInfo;
        // A missing businessInfo, or a missing lianmaiType or seat inside it, is recorded as -1.
        if (businessInfoObj != null) {
            JsonElement lianmaiTypeEl = businessInfoObj.getAsJsonObject().get("lianmaiType");
            JsonElement lianmaiSeatEl = businessInfoObj.getAsJsonObject().get("seat");
            int lianmaiType = (lianmaiTypeEl != null) ? lianmaiTypeEl.getAsInt() : -1;
            int lianmaiSeat = (lianmaiSeatEl != null) ? lianmaiSeatEl.getAsInt() : -1;
            buzInfo = new BuzInfo(lianmaiType, lianmaiSeat);
        } else {
            buzInfo = new BuzInfo(-1, -1);
        }

        MixVideoLayout mixVideoLayoutParams = null;
        // A stream with "layout" in attr gets the layout parsed from attr. That can still be null
        // when attr has no "style", and makeViewerBundle then files the stream under NA. Otherwise
        // the stream gets a single-entry NA layout for its own uid.
        if (attr.get("layout") != null) {
            // 混流方案
            mixVideoLayoutParams = parseLayoutParams(attr);
        } else {
            // 单流方案
            mixVideoLayoutParams = createLayoutParams(uid);
        }

        Map<Integer, Integer> liveStreamInfoConfig = parseLiveStreamInfoConfig(streamObj, pair, uid, 2);

        // The Long in the tuple is the stream's uid; anchor and transcode parsing key on it, while
        // viewer parsing keys on the VideoInfo's pair.
        ret = new Tuple<Long, VideoInfo>(uid, new VideoInfo(appId, streamName, width, height, rate, encoderType, pair, buzInfo, mixVideoLayoutParams, liveStreamInfoConfig));

        return ret;
    }

    private static Tuple<Long, AudioInfo> parseAudioInfo(JsonObject streamObj) {
        Tuple<Long, AudioInfo> ret;
        // Unlike video, audio entries are not validated, so appid, stream_name, uid and pair must
        // all be present or this call throws.
        Integer appId = streamObj.get("appid").getAsInt();
        String streamName = streamObj.get("stream_name").getAsString();
        long uid = streamObj.get("uid").getAsLong();
        int pair = streamObj.get("pair").getAsInt();

        Map<Integer, Integer> liveStreamInfoConfig = parseLiveStreamInfoConfig(streamObj, pair, uid, 1);
        ret = new Tuple<Long, AudioInfo>(uid, new AudioInfo(appId, streamName, pair, liveStreamInfoConfig));

        return ret;
    }

    private static List<GroupInfo> extractLiveGroupInfo(JsonArray anchorArray) {
        List<GroupInfo> ret = new ArrayList<>();
        // Each element needs a "stream" array, and each type 3 or 5 stream needs "appid" and
        // "group". The stream type is kept in the GroupInfo.
        for (JsonElement e : anchorArray) {
            JsonObject obj = e.getAsJsonObject();
            JsonArray streamList = obj.get("stream").getAsJsonArray();
            for (JsonElement streamEl : streamList) {
                JsonObject streamObj = streamEl.getAsJsonObject();
                int type = streamObj.get("type").getAsInt();
                if (type != 3 && type != 5) {
                    continue;
                }
                Integer appId = streamObj.get("appid").getAsInt();
                String group = streamObj.get("group").getAsString();
                ret.add(new GroupInfo(appId, group, type));
            }
        }

        return ret;
    }

    /**
     * Takes the stream's attr object; both "layout" and "style" must be present, and without
     * "style" this returns null.
     */
    private static MixVideoLayout parseLayoutParams(JsonObject obj) {
        MixVideoLayout mixVideoLayoutParams = null;
        JsonElement layout = obj.get("layout");
        if (layout != null) {
            JsonElement style = obj.get("style");
            if (style != null) {
                String name = style.getAsString();
                List<MixVideoLayout.Params> array = new ArrayList<>();
                for (JsonElement e : layout.getAsJsonArray()) {
                    JsonObject layoutObject = e.getAsJsonObject();
                    int w = layoutObject.get("w").getAsInt();
                    int h = layoutObject.get("h").getAsInt();
                    int x = layoutObject.get("x").getAsInt();
                    int y = layoutObject.get("y").getAsInt();
                    // Each layout entry needs w, h, x, y, mic and uid. Note that Params receives h
                    // before w.
                    int mic = layoutObject.get("mic").getAsInt();
                    long uid = layoutObject.get("uid").getAsLong();
                    array.add(new MixVideoLayout.Params(h, w, x, y, mic, uid));
                }
                mixVideoLayoutParams = new MixVideoLayout(name, array);
            }
        }
        return mixVideoLayoutParams;
    }

    private static MixVideoLayout createLayoutParams(long uid) {
        // The one Params carries zeros for every field except uid, so a single-stream video still
        // has a layout naming its owner.
        ArrayList<MixVideoLayout.Params> array = new ArrayList<MixVideoLayout.Params>() {{
            add(new MixVideoLayout.Params(0, 0, 0, 0, 0, uid));
        }};
        return new MixVideoLayout(MixVideoLayout.Style.NA, array);
    }

    private static Map<Integer, Integer> parseLiveStreamInfoConfig(JsonObject jsonObject, Integer pair, final long ssrc, int streamType) {
        // Base entries are the media type, the uid and the pair. The uid is cast to int, which
        // keeps only its low 32 bits, so 4294967297 is stored as 1.
        Map<Integer, Integer> ret = new HashMap<Integer, Integer>() {{
            put(MediaEvent.Fields.MEDIA_TYPE, mediaTypeFromStreamType(streamType));
            put(MediaEvent.Fields.UID, (int) ssrc);
            put(MediaEvent.Fields.PAIR, pair);
        }};
        if (jsonObject.has("attr")) {
            JsonObject attr = jsonObject.get("attr").getAsJsonObject();
            // Copies only the attr keys listed in conversionRules. A listed key whose value is not
            // a number throws from getAsInt.
            for (String key : conversionRules.keySet()) {
                if (attr.has(key)) {
                    ret.put(conversionRules.get(key), attr.get(key).getAsInt());
                }
            }
        }
        return ret;
    }

    private static int mediaTypeFromStreamType(int streamType) {
        // Callers pass 1 for audio and 2 for video; any other value maps to -1.
        switch (streamType) {
            case 2:
                return MediaEvent.MediaTypes.VIDEO;
            case 1:
                return MediaEvent.MediaTypes.AUDIO;
            default:
                return -1;
        }
    }
}
