/*
 * setUp prepares the protocol layer through SignalServer and signs VIEWER in; the single test
 * reads ANCHOR's fans count, follows ANCHOR, then checks the reply code, the batch follow state
 * and the new count, each request resolved through SignalServer.answer.
 */
package com.duowan.datacore.bizapi.follow;

import android.app.Application;

import com.bratevik.login.LoginInfo;
import com.duowan.datacore.bizapi.b.UserFansService;
import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.yyprotocol.v2.SignalServer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * Follow (3110/207), batch follow state (3110/219) and fans count (3110/701) through the service
 * stand-in, for a signed-in viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowRelationSourceTest {
    private static final long VIEWER = 60002;
    private static final long ANCHOR = 50002;

    @Before
    public void setUp() {
        SignalServer.start();
        LoginInfo.getInstance().setUid(VIEWER);
        // LoginAccountStore is given the same uid as LoginInfo, so both login holders agree.
        LoginAccountStore.INSTANCE.syncLoginAccountInfo(new LoginAccount.Builder().withUserId(VIEWER).build());
    }

    @Test
    public void followedAnchorShowsAsFollowedAndGainsAFan() {
        FollowRelationSource source = new FollowRelationSource();
        UserFansService fans = new UserFansService();
        // Read first so that the last check is relative: a count of N before following must become
        // N + 1.
        long before = SignalServer.answer(fans.queryUserFans(ANCHOR)).count.longValue();

        FollowProtocol.BookAnchorRsp booked = SignalServer.answer(source.bookAnchor(ANCHOR));
        FollowProtocol.AttentionFriendBatchRsp states = SignalServer.answer(source.queryBookAnchors(Collections.singletonList(ANCHOR)));

        assertEquals(0, booked.result.intValue());
        // The batch reply maps each queried uid to a state; the expected 1 is the followed state
        // named in the test.
        assertEquals(new Uint32(1), states.userList.get(new Uint32(ANCHOR)));
        assertEquals(before + 1, SignalServer.answer(fans.queryUserFans(ANCHOR)).count.longValue());
    }
}
