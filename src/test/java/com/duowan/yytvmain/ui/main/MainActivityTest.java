/*
 * Drives MainActivity under Robolectric on a 1920x1080 landscape TV configuration, while a local
 * ApiServer installed as the JVM's HTTP proxy answers every request from DataStore. openMain gives
 * each test a fresh server, a reset store and a new activity. stopServer stops the server and
 * clears the AppBootstrap and DatabaseManager singletons, so the next test boots the app from
 * scratch. Tests reach the UI through page, items, cards and cardView and compare it with the
 * store; requests counts how often the server saw a path, which is how reloads are detected. The
 * app's use cases answer on the main looper, so every wait goes through await, which idles that
 * looper until a condition holds or 20 seconds of wall time pass.
 */
package com.duowan.yytvmain.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.sdkwrapper.livevideo.api.audio.AudioControlWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.event.EventBus;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.HomeContentFragment;
import com.duowan.yytvmain.ui.home.HomeTabFragment;
import com.duowan.yytvmain.ui.home.adapter.ChannelBannerAdapter;
import com.duowan.yytvmain.ui.home.react.TitleItem;
import com.duowan.yytvmain.ui.live.LivingActivity;
import com.duowan.yytvmain.ui.personal.menu.MenuTabEnum;
import com.norletix.video.MediaVideoImp;
import com.yy.MediaEngineProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.ApiServer;
import localserver.DataStore;
import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen on the app as it starts, with the home tabs and rows from the API server
 * stand-in (the JVM's HTTP proxy) answering from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class MainActivityTest {

    /**
     * Started anew for each test; its request log is what requested and requests search.
     */
    private ApiServer apiServer;
    /**
     * Kept beside activity so tests can drive lifecycle steps such as pause, stop and restart on
     * the same instance.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void openMain() throws Exception {
        // The server has to be proxying before setup, because building the activity already fires
        // the first home requests.
        apiServer = ApiServer.start().useAsHttpProxy();
        // Reset before the activity is built, so the tabs and rows loaded during setup come from
        // the default store rather than one an earlier test edited.
        DataStore.reset();
        // setup() takes the activity through create, start and resume, so the home screen starts
        // loading at once.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    @After
    public void stopServer() {
        apiServer.stop();
        // dropApp runs after every test as well as before the class, so each test's application
        // rebuilds its start-up and database.
        dropApp();
    }

    /**
     * Robolectric keeps app statics between tests: the next test's application builds its own
     * start-up and database (no home cache from an earlier test).
     */
    @BeforeClass
    public static void dropApp() {
        // The static fields are set by name; if either field is renamed, this call throws at run
        // time instead of silently leaving state behind.
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void showsStoreTabsAndFirstPageCards() throws Exception {
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.home_tab_layout);
        // Tabs arrive asynchronously, so the test waits until their count equals the store's nav
        // list before comparing.
        await(() -> tabs.getTabCount() == DataStore.get().navs.size());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab i must show the name of the store's i-th nav, so both order and text are
            // checked.
            assertEquals(DataStore.get().navs.get(i).name, tabs.getTabAt(i).getText().toString());
        }
        // the header buttons, the clock and the page 0 rows of the store: titles and cards
        assertNotNull(activity.findViewById(R.id.btn_entrance_search));
        assertNotNull(activity.findViewById(R.id.btn_entrance_person_center));
        assertNotNull(activity.findViewById(R.id.btn_refresh));
        final HomeContentFragment home = page("tvIndex");
        await(() -> cards(home).size() > 0);
        List<String> names = new ArrayList<>();
        for (NavItem card : cards(home)) {
            names.add(card.getBiz());
        }
        // Only the leading cards are compared: the card list also holds later rows, so it is cut
        // to the number of row 102 channels, which must come first and in store order.
        assertEquals(storeNames("tvIndex", 102), names.subList(0, storeNames("tvIndex", 102).size()));
        // Index 1 of the adapter's items must be a TitleItem, so a row title directly follows the
        // first item.
        assertTrue(items(home).get(1) instanceof TitleItem);
    }

    @Test
    public void secondTabLoadsItsRowsFromTheServer() throws Exception {
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.home_tab_layout);
        // At least two tabs must exist before tab 1 can be selected.
        await(() -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        final HomeContentFragment music = page("music");
        await(() -> cards(music).size() > 0);
        // Selecting the tab must cause a request for that nav's idx path; requests only counts the
        // path when it is followed by a query string.
        assertTrue(requested("/tv/nav/music/idx"));
        // the sub-tab strip row, then the channels of the music rows
        assertTrue(items(music).get(0) instanceof HomeNaviInfo);
        List<String> names = new ArrayList<>();
        for (NavItem card : cards(music)) {
            names.add(card.getBiz());
        }
        // Expected order is every channel of row 201 and then every channel of row 202; unlike the
        // first test, the whole card list must equal it.
        List<String> stored = new ArrayList<>(storeNames("music", 201));
        stored.addAll(storeNames("music", 202));
        assertEquals(stored, names);
    }

    @Test
    public void cardClickJoinsItsChannelAndOpensTheLiveRoom() throws Exception {
        final HomeContentFragment home = page("tvIndex");
        await(() -> cards(home).size() > 0);
        NavItem card = cards(home).get(0);
        cardView(home, card).performClick();

        // Nothing idles the looper between the click and this check, so the join has to be
        // recorded during the click itself.
        assertEquals(card.getSsid(), ChannelWrapper.getInstance().getChannelInfo().getSubSid());
        // getNextStartedActivity consumes the recorded intent, so a second call would return the
        // next one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.duowan.yytvmain.ui.live.LivingActivity", started.getComponent().getClassName());
        // The live room receives a BaseLiveInfo under this extra key, which must carry the card's
        // sid and ssid.
        BaseLiveInfo live = (BaseLiveInfo) started.getSerializableExtra("LIVING_ACTIVITY_EXTRA_KEY");
        assertEquals(card.getSid(), live.getSid());
        assertEquals(card.getSsid(), live.getSsid());
    }

    @Test
    public void homePageRefreshesAfterTwoMinutesWithoutKeys() throws Exception {
        final HomeContentFragment home = page("tvIndex");
        await(() -> cards(home).size() > 0);
        // Baseline taken after the first load, so only reloads caused by the idle timer are
        // counted.
        final int loads = requests("/tv/nav/tvIndex/idx");
        // a key at 100 s starts the two minutes again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // At 200 s of simulated time, but only 100 s after the key, no reload may have happened
        // yet; without the key the 120 s mark would already have passed.
        assertEquals(loads, requests("/tv/nav/tvIndex/idx"));
        // 21 s more brings the quiet time since the key to 121 s, just past two minutes, and
        // exactly one extra load is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        await(() -> requests("/tv/nav/tvIndex/idx") == loads + 1);
    }

    @Test
    public void openRoomKeepsItsChannelPastTheRefreshWhichRunsAgainBackOnHome() throws Exception {
        final HomeContentFragment home = page("tvIndex");
        await(() -> cards(home).size() > 0);
        NavItem card = cards(home).get(0);
        cardView(home, card).performClick();
        // Pausing the home activity before the room is built and stopping it afterwards follows
        // the order Android uses when one activity covers another.
        main.pause();
        // The room is built from the intent the card click started, so it gets the same
        // BaseLiveInfo extra.
        ActivityController<LivingActivity> room = Robolectric.buildActivity(LivingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        main.stop();
        await(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL);
        final int loads = requests("/tv/nav/tvIndex/idx");
        // The media engine is cast to MediaVideoImp to reach its ChannelSession; the number of
        // recorded "join" calls is the baseline for the check below.
        ChannelSession media = ((MediaVideoImp) MediaEngineProvider.getInstance().getMediaEngine()).getChannelSession();
        final int joins = media.callsOf("join").size();

        // 130 s is past the two-minute refresh; while the room is in front, the home page must not
        // reload, the media layer must not join again and the top sid must stay the card's sid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        // The idle runs tasks that became due at the end of the advanced time.
        idle();
        assertEquals(card.getSid(), ChannelWrapper.getInstance().getChannelInfo().getTopSid());
        assertEquals(joins, media.callsOf("join").size());
        assertEquals(loads, requests("/tv/nav/tvIndex/idx"));

        // back on home, the two minutes without keys reload the page
        room.pause();
        main.restart().start().resume();
        room.stop().destroy();
        // 121 s after home resumes is past two minutes, so one load more than the count taken
        // while the room was open is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        await(() -> requests("/tv/nav/tvIndex/idx") == loads + 1);
    }

    @Test
    public void backFromTheCardsGoesToTheTabsAndThenShowsTheExitDialog() throws Exception {
        final HomeContentFragment home = page("tvIndex");
        await(() -> cards(home).size() > 0);
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.home_tab_layout);
        // Focus must actually land on the first card, so the first back press starts from the
        // cards.
        assertTrue(cardView(home, cards(home).get(0)).requestFocusFromTouch());
        // The first back press only moves focus to the tab strip; the exit dialog fragment must
        // not exist yet.
        activity.onBackPressed();
        idle();
        assertTrue(tabs.hasFocus());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("YYTV_Exit_Component"));

        // The second back press, now from the tabs, opens the exit dialog while the activity keeps
        // running.
        activity.onBackPressed();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("YYTV_Exit_Component"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void serverErrorShowsTheHomeErrorText() throws Exception {
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.home_tab_layout);
        await(() -> tabs.getTabCount() > 1);
        // the server no longer knows the tab: tv/nav/music/idx answers an error envelope
        DataStore.get().navs.remove(DataStore.get().nav("music"));
        tabs.getTabAt(1).select();
        final HomeContentFragment music = page("music");
        // Each part is checked in turn because the view and the error text may not exist yet while
        // the page is loading.
        await(() -> music.getView() != null && music.getView().findViewById(R.id.home_error_text) != null
                && music.getView().findViewById(R.id.home_error_text).getVisibility() == View.VISIBLE);
        assertTrue(requested("/tv/nav/music/idx"));
        // The error leaves the page's adapter empty.
        assertEquals(0, items(music).size());
    }

    @Test
    public void liveHeaderPlaysFiveChannelsSwitchesAndOpensRooms() throws Exception {
        final HomeContentFragment home = page("tvIndex");
        // The live header is added asynchronously, and the wait below expects five banner children
        // in its right-hand list.
        await(() -> home.getView().findViewById(R.id.home_live_header_view) != null);
        final RecyclerView banners = (RecyclerView) home.getView().findViewById(R.id.tvm_header_right);
        await(() -> banners.getChildCount() == 5);
        ChannelBannerAdapter adapter = (ChannelBannerAdapter) banners.getAdapter();
        // the page is shown: the preview's sound is on; row 2 switches the preview to its channel
        assertTrue(AudioControlWrapper.getInstance().isAudioOpen());
        // The adapter's item at position 1 is the NavItem behind the second banner child; after
        // the click and an idle, the channel's sub-sid must be that item's ssid.
        NavItem second = (NavItem) adapter.getItem(1);
        banners.getChildAt(1).performClick();
        idle();
        assertEquals(second.getSsid(), ChannelWrapper.getInstance().getChannelInfo().getSubSid());

        // OK on the preview opens the selected channel's live room
        home.getView().findViewById(R.id.tvm_header_video_container).performClick();
        BaseLiveInfo live = (BaseLiveInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("LIVING_ACTIVITY_EXTRA_KEY");
        // The expected sid comes from the adapter's current selection, which the banner click
        // above set.
        NavItem selected = (NavItem) adapter.getItem(adapter.getSelectedPosition());
        assertEquals(selected.getSid(), live.getSid());

        // the two tiles open the personal centre on watch history and on followed lives
        home.getView().findViewById(R.id.tvm_header_left_top).performClick();
        // Each tile starts PersonalActivity with the ordinal of its menu tab as the default tab.
        assertEquals(MenuTabEnum.WATCH_HISTORY.ordinal(), personalTab(shadowOf(activity).getNextStartedActivity()));
        home.getView().findViewById(R.id.tvm_header_left_bottom).performClick();
        assertEquals(MenuTabEnum.MINE_FOLLOWED.ordinal(), personalTab(shadowOf(activity).getNextStartedActivity()));

        // another tab hides the page: the preview's sound goes off
        ((TabLayout) activity.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        idle();
        // Selecting tab 1 hides the home page, which must close the preview's audio.
        assertTrue(!AudioControlWrapper.getInstance().isAudioOpen());
    }

    private static int personalTab(Intent started) {
        // Checks that the started intent targets PersonalActivity and returns its default-tab
        // extra; the -1 default means the extra was absent and never equals a MenuTabEnum ordinal.
        assertEquals("com.duowan.yytvmain.ui.personal.PersonalActivity", started.getComponent().getClassName());
        return started.getIntExtra("NAV_TO_PERSONAL_DEFAULT_TAB_ID", -1);
    }

    @Test
    public void forcedVersionShowsTheForceUpdateDialogOnFirstResume() throws Exception {
        // the server lists this build among the versions that must update
        DataStore.get().update.forceVersions.add("1.0.0");
        // A second MainActivity is built after the store is edited, because the one from openMain
        // already ran its update check against the unedited store.
        final MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The force-update dialog is a fragment found by tag once the check4update answer has
        // arrived.
        await(() -> forced.getSupportFragmentManager().findFragmentByTag("YYTV_Force_Update_Component") != null);
        assertTrue(requested("/check4update"));
    }

    @Test
    public void kickOffShowsTheReloginDialog() {
        // The kick-off event goes through the app's EventBus; the dialog only appears after the
        // looper runs.
        EventBus.getInstance().post(new LoginKickOffArgs());
        idle();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, which here is the
        // relogin one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.str_login_kick_off_msg),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.str_dialog_label_relogin),
                ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        // Cancel must dismiss the dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** The home page fragment of the tab with the given biz, once it exists. */
    private HomeContentFragment page(final String biz) throws Exception {
        // The home tab fragment sits in main_body; its child fragment manager holds one
        // HomeContentFragment per visited tab.
        final HomeTabFragment tabs = (HomeTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_body);
        // The one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        final HomeContentFragment[] found = new HomeContentFragment[1];
        await(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                // Fragments without a view are skipped, so a page that is not yet created or was
                // torn down never matches.
                if (f instanceof HomeContentFragment && f.getView() != null
                        && biz.equals(((HomeContentFragment) f).getNaviInfo().getBiz())) {
                    found[0] = (HomeContentFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The laid-out view of a card of the page. */
    private static View cardView(HomeContentFragment page, NavItem card) throws Exception {
        // Cards live in the page's vertical RecyclerView, which only has holders for laid-out
        // positions.
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.id_home_content_vertical);
        // indexOf uses the card's equals over the adapter items; a card not in the list gives -1,
        // which never gets a holder, so the wait times out.
        final int position = items(page).indexOf(card);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> items(HomeContentFragment page) {
        // Reads through the page's MultiTypeAdapter, so title rows, nav strips and cards appear in
        // adapter order.
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.id_home_content_vertical);
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private static List<NavItem> cards(HomeContentFragment page) {
        // Keeps only NavItem entries in adapter order, dropping title and strip rows.
        List<NavItem> cards = new ArrayList<>();
        for (Object item : items(page)) {
            if (item instanceof NavItem) {
                cards.add((NavItem) item);
            }
        }
        return cards;
    }

    /** Names of the channels the store puts in a row (the card title is the item's biz field). */
    private static List<String> storeNames(String biz, int rowId) {
        List<String> names = new ArrayList<>();
        // Walks the store's idx rows for the biz and collects channel names of the rows with the
        // given id; an unknown id gives an empty list.
        for (DataStore.Row row : DataStore.get().rows(biz, "idx")) {
            if (row.id == rowId) {
                for (DataStore.Channel c : DataStore.get().channels(row)) {
                    names.add(c.name);
                }
            }
        }
        return names;
    }

    private boolean requested(String path) {
        return requests(path) > 0;
    }

    private int requests(String path) {
        int count = 0;
        for (String request : apiServer.requests()) {
            // The path must be followed by "?", so only requests with a query string match, and a
            // longer path sharing the prefix does not.
            if (request.contains(path + "?")) {
                count++;
            }
        }
        return count;
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper now, without moving simulated time
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's use cases answer there), at most 20 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is wall-clock time, unlike the simulated time that idleFor advances.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // The short sleep gives background threads, such as the HTTP calls to the server, time
            // to progress between looper passes.
            Thread.sleep(10);
        }
    }
}
