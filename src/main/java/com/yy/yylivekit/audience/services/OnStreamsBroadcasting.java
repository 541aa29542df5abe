/*
 * Handles stream-change broadcasts pushed by the server. Each one is decoded into the same
 * live-info, group and metadata shape that the startup query produces. The payload is unpacked,
 * unzipped if flagged, and filtered through the acceptance rules given at construction. The result
 * is then passed to a single callback, with the live-info string's hashCode standing in as the
 * stream version.
 */
package com.yy.yylivekit.audience.services;

import com.yy.yylivekit.Env;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.audience.monitor.LiveInfoFactory;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.UnmarshalContainer;
import com.yy.yylivekit.services.core.Unpack;
import com.yy.yylivekit.utils.MetaDataFactory;
import com.yy.yylivekit.utils.Triple;
import com.yy.yylivekit.utils.ZipUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

public class OnStreamsBroadcasting implements Service.Broadcast {

    public interface Callback {
        void onStreamsBroadcasting(
                long lastStreamVersion,
                List<LiveInfo> anchorLiveInfoLive,
                LiveInfo viewerLiveInfo,
                List<GroupInfo> groupInfoList,
                Map<Long, MetaData> metaData
        );
    }

    /**
     * The rules from the startup query decide which streams LiveInfoFactory keeps from each
     * broadcast.
     */
    private final AcceptanceRules acceptanceRules;

    private final Callback callback;

    public OnStreamsBroadcasting(AcceptanceRules acceptanceRules, Callback callback) {
        Assert.assertNotNull("用于构造OnStreamsChanged的callback参数不允许为 null", callback);
        this.acceptanceRules = acceptanceRules;
        this.callback = callback;
    }

    @Override
    public int serviceType() {
        return Env.instance().serviceConfig().streamManagement;
    }

    @Override
    public int serviceNumber() {
        return 9700;
    }

    @Override
    public int jobNumber() {
        return 21;
    }

    @Override
    public void process(Unpack response) {
        // Any exception while decoding or in the callback is caught and logged. A malformed
        // broadcast is then dropped and no callback fires.
        try {
            // the payload is a possibly zipped inner pack
            boolean hasUseZip = response.popBoolean();
            // When zipped, this is passed to unzip as the expected size of the inner pack.
            long ukLen = response.popUint32().intValue();
            Unpack uk;
            if (hasUseZip) {
                uk = new Unpack(ZipUtils.unzip(response.popBytes32(), (int) ukLen));
            } else {
                uk = new Unpack(response.popBytes32());
            }
            // skipped header fields
            uk.popUint32();
            uk.popUint32();
            uk.popUint64();
            // Fields must be popped in wire order even when unused. Skipping a pop would shift
            // every later read.
            uk.popUint32();

            String liveInfo = uk.popString();

            uk.popUint32();
            uk.popUint64();


            Map<String, String> resultMap = new HashMap<String, String>();//metaDataJson
            UnmarshalContainer.unmarshalMapStringString(uk, resultMap);
            // The second string map is read only to advance past it; its contents are discarded.
            UnmarshalContainer.unmarshalMapStringString(uk, new HashMap<String, String>());

            AppLogger.info("YLK", "OnStreamsBroadcasting response: " + liveInfo);

            Triple<List<LiveInfo>, LiveInfo,
                    List<GroupInfo>> parseSuccess = LiveInfoFactory.make(this.acceptanceRules,
                    liveInfo);
            Map<Long, MetaData> metaData = MetaDataFactory.make(resultMap, parseSuccess.a);
            // The version passed on is liveInfo.hashCode(), which matches how OpQueryStreamInfo
            // derives it. That lets StreamsMonitor compare startup and broadcast versions
            // directly.
            callback.onStreamsBroadcasting(liveInfo.hashCode(), parseSuccess.a,
                    parseSuccess.b,parseSuccess.c, metaData);

        } catch (Throwable e) {
            AppLogger.error("YLK", "OnStreamsBroadcasting Throwable: " + e);
        }
    }
}
