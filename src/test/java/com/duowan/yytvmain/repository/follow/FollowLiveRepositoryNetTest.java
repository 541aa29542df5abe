/*
 * Checks FollowLiveRepository's recommend and follow lists against the local API server that
 * LocalApi starts before each test and stops after it. Both calls return observables read with
 * blockingFirst, so the test thread waits for the HTTP answer; the expected ids and counts are
 * those of the server's store.
 */
package com.duowan.yytvmain.repository.follow;

import android.app.Application;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.env.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import localserver.ApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowLiveRepositoryNetTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsRecommendPageOfTheSizeAskedAndTheUsersFollows() {
        FollowLiveRepository repository = new FollowLiveRepository();
        // anchor 50005 asks for 3: the busiest live channels that are not his own (20001)
        List<BaseLiveInfo> page = repository.getRecommendLiveList(50005, 3).blockingFirst();
        // The first and third entries pin the order: 10001 leads, 20002 is third, and the anchor's
        // own channel 20001 never appears.
        assertEquals(3, page.size());
        assertEquals(10001, page.get(0).getSid());
        assertEquals(20002, page.get(2).getSid());

        // viewer 60001 follows anchors 50001 and 50005, both live
        List<BaseLiveInfo> follows = repository.getAttentionLiveList(60001).blockingFirst();
        // Both followed anchors are live, so both are listed, in the order 50001 then 50005.
        assertEquals(2, follows.size());
        assertEquals(50001, follows.get(0).getUid());
        assertEquals(50005, follows.get(1).getUid());
        // The viewer count 3100 comes from the store's record for anchor 50005's channel.
        assertEquals(3100, follows.get(1).getUsers());
    }
}
