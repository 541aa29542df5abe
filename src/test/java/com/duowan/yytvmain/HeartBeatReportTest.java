/*
 * Checks the channel and video heartbeat reporters by feeding their event sources rather than
 * calling them directly. setUp gives the context and initializes the live kit as the start does.
 * The channel test joins and leaves through ChannelWrapper. The video test plays a stream's start,
 * change and stop into ChannelUserTracker. Each test counts the reports of its act first and
 * expects exactly two newer ones: a type 2 and a type 3 that share a session id.
 */
package com.duowan.yytvmain;

import android.app.Application;
import android.os.Looper;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitInitializer;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.framework.core.BasicConfig;
import com.duowan.yytvmain.heartbeat.VideoHeartBeatReporter;
import com.duowan.yytvmain.report.ChannelHeartBeatReporter;
import com.norletix.video.MediaCallback;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The channel and video heartbeat reporters that AppBootstrap's background thread creates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartBeatReportTest {

    /** "Evening Music Hall" in the stand-in servers' store. */
    private static final long SID = 10001;
    /**
     * Sent back in the video report's hostid field.
     */
    private static final long ANCHOR_UID = 50001;

    @Before
    public void setUp() {
        // as the app's start does
        BasicConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        LiveKitInitializer.init2(RuntimeEnvironment.getApplication());
    }

    @Test
    public void joiningAndLeavingAChannelAreReported() {
        // Created before the join so that the reporter exists when the channel events arrive.
        ChannelHeartBeatReporter.getInstance();
        int from = HiidoSDK.instance().getReports("sjyychndo").size();

        // The same id is given for the channel and the sub-channel, so both sid and subsid are
        // checked against SID.
        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(SID, SID));
        // Runs the join's main-looper work before the leave is issued, so the two reports come in
        // join-then-leave order.
        shadowOf(Looper.getMainLooper()).idle();
        ChannelWrapper.getInstance().leaveChannel();
        shadowOf(Looper.getMainLooper()).idle();

        List<HiidoSDK.Report> reports = reportsSince("sjyychndo", from);
        assertEquals(2, reports.size());
        HiidoSDK.Report join = reports.get(0);
        HiidoSDK.Report leave = reports.get(1);
        assertEquals("2", join.get("type"));
        assertEquals(String.valueOf(SID), join.get("sid"));
        assertEquals(String.valueOf(SID), join.get("subsid"));
        assertEquals("3", leave.get("type"));
        assertEquals(String.valueOf(SID), leave.get("sid"));
        // Matching sessid and tsed tie the leave to the join's session.
        assertEquals(join.get("sessid"), leave.get("sessid"));
        assertEquals(join.get("tsed"), leave.get("tsed"));
    }

    @Test
    public void watchingAStreamReportsItsStartAndStop() {
        VideoHeartBeatReporter.getInstance();
        int from = HiidoSDK.instance().getReports("sjyyvediodo").size();
        LiveInfo stream = new LiveInfo();
        stream.videoId = new VideoId(ANCHOR_UID, 1);
        stream.micPosMap = new HashMap<Byte, Integer>();
        // Width goes in the high 16 bits and height in the low: 1280 << 16 | 720 is 83886800,
        // which the report gives as "1280_720".
        stream.micPosMap.put(MediaCallback.MetaDataKey.WIDTH_HEIGHT, 1280 << 16 | 720);
        stream.micPosMap.put(MediaCallback.MetaDataKey.BIT_RATE, 1500);
        stream.micPosMap.put(MediaCallback.MetaDataKey.FRAME_RATE, 25);

        // what the media layer tells the tracker: the anchor's stream arrives, plays, then stops
        ChannelUserTracker.getInstance().onVideoStreamStarted(stream);
        // A start followed by a change still yields only one type 2 report, since exactly two
        // reports are expected in all.
        ChannelUserTracker.getInstance().onVideoStreamChanged(stream);
        ChannelUserTracker.getInstance().onVideoStreamStopped(stream);

        List<HiidoSDK.Report> reports = reportsSince("sjyyvediodo", from);
        assertEquals(2, reports.size());
        assertEquals("2", reports.get(0).get("type"));
        assertEquals(String.valueOf(ANCHOR_UID), reports.get(0).get("hostid"));
        assertEquals("0", reports.get(0).get("dr"));
        assertEquals("1280_720", reports.get(0).get("res"));
        assertEquals("1500", reports.get(0).get("rate"));
        assertEquals("25", reports.get(0).get("hz"));
        assertEquals("3", reports.get(1).get("type"));
        assertEquals(reports.get(0).get("sessid"), reports.get(1).get("sessid"));
    }

    /**
     * There is no bounds guard here, unlike AppStarts.reports: a from past the end throws.
     */
    private static List<HiidoSDK.Report> reportsSince(String act, int from) {
        List<HiidoSDK.Report> reports = HiidoSDK.instance().getReports(act);
        return reports.subList(from, reports.size());
    }
}
