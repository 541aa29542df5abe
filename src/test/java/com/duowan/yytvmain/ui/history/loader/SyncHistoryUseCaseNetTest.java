/*
 * Checks SyncHistoryUseCase against the local API server that LocalApi starts for each test. Two
 * history items are built, mapped to not-started entries and sent in one request. The answer must
 * mark each entry live or off air, carry the live viewer count and move live channels ahead of the
 * rest.
 */
package com.duowan.yytvmain.ui.history.loader;

import android.app.Application;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.env.LocalApi;
import com.duowan.yytvmain.repository.history.HistoryRepository;
import com.duowan.yytvmain.ui.history.HistoryLiveItem;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import localserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncHistoryUseCaseNetTest {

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
    public void syncMarksLiveChannelsAndPutsThemFirst() {
        // history: 20003 (off air in the store) then 10002 (live, 860 viewers)
        List<HistoryLiveItem> histories = RecommendLiveMapper.toNotStartedItems(Arrays.asList(visited(20003), visited(10002)));
        // Only the HistoryRepository is provided, and the test passes null for the other two
        // arguments. blockingFirst waits for the HTTP answer.
        List<HistoryLiveItem> synced = new SyncHistoryUseCase(null, null, new HistoryRepository()).syncHistory(histories).blockingFirst();

        // The request must list every item as a sid_ssid pair in history order; the request text
        // is the failure message.
        assertTrue(server.requests().get(0), server.requests().get(0).contains("sid_ssids=20003_20003&sid_ssids=10002_10002"));
        // 10002 comes first although it was second in the history, because it is live; it gets the
        // live subtitle and 860 viewers from the store.
        assertEquals(10002, synced.get(0).getSid());
        assertEquals("开播中", synced.get(0).getSubtitle());
        assertEquals(860, synced.get(0).getOnlineUsers());
        // The off-air 20003 follows, with the subtitle for channels not started.
        assertEquals(20003, synced.get(1).getSid());
        assertEquals("未开播", synced.get(1).getSubtitle());
    }

    /**
     * Sets ssid equal to sid, which is why the request pairs read 20003_20003 and 10002_10002.
     */
    private static ChannelLiveItem visited(long sid) {
        BaseLiveInfo info = new BaseLiveInfo();
        info.setSid(sid);
        info.setSsid(sid);
        return new ChannelLiveItem(info);
    }
}
