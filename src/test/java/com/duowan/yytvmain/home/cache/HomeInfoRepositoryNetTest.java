/*
 * Checks HomeInfoRepository against the local API server: the navigation tree, the config map and
 * home rows it serves, the URL and device parameters on outgoing requests, and what it returns
 * once the server is gone. The first test reads through one repository, stops the server, then
 * reads the same data through a new instance to show it survives without the network. The second
 * test covers an error envelope and a success that carries no data. A server is started before and
 * stopped after each test, and LocalApi's io blocks on each call.
 */
package com.duowan.yytvmain.home.cache;

import android.app.Application;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.framework.http.exception.ResponseException;
import com.duowan.yytvmain.env.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import localserver.ApiServer;
import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.duowan.yytvmain.env.LocalApi.io;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeInfoRepositoryNetTest {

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
    public void loadsNavTreeAndRowsFromServerThenFromItsCache() {
        HomeInfoRepository repository = new HomeInfoRepository();
        List<HomeNaviInfo> navs = io(repository.getNaviList());
        // The four top-level biz names are compared as a list, so their order is checked too.
        assertEquals(Arrays.asList("tvIndex", "music", "game", "talk"), bizOf(navs));
        // Sub-navigation is nested under each top-level entry; the second entry's second child
        // must be video.
        assertEquals("video", navs.get(1).getSubNaviInfo().get(1).getBiz());
        assertEquals("Games", io(repository.getConfigMap(true)).get("game"));

        // music / video rooms: one row of the live video music channels, most viewers first, tag alias as subtitle
        List<NavGroup> rows = io(repository.getHomeTabs(2, "music", "video", false));
        assertEquals(1, rows.size());
        assertEquals("Video rooms", rows.get(0).getGroupName());
        assertEquals(3, rows.get(0).getItems().size());
        // Checking the first item's sid and subtitle covers both the sort rule and the alias rule
        // at once.
        assertEquals(10001, rows.get(0).getItems().get(0).getSid());
        assertEquals("Music", rows.get(0).getItems().get(0).getSubtitle());

        // base-URL requests reached the server by the proxy setting, with the device parameters added
        String request = server.requests().get(0);
        // Index 0 is the first request the server saw, the nav list. An absolute URL in the
        // request line is the form a client sends to a proxy. The request is passed as the
        // assertion message so it prints on failure.
        assertTrue(request, request.startsWith("GET http://app.service.example/tv/navs?"));
        // Only the presence of each device parameter is checked; the yyVersion value is left open.
        assertTrue(request, request.contains("os=android") && request.contains("appid=YOUR_APP_ID") && request.contains("yyVersion="));

        server.stop();
        // A new instance after the server stops: the nav list and the music/video row must now
        // come from what the first instance stored.
        HomeInfoRepository fresh = new HomeInfoRepository();
        assertEquals(bizOf(navs), bizOf(io(fresh.getNaviList())));
        List<NavGroup> cached = io(fresh.getHomeTabs(2, "music", "video", false));
        assertEquals("Video rooms", cached.get(0).getGroupName());
        assertEquals(3, cached.get(0).getItems().size());
    }

    @Test
    public void unknownBizGetsTheErrorEnvelopeAndASuccessWithoutDataBringsNothing() {
        // Subscribed with test() instead of io, so the error can be inspected rather than thrown;
        // awaitTerminalEvent waits up to 20 s.
        TestObserver<List<NavGroup>> observer = new HomeInfoRepository().getHomeTabs(9, "nosuchbiz", "idx", false)
                .subscribeOn(Schedulers.io()).test();
        observer.awaitTerminalEvent(20, TimeUnit.SECONDS);
        observer.assertError(ResponseException.class);
        // The server's error text travels in the ResponseException message.
        assertTrue(observer.errors().get(0).getMessage().contains("unknown biz"));

        // a success envelope without data is no error: it just brings nothing
        DataStore.get().tags = null;
        // Here the result is an empty completion. io could not take it, because blockingFirst
        // throws when nothing is emitted.
        TestObserver<Map<String, String>> tags = new HomeInfoRepository().getConfigMap(true)
                .subscribeOn(Schedulers.io()).test();
        tags.awaitTerminalEvent(20, TimeUnit.SECONDS);
        tags.assertNoErrors().assertComplete().assertNoValues();
    }

    /**
     * Maps each nav to its biz in order, so list equality checks both the names and their order.
     */
    private static List<String> bizOf(List<HomeNaviInfo> navs) {
        List<String> result = new ArrayList<>();
        for (HomeNaviInfo nav : navs) {
            result.add(nav.getBiz());
        }
        return result;
    }
}
