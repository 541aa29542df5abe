/*
 * Each test subscribes with TestSubscriber and moves the main looper's clock forward in two steps,
 * asserting no error before the limit and the expected error type after it; setUp runs
 * SignalServer.start so that the default core is in place.
 */
package com.duowan.datacore.yyprotocol.v2;

import android.app.Application;
import android.os.Looper;

import com.duowan.datacore.bizapi.follow.FollowProtocol;
import com.duowan.datacore.yyprotocol.EntNoConnectionError;
import com.duowan.datacore.yyprotocol.EntTimeoutError;
import com.yy.mobile.LiveSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import io.reactivex.subscribers.TestSubscriber;

import static org.robolectric.Shadows.shadowOf;

/**
 * Error paths of the request core.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCoreTest {

    @Before
    public void setUp() {
        SignalServer.start();
    }

    @Test
    public void requestWithoutAnswerEndsInTimeout() {
        // The service stand-in does not serve 3110/241.
        TestSubscriber<FollowProtocol.BookAnchorSingleRsp> subscriber = ServiceCoreManager.getCurrentDefaultCore()
                .sendRequest(FollowProtocol.BookAnchorSingleRsp.class, new FollowProtocol.BookAnchorSingleReq()).test();

        // At 4 s the request must still be pending; the 2 s below take the clock to 6 s, past the
        // timeout, so the limit lies between 4 and 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        subscriber.assertNoErrors();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        subscriber.assertError(EntTimeoutError.class);
    }

    @Test
    public void channelNeverReadyEndsInNoConnection() {
        // A core on a hub no SDK module reports to never sees its service channel ready.
        EntCoreService core = new DefaultServiceCoreFactory().createProtocol(new DefaultServiceApp("offline", 1, new LiveSdk()));
        // A core built directly from the factory, separate from the default core the first test
        // uses.
        TestSubscriber<FollowProtocol.BookAnchorRsp> subscriber = core
                .sendRequest(FollowProtocol.BookAnchorRsp.class, new FollowProtocol.BookAnchorReq()).test();

        // sends are put off three times, 3 s apart; the last one gives up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Three waits of 3 s put the give-up at about 9 s: nothing by 8 s, the error by 10 s.
        subscriber.assertNoErrors();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        subscriber.assertError(EntNoConnectionError.class);
    }
}
