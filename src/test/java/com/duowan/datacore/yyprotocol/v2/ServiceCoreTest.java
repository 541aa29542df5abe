/*
 * Checks how the default protocol core reports failed requests and delivers packets it did not ask
 * for, using Robolectric's paused main looper as the clock. Each request test turns the call into
 * a TestSubscriber and advances looper time by idleFor in two steps. It asserts no error after the
 * first step and the expected error after the second, which brackets when the core gives up. The
 * signal server is started before every test. The first and third tests go through
 * ServiceCoreManager's current default core; the second builds a separate core on an app named
 * "offline".
 */
package com.duowan.datacore.yyprotocol.v2;

import android.app.Application;
import android.os.Looper;

import com.duowan.datacore.bizapi.b.UserFansProtocol;
import com.duowan.datacore.bizapi.follow.FollowProtocol;
import com.duowan.datacore.yyprotocol.EntNoConnectionError;
import com.duowan.datacore.yyprotocol.EntTimeoutError;
import com.duowan.datacore.yyprotocol.protos.PMobcli;
import com.duowan.yytvbase.yyprotocol.ent.unit.EntBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.yy.mobile.LiveSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Error paths of the request core, and a pushed packet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCoreTest {

    @Before
    public void setUp() {
        // Started before each test so the default core has a peer; the timeout test's request then
        // goes out and simply gets no reply.
        SignalServer.start();
    }

    @Test
    public void requestWithoutAnswerEndsInTimeout() {
        // The service stand-in does not serve 3110/241.
        TestSubscriber<FollowProtocol.BookAnchorSingleRsp> subscriber = ServiceCoreManager.getCurrentDefaultCore()
                .sendRequest(FollowProtocol.BookAnchorSingleRsp.class, new FollowProtocol.BookAnchorSingleReq()).test();

        // No error after four seconds and an EntTimeoutError by six pins the core's request
        // timeout between 4 s and 6 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        subscriber.assertNoErrors();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        subscriber.assertError(EntTimeoutError.class);
    }

    @Test
    public void channelNeverReadyEndsInNoConnection() {
        // A core on a hub no SDK module reports to never sees its service channel ready.
        EntCoreService core = new DefaultServiceCoreFactory().createProtocol(new DefaultServiceApp("offline", 1, new LiveSdk()));
        TestSubscriber<FollowProtocol.BookAnchorRsp> subscriber = core
                .sendRequest(FollowProtocol.BookAnchorRsp.class, new FollowProtocol.BookAnchorReq()).test();

        // sends are put off three times, 3 s apart; the last one gives up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Eight seconds falls before the last deferred send gives up and ten falls after it. An
        // error by 8 s would mean the core quit early; none by 10 s would mean it kept waiting.
        subscriber.assertNoErrors();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        subscriber.assertError(EntNoConnectionError.class);
    }

    @Test
    public void pushedPacketReachesItsRegisteredBroadcast() {
        // The cast gives access to onSvcData and svcContext, which let the test feed bytes in as
        // though they had been received.
        EntProtocolManager core = (EntProtocolManager) ServiceCoreManager.getCurrentDefaultCore();
        // The subscription must exist before onSvcData is called. The value count is asserted
        // right after that call with no looper idle, so delivery has to happen inside it.
        TestSubscriber<UserFansProtocol.QueryUserFansRsp> fans = core.registerBroadcast(UserFansProtocol.QueryUserFansRsp.class).test();

        // a push from the service: no appData, since no request asked for it
        PMobcli.MobPacket push = new PMobcli.MobPacket();
        // Only the head's URI pair and the body are filled in, so the URI pair is what must match
        // this packet to QueryUserFansRsp.
        push.head.uriHigh = new Uint16(UserFansProtocol.ServiceUris.SERVICE_URI.intValue());
        push.head.uriLow = new Uint16(UserFansProtocol.UserFansUris.QUERY_USER_FANS_RESPONSE_URI.intValue());
        // Four Uint32 values in order; the third, 4, is the one the test expects back as count.
        push.body = new Pack().push(new Uint32(0)).push(new Uint32(50001)).push(new Uint32(4)).push(new Uint32(0)).toBytes();
        EntBuffer packet = new EntBuffer();
        push.marshal(packet);
        // The marshalled bytes go in together with the core's own current version.
        core.onSvcData(core.svcContext.getVersion(), packet.toBytes());

        fans.assertValueCount(1);
        assertEquals(4, fans.values().get(0).count.intValue());
    }
}
