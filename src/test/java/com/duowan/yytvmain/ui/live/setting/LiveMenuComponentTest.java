/*
 * Drives a live room end to end under Robolectric. A local API server, set as the HTTP proxy,
 * serves the whole class, and the data store is reset before each test. Each test opens the room
 * for MUSIC_HALL through the same navigation a home card uses, presses the remote MENU key and
 * clicks rows in the menu's title and option lists. The helpers find those lists inside the
 * left-edge child of the component container fragment, and await moves the main looper's clock
 * forward so asynchronous answers and danmu refreshes arrive. Teardown destroys the room, leaves
 * the channel, drains the looper and clears the AppBootstrap singleton, in that order, before the
 * next test builds a fresh app.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuIterator;
import com.duowan.framework.danmu.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.live.LivingActivity;
import com.norletix.video.MediaVideoImp;
import com.yy.MediaEngineProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.ApiServer;
import localserver.ChannelServer;
import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's danmu and MENU on the app as it starts: chat from the protocol stand-in, video
 * and broadcast groups from the media stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class LiveMenuComponentTest {

    /** "Evening Music Hall": live with video. */
    private static final long MUSIC_HALL = 10001;
    /** Option rows under the title rows 清晰度 (0) and 弹幕开关 (1); 弹幕开关 offers 开启, 关闭. */
    private static final int RESOLUTION = 0;
    /**
     * RESOLUTION and DANMU_SWITCH index children of the titles list, while OFF indexes a child of
     * the options list; these only hold once the rows are laid out, which list() waits for.
     */
    private static final int DANMU_SWITCH = 1;
    private static final int OFF = 1;

    /**
     * Static so one server serves every test in the class; it is started before the first test and
     * stopped after the last.
     */
    private static ApiServer apiServer;
    /**
     * Set by open(); it stays null when a test never opens a room, which leave() checks before
     * tearing down.
     */
    private ActivityController<LivingActivity> room;

    @BeforeClass
    public static void startServer() throws Exception {
        apiServer = ApiServer.start().useAsHttpProxy();
    }

    @AfterClass
    public static void stopServer() {
        apiServer.stop();
    }

    @Before
    public void resetStore() {
        DataStore.reset();
    }

    @After
    public void leave() {
        if (room != null) {
            // The room goes through pause, stop and destroy as on a real exit, before the channel
            // is left and the looper drained of whatever leaving posts.
            room.pause().stop().destroy();
        }
        ChannelWrapper.getInstance().leaveChannel();
        idle();
        // Clearing the static singleton by reflection makes the next test's start build a new
        // AppBootstrap instead of reusing this one's state.
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
    }

    @Test
    public void chatScrollsAsDanmuUntilTheMenuTurnsItOffWhichTheNextMenuStillShows() throws Exception {
        open(MUSIC_HALL);
        ViewGroup danmuLayer = (ViewGroup) child(R.id.rl_danmu_comp_container).getView();
        // The danmu layer fills in asynchronously, so the test waits for exactly one child that is
        // a running DanmuViewCanvas before it casts and uses it.
        await(() -> danmuLayer.getChildCount() == 1 && ((DanmuViewCanvas) danmuLayer.getChildAt(0)).isRunning());
        DanmuViewCanvas danmu = (DanmuViewCanvas) danmuLayer.getChildAt(0);

        // Each channel link is removed but the spaces around it stay, so the expected text has two
        // spaces in the middle and one at the end.
        ChannelServer.chat(MUSIC_HALL, 60001, "hello yy://123 and yy://456");
        // the channel links are taken out of the line
        await(() -> danmuTexts(danmu).contains("hello  and "));
        assertEquals(View.VISIBLE, danmu.getVisibility());

        // key() first waits out the repeat filter, and titles() then waits until the menu
        // component is attached.
        key(KeyEvent.KEYCODE_MENU);
        // Clicking a title fills the options list with that title's choices; idling lets the
        // adapter lay them out before OFF is clicked.
        titles().getChildAt(DANMU_SWITCH).performClick();
        idle();
        options().getChildAt(OFF).performClick();
        idle();
        // Switching danmu off both hides the canvas (INVISIBLE, not GONE) and stops it.
        await(() -> danmu.getVisibility() == View.INVISIBLE && !danmu.isRunning());
        // A line sent after switching off must never reach the canvas's visible items.
        ChannelServer.chat(MUSIC_HALL, 60001, "quiet");
        idle();
        assertFalse(danmuTexts(danmu).contains("quiet"));

        // Back must remove the menu fragment, leaving the left-edge slot empty, so the next MENU
        // press builds a new menu.
        room.get().onBackPressed();
        idle();
        assertNull(child(R.id.rl_left_edge_component_container));
        key(KeyEvent.KEYCODE_MENU);
        titles().getChildAt(DANMU_SWITCH).performClick();
        idle();
        // The new menu's radio icons show the stored choice: OFF has a drawable and option 0 has
        // none, so the setting outlived the closed menu.
        assertNotNull(radio(OFF).getDrawable());
        assertNull(radio(0).getDrawable());
    }

    @Test
    public void resolutionChoiceMovesTheEngineToAnotherBroadcastGroup() throws Exception {
        open(MUSIC_HALL);
        // The session is taken from the media engine so the test can read the calls recorded on
        // it.
        ChannelSession session = ((MediaVideoImp) MediaEngineProvider.getInstance().getMediaEngine()).getChannelSession();
        // The first broadcast-group change after joining gives a baseline group; lastGroup would
        // throw on an empty call list, so the test waits for it.
        await(() -> !session.callsOf("changeVideoBroadCastGroup").isEmpty());
        long group = lastGroup(session);

        key(KeyEvent.KEYCODE_MENU);
        titles().getChildAt(RESOLUTION).performClick();
        idle();
        RecyclerView options = options();
        // Picks the first option whose radio icon has no drawable, that is, a resolution other
        // than the selected one.
        int other = -1;
        for (int i = 0; i < options.getChildCount() && other < 0; i++) {
            if (((ImageView) options.getChildAt(i).findViewById(R.id.tv_icon)).getDrawable() == null) {
                other = i;
            }
        }
        // Saved so the test can check that the click changed the resolution itself as well as the
        // group.
        Object before = VideoResolutionManager.getInstance().getResolution();
        options.getChildAt(other).performClick();

        // The choice must send a new changeVideoBroadCastGroup call carrying a different group id.
        await(() -> lastGroup(session) != group);
        assertNotEquals(before, VideoResolutionManager.getInstance().getResolution());
        // kept for the next menu
        assertEquals(VideoResolutionManager.getInstance().getResolution(), VideoResolutionManager.getInstance().getDefaultResolution());
    }

    /**
     * Reads the group id as element 1 of the latest changeVideoBroadCastGroup call's argument
     * array, widened through Number so any integral type works.
     */
    private static long lastGroup(ChannelSession session) {
        List<Object[]> calls = session.callsOf("changeVideoBroadCastGroup");
        return ((Number) calls.get(calls.size() - 1)[1]).longValue();
    }

    /**
     * Collects only the content of danmaku visible on the canvas now, so a line that was never
     * added is absent.
     */
    private static List<String> danmuTexts(DanmuViewCanvas danmu) {
        List<String> texts = new ArrayList<>();
        for (DanmakuIterator it = danmu.getCurrentVisibleDanmakus().iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            texts.add(item.content);
        }
        return texts;
    }

    /** Joins the channel and opens the room as a home card does. */
    private void open(long sid) throws Exception {
        // The channel record supplies the owner uid, ssid and name that a home card would put in
        // its BaseLiveInfo.
        DataStore.Channel channel = DataStore.get().channel(sid, sid);
        BaseLiveInfo info = new BaseLiveInfo();
        info.setUid(channel.ownerUid);
        info.setSid(sid);
        info.setSsid(channel.ssid);
        info.setName(channel.name);
        // A bare Activity acts as the launcher, so the intent navToLiving starts can be taken from
        // its shadow and used to build LivingActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The channel is joined before the room is built, so the room starts while the join is
        // under way.
        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(sid, channel.ssid));
        NavigationUtils.navToLiving(home, info);
        room = Robolectric.buildActivity(LivingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
    }

    /**
     * The room's components are child fragments of the fragment tagged LiveCompContainerComponent;
     * this returns null when the given container holds none.
     */
    private Fragment child(int containerId) {
        Fragment container = room.get().getSupportFragmentManager().findFragmentByTag("LiveCompContainerComponent");
        return container.getChildFragmentManager().findFragmentById(containerId);
    }

    private RecyclerView titles() throws Exception {
        return list(R.id.recycler_setting_module_title);
    }

    private RecyclerView options() throws Exception {
        return list(R.id.recycler_setting_module_options);
    }

    /**
     * Waits first for the left-edge slot to hold a LiveMenuComponent, then for the list to have
     * more than one child, because the adapter fills it after the view exists.
     */
    private RecyclerView list(int id) throws Exception {
        await(() -> child(R.id.rl_left_edge_component_container) instanceof LiveMenuComponent);
        RecyclerView list = (RecyclerView) child(R.id.rl_left_edge_component_container).getView().findViewById(id);
        await(() -> list.getChildCount() > 1);
        return list;
    }

    /**
     * The selected option's radio icon has a drawable and the others have null, which the tests
     * read as the radio state.
     */
    private ImageView radio(int option) throws Exception {
        return (ImageView) options().getChildAt(option).findViewById(R.id.tv_icon);
    }

    /** Presses a remote key; keys closer than 350 ms are dropped as repeats by BaseActivity. */
    private void key(int keyCode) throws InterruptedException {
        // Sleeping 400 ms before each press keeps consecutive presses more than 350 ms apart.
        Thread.sleep(400);
        // Both the down and the up event are sent, as a real remote would send them.
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() {
        // Runs only tasks already due on the main looper; delayed posts are left for await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (the stand-ins answer
     * from their threads; the danmu lines report every 500 ms of that clock).
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of real time. Each round moves the looper clock by 100 ms but
        // sleeps only 20 ms, so the looper clock can run several times faster than real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
