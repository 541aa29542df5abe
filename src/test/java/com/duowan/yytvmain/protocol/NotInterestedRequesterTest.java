/*
 * Sends one not-interested report through NotInterestedRequester and has SignalServer answer it on
 * the spot. The test then checks that the reply carries result code 0 and echoes the request's
 * position and user text.
 */
package com.duowan.yytvmain.protocol;

import android.app.Application;

import com.duowan.datacore.yyprotocol.v2.SignalServer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Not-interested report (7123/1002) through the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotInterestedRequesterTest {

    @Before
    public void setUp() {
        SignalServer.start();
    }

    @Test
    public void reportIsAnswered() {
        // The arguments are uid 60001, 2, position 7, the text "row 3" and two Uint64 ids;
        // position 7 and "row 3" are what the reply must return.
        NotInterestedRequest request = new NotInterestedRequest(60001L, 2, 7, "row 3",
                Arrays.asList(new Uint64(20001), new Uint64(20002)));

        // answer takes the request's pending reply and returns it already answered, so no waiting
        // is needed.
        NotInterestedRespInfo info = SignalServer.answer(new NotInterestedRequester().sendNotInterested(request)).info;

        assertEquals(0, info.getResultCode());
        assertEquals(7, info.getPosition());
        assertEquals("row 3", info.getUserInfo());
    }
}
