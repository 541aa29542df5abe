/*
 * Exercises the app's persistence end to end: home-tab rows stored from the server and read back,
 * the watch history, and saved logins. Each test goes through the real repositories or Room DAOs
 * and blocks on results with io, which subscribes on the io scheduler and waits at most 20 s for
 * the first value. Before each test a local API server is started for the home repository to fetch
 * from; it is stopped after each test. The home test stops it early to force reads from the
 * database.
 */
package com.duowan.framework.database;

import android.app.Application;
import android.util.LruCache;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.db.BussinessDatabase;
import com.duowan.datacore.bizapi.home.dao.HomeCacheDao;
import com.duowan.datacore.bizapi.home.info.db.HomeRowWithItems;
import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.login.AccountInfo;
import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.bizapi.login.LoginRecordConverter;
import com.duowan.datacore.bizapi.login.SelfInfo;
import com.duowan.datacore.bizapi.login.dao.AccountDao;
import com.duowan.yytvmain.env.LocalApi;
import com.duowan.yytvmain.home.cache.HomeInfoRepository;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import localserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's data through the real DatabaseManager and Room classes. Room refuses the main thread,
 * so each read or write is run on the io scheduler, as the app's use cases do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessDatabaseTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // A database built in an earlier test keeps that test's closed connection.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        server = LocalApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeRowsComeBackFromTheDatabaseWhenMemoryIsCleared() {
        HomeInfoRepository repository = new HomeInfoRepository();
        // stored twice: the second store replaces the tab with its rows and items
        io(repository.getHomeTabs(1, "tvIndex", "idx", true));
        // The second fetch's result is kept as the reference, since after the replace it is what
        // the database should hold.
        List<NavGroup> fromNet = io(repository.getHomeTabs(1, "tvIndex", "idx", true));
        // With the server down and the memory cache emptied through reflection, the final call,
        // made with false, can be served neither by the network nor by memory.
        server.stop();
        ReflectionHelpers.<LruCache<?, ?>>getField(repository, "homeInfoCache").evictAll();

        List<NavGroup> fromDb = io(repository.getHomeTabs(1, "tvIndex", "idx", false));
        // Groups are compared position by position on id, name and item count. The loop indexes
        // fromDb by fromNet's size, so it assumes fromNet has no more than three groups.
        assertEquals(3, fromDb.size());
        for (int i = 0; i < fromNet.size(); i++) {
            assertEquals(fromNet.get(i).getGroupId(), fromDb.get(i).getGroupId());
            assertEquals(fromNet.get(i).getGroupName(), fromDb.get(i).getGroupName());
            assertEquals(fromNet.get(i).getItems().size(), fromDb.get(i).getItems().size());
        }
        // One sid check shows that items inside a row come back in the same order, not just in the
        // same number.
        assertEquals(fromNet.get(1).getItems().get(0).getSid(), fromDb.get(1).getItems().get(0).getSid());

        // the whole-table queries give every stored row and item, not only the first
        HomeCacheDao dao = DatabaseManager.getDatabase(BussinessDatabase.class).getHomeInfoDao();
        List<HomeRowWithItems> rows = io(dao.queryAllRows().toObservable());
        assertEquals(3, rows.size());
        int items = 0;
        for (HomeRowWithItems row : rows) {
            items += row.getItems().size();
        }
        // The per-row item total must equal the flat item query. More than three items over three
        // rows means at least one row holds several.
        assertEquals(items, io(dao.queryAllItems().toObservable()).size());
        assertTrue(items > 3);
    }

    @Test
    public void historyIsListedCountedAndCleared() {
        HistoryRepository history = new HistoryRepository();
        history.saveHistoryLiveInfo(live(10001, 1520));
        history.saveHistoryLiveInfo(live(20001, 3100));
        // The test waits for the count stream to report 2 rather than reading straight after the
        // saves.
        waitForCount(history, 2);

        List<ChannelLiveItem> lives = io(history.getHistoryLives());
        assertEquals(2, lives.size());
        assertTrue(io(history.hasHistory()));
        // clearHistory emits the number of rows it removed, 2 here. The count wait afterwards
        // confirms the table is empty before hasHistory is asked.
        assertEquals(2, (int) io(history.clearHistory()));
        waitForCount(history, 0);
        assertEquals(false, io(history.hasHistory()));
    }

    @Test
    public void savedAccountIsFoundAsTheLatest() {
        final AccountDao accounts = DatabaseManager.getDatabase(BussinessDatabase.class).getLoginDao();
        SelfInfo self = new SelfInfo.Builder().withTicket("t").build();
        // Both records share one SelfInfo and differ only in uid, name and login time (1000 vs
        // 2000).
        final AccountInfo older = LoginRecordConverter.toLoginRecord(account(60001, "viewer", 1000L), self);
        final AccountInfo newer = LoginRecordConverter.toLoginRecord(account(60002, "careful", 2000L), self);
        // Both inserts run in one callable on the io scheduler. The newer account is inserted
        // first, so "latest" cannot simply mean last inserted.
        io(Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                accounts.insert(newer);
                return accounts.insert(older);
            }
        }));

        LoginAccount latest = LoginRecordConverter.toLoginAccount(
                accounts.findLatestAccount().subscribeOn(Schedulers.io()).blockingGet());
        // 60002 has to win on login time, 2000 over 1000, even though it went in first.
        assertEquals(60002, latest.userId);
        assertEquals("careful", latest.name);
    }

    private static <T> T io(Observable<T> source) {
        // blockingFirst rethrows the source's error, fails with a TimeoutException after 20 s of
        // silence, and throws NoSuchElementException if the source completes empty.
        return source.subscribeOn(Schedulers.io()).timeout(20, TimeUnit.SECONDS).blockingFirst();
    }

    private static void waitForCount(HistoryRepository history, final int count) {
        // The count stream is filtered to the wanted value, so io returns at the first matching
        // emission and times out if the count never reaches it.
        io(history.getHistoryCount().filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer n) {
                return n == count;
            }
        }));
    }

    private static ChannelLiveItem live(long sid, int users) {
        BaseLiveInfo info = new BaseLiveInfo();
        info.setSid(sid);
        // The sid is reused as ssid.
        info.setSsid(sid);
        info.setUsers(users);
        return new ChannelLiveItem(info);
    }

    private static LoginAccount account(long uid, String name, long loginTime) {
        return new LoginAccount.Builder().withUserId(uid).withName(name).withLoginTime(loginTime).build();
    }
}
