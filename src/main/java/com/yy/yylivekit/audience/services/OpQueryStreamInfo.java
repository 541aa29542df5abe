/*
 * Performs the one-time stream-info query for a viewer joining a channel. packRequest writes
 * channel, user, timestamp and device fields, plus a JSON "capacity" description of the device,
 * into the request pack. processResponse reads the reply: it unzips it if flagged, reads metadata,
 * live-info JSON, extra bytes and an extension map, and builds acceptance rules from the map's
 * "accept" entry. It then filters the live info through those rules and hands everything to the
 * completion in one call. The remaining helpers turn Gson elements into the sets, lists and ranges
 * that AcceptanceRules takes.
 */
package com.yy.yylivekit.audience.services;

import android.os.Build;
import android.util.DisplayMetrics;

import com.duowan.framework.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.yylivekit.Env;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.audience.monitor.LiveInfoFactory;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.MarshalContainer;
import com.yy.yylivekit.services.core.Pack;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.services.core.Uint64;
import com.yy.yylivekit.services.core.Uint8;
import com.yy.yylivekit.services.core.UnmarshalContainer;
import com.yy.yylivekit.services.core.Unpack;
import com.yy.yylivekit.utils.MetaDataFactory;
import com.yy.yylivekit.utils.RuntimeKit;
import com.yy.yylivekit.utils.Sequence;
import com.yy.yylivekit.utils.Triple;
import com.yy.yylivekit.utils.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class OpQueryStreamInfo implements Service.Operation {

  public interface Completion {
    void didQueryStreamInfo(
        byte[] bytes,
        long streamVersion,
        AcceptanceRules rules,
        List<LiveInfo> anchorLiveInfoLive,
        LiveInfo viewerLiveInfo,
        List<GroupInfo> groupInfoList,
        Map<Long, MetaData> metaData
    );
  }

  private final long uid;
  private final Channel channel;
  private final Completion completion;
  /**
   * Fixed by the caller, which sets it from the H.265 decode config. It is sent as the capacity's
   * "h265" value, 1 or 0.
   */
  private final boolean wantsH265Streams;

  public OpQueryStreamInfo(
      long uid,
      Channel channel,
      boolean wantsH265Streams,
      Completion completion
  ) {
    this.wantsH265Streams = wantsH265Streams;
    this.uid = uid;
    this.channel = channel;
    this.completion = completion;
  }


  @Override
  public int serviceType() {
    int serviceType = Env.instance().serviceConfig().streamManagement;
    return serviceType;
  }

  @Override
  public int serviceNumber() {
    return 9700;
  }

  @Override
  public int jobNumber() {
    return 18;
  }

  @Override
  public Channel channel() {
    return channel;
  }

  @Override
  public Service.Operation.PackType type() {
    return Service.Operation.PackType.Normal;
  }

  @Override
  public void packRequest(Pack request) {

    AppLogger.info("YLK", "OpQueryStreamInfo | uid: " + uid);

    final long now = System.currentTimeMillis();

    request.push(new Uint32(channel.top));
    request.push(new Uint32(channel.sub));
    request.push(new Uint32(0));

    // Each request gets a fresh value from the shared Sequence counter.
    request.push(new Uint64(Sequence.next())); // seq

    request.push(new Uint8(0));

    request.push(new Uint32(uid));
    request.push(new Uint32(channel.top));
    request.push(new Uint32(2));

    request.push(new Uint32(0));
    request.push(new Uint64(0));
    // Seconds since the epoch, by integer division. For example, 5,999 ms becomes 5.
    request.push(new Uint32(now/1000));

    final long ent = Env.instance().serviceConfig().ent;
    request.push(new Uint32(ent)); // ent

    // Build.VERSION.SDK is the API level as a string. parseLong throws if it is not numeric.
    long sdkVerNo = Long.parseLong(Build.VERSION.SDK);
    request.push(new Uint32(sdkVerNo));
    request.push(new Uint32(0));

    DisplayMetrics dm = Env.instance().context().getResources().getDisplayMetrics();
    // Taking min and max makes the reported resolution independent of orientation. A 1920x1080
    // landscape screen and a 1080x1920 portrait screen both give "[1080, 1920]".
    int width = Math.min(dm.widthPixels, dm.heightPixels);
    int height = Math.max(dm.widthPixels, dm.heightPixels);

    Map<String, Object> capacity = new HashMap<>();
    capacity.put("resolution", "[" + width + ", " + height + "]");
    capacity.put("clientType", 2);
    capacity.put("system", android);
    capacity.put("model", Build.MODEL);
    capacity.put("systemVersion", Build.VERSION.RELEASE);
    capacity.put("sdkVersion", Build.VERSION.SDK);
    capacity.put("appVersion", RuntimeKit.appVersion(Env.instance().context()));
    capacity.put("h265", wantsH265Streams ? 1 : 0);

    Gson gson = new Gson();
    // The capacity map is serialized by Gson and sent as one string value under "capacity" in the
    // trailing string map.
    String capacityStr = gson.toJson(capacity);
    Map<String, String> extMap = new HashMap<>();
    extMap.put("capacity", capacityStr);
    extMap.put("lineSeq", "0");
    MarshalContainer.marshalMapStringString(request, extMap);

    AppLogger.info("YLK", "OpQueryStreamInfo | did pack request");
  }

  @Override
  public void processResponse(int seq, Unpack response) {
    AppLogger.info("YLK", "OpQueryStreamInfo | will process response");

    boolean useZip;
    Map<String, String> resultMap = new HashMap<String, String>(); //metaDataJson
    Map<String, String> extend = new HashMap<String, String>();
    // the payload is a possibly zipped inner pack
    useZip = response.popUint8().shortValue() == 1;
    long ukLen = response.popUint32().intValue();
    byte[] bytes = response.popBytes32();

    if (useZip) {
      bytes = ZipUtils.unzip(bytes, (int)ukLen);
    }

    // Fails fast if unzipping yields no data, before an Unpack is built on it.
    Assert.assertNotNull(bytes);
    Unpack uk = new Unpack(bytes);
    // skipped header fields
    uk.popUint32();
    uk.popUint64();
    // The response order differs from the broadcast's: the metadata map comes before the live-info
    // string, followed by extra bytes and an extension map.
    UnmarshalContainer.unmarshalMapStringString(uk,resultMap);
    String liveInfo = uk.popString();
    // These bytes are not parsed here. They become the first argument of the completion, which
    // StreamsMonitor forwards to the media engine.
    byte[] extraInfo = uk.popBytes();
    UnmarshalContainer.unmarshalMapStringString(uk, extend);

    // The rules come from this response, so one reply both defines the filter and is filtered by
    // it.
    AcceptanceRules rules = makeAcceptanceRules(extend.get("accept"));

    AppLogger.info("YLK", "OpQueryStreamInfo | response: " + liveInfo);

    Triple<List<LiveInfo>, LiveInfo, List<GroupInfo>>  parseSuccess = LiveInfoFactory.make(rules, liveInfo);
    Map<Long, MetaData> metaData = MetaDataFactory.make(resultMap, parseSuccess.a);
    // Unlike the broadcast handler, no catch surrounds this parsing, so decoding errors escape
    // processResponse.
    completion.didQueryStreamInfo(extraInfo, liveInfo.hashCode(), rules, parseSuccess.a, parseSuccess.b, parseSuccess.c, metaData);
  }

  /**
   * A missing or empty "accept" entry gives bypassing rules. Otherwise the value must be a JSON
   * object, or getAsJsonObject throws. The result is never null.
   */
  private AcceptanceRules makeAcceptanceRules(final String json) {
    AcceptanceRules rules = null;

    if (StringUtils.isEmpty(json)) {
      rules = AcceptanceRules.bypassingRules();
    } else {
      JsonParser parser = new JsonParser();
      JsonObject rulesObj = parser.parse(json).getAsJsonObject();
      AppLogger.info("YLK", "OpQueryStreamInfo | AcceptanceRules rulesObj:" + rulesObj);

      rules = new AcceptanceRules(
          platformsFromElement(rulesObj.get("tag")),
          encodeSetFromElement(rulesObj.get("video_encode")),
          rateRangeFromObject(rulesObj.get("video_rate")),
          encodeSetFromElement(rulesObj.get("audio_encode")),
          rateRangeFromObject(rulesObj.get("audio_rate")),
          uid);
    }

    return rules;
  }

  /**
   * Duplicates collapse. For example, [7, 7, 8] becomes {7, 8}.
   */
  private static Set<Integer> encodeSetFromElement(final JsonElement jsonElement) {
    return new HashSet<>(integerListFromJsonElement(jsonElement));
  }

  /**
   * A null element, meaning a missing key, gives an empty list. A non-array element makes
   * getAsJsonArray throw, and a non-numeric entry makes getAsInt throw.
   */
  private static List<Integer> integerListFromJsonElement(JsonElement jsonElement) {
    List<Integer> integers = new ArrayList<>();
    if (jsonElement != null) {
      JsonArray array = jsonElement.getAsJsonArray();
      for (JsonElement ele : array) {
        integers.add(ele.getAsInt());
      }
    }

    return integers;
  }

  /**
   * A missing key gives an empty set. Each array entry is read as a string, and duplicates
   * collapse.
   */
  private static Set<String> platformsFromElement(final JsonElement jsonElement) {
    Set<String> platforms = new HashSet<>();
    if (jsonElement != null) {
      JsonArray array = jsonElement.getAsJsonArray();
      for (JsonElement element : array) {
        platforms.add(element.getAsString());
      }
    }

    return platforms;
  }

  /**
   * Only an array of exactly two numbers gives a range, taken in order as its first and second
   * bounds. A missing key, [] or [1, 2, 3] all give null.
   */
  private static AcceptanceRules.RateRange rateRangeFromObject(final JsonElement jsonElement) {
    List<Integer> integers = integerListFromJsonElement(jsonElement);
    AcceptanceRules.RateRange rateRange = null;
    if (integers.size() == 2) {
      rateRange = new AcceptanceRules.RateRange(integers.get(0), integers.get(1));
    }

    return rateRange;
  }

  /**
   * Sent as the capacity's "system" value.
   */
  private static final String android = "android";
}
