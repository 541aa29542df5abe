/*
 * Drives LivingActivity, the live room, on a Robolectric TV configuration: entry and video
 * start-up, remote keys, follow, channel switching, dialogs for refused or lost joins and kicks,
 * and playback toasts. open and enter join the channel and start the room from a plain activity
 * through NavigationUtils. They keep its controller in room, which child, text and key read and
 * leave tears down. Server-side events are fired through ChannelServer and ChannelSession; the
 * store is reset before each test, while one API server lives for the whole class. Answers arrive
 * on other threads, so await polls the main looper in real time, while clock moves the looper's
 * own time for timers.
 */
package com.duowan.yytvmain.ui.live;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.login.LoginType;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.audience.AudienceVideoView;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.utils.prefs.CommonPrefs;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.repository.history.HistoryRepository;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.live.channel2.JoinResultCodes;
import com.duowan.yytvmain.ui.live.guides.WatchGuideFragment;
import com.norletix.video.MediaCallback;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.schedulers.Schedulers;
import localserver.ApiServer;
import localserver.ChannelServer;
import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room on the app as it starts: channels, anchors and follows from the store, video from
 * the media stand-in, home rows from the API server stand-in (the JVM's HTTP proxy), follows and
 * fans from the signal-protocol stand-in, sign-in from the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class LivingActivityTest {

    /** "Evening Music Hall": live with video, anchor Luna (50001), followed by four users. */
    private static final long MUSIC_HALL = 10001;

    /**
     * Shared by every test; it lives from BeforeClass to AfterClass, unlike the per-test store
     * reset.
     */
    private static ApiServer apiServer;
    /**
     * Controller of the room opened by open or enter. It is null until then, reassigned by each
     * later open, and torn down in leave.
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
        // A fresh store per test, so follows and fan counts changed by one test do not reach the
        // next.
        DataStore.reset();
    }

    @After
    public void leave() {
        // room is null when a test never called open or enter, as in the one that builds its
        // activity directly.
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Leaving the channel here also covers tests whose room never left it; idle then runs what
        // is queued on the main looper.
        ChannelWrapper.getInstance().leaveChannel();
        idle();
        // Robolectric keeps app statics between tests: the next test's application builds its own
        // start-up and database (no account to sign in again)
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void cardOpensTheRoomWhoseVideoReplacesTheLoadingAndBackTwiceLeavesIntoHistory() throws Exception {
        // the first room of the day shows the remote-control guide
        CommonPrefs.getInstance().putString(WatchGuideFragment.SHOWN_STATE_KEY, "");
        LivingActivity activity = open(MUSIC_HALL, "music", "idx");
        final ViewGroup media = (ViewGroup) activity.findViewById(R.id.live_media_root_container);
        final View loading = ((ViewGroup) activity.findViewById(R.id.fl_loading_container)).getChildAt(0);
        // Both conditions are awaited together: the video view attached, and the loading view
        // invisible rather than gone.
        await(() -> media.getChildCount() == 1 && loading.getVisibility() == View.INVISIBLE);
        assertTrue(media.getChildAt(0) instanceof AudienceVideoView);
        assertEquals(View.VISIBLE, media.getChildAt(0).getVisibility());
        // Stream keys pack the anchor uid into the high 32 bits and 1 into the low bits: 50001L <<
        // 32 | 1 is 214752659767297.
        assertTrue(session().getOpenStreams().contains(50001L << 32 | 1));
        // the anchor is the channel's one user with video
        assertEquals(Collections.singletonList(50001L), ChannelUserTracker.getInstance().getUserIds());

        // BACK first closes the live info and the guide shown on entry
        assertNotNull(child(R.id.rl_live_info_container));
        // child returns null once a panel's fragment is removed, which the asserts after the first
        // BACK rely on.
        assertNotNull(child(R.id.fl_remote_control_container));
        activity.onBackPressed();
        idle();
        assertNull(child(R.id.rl_live_info_container));
        assertNull(child(R.id.fl_remote_control_container));
        assertFalse(activity.isFinishing());

        // then once only hints, twice leaves
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The history is read only after the channel reports it was left, by which point this
        // visit's entry is expected.
        await(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.NOT_IN_CHANNEL);
        List<Long> watched = new ArrayList<>();
        // Read on io and blocked on, since Room does not allow main-thread queries.
        for (ChannelLiveItem item : new HistoryRepository().getHistoryLives().subscribeOn(Schedulers.io()).blockingFirst()) {
            watched.add(item.getSid());
        }
        assertTrue(watched.contains(MUSIC_HALL));
    }

    @Test
    public void centerShowsTheAnchorAndFollowNeedsSignInThenFollowsAndUnfollows() throws Exception {
        LivingActivity activity = open(MUSIC_HALL, "music", "idx");
        await(() -> ((ViewGroup) activity.findViewById(R.id.live_media_root_container)).getChildCount() == 1);
        // the info shown on entry hides once the video is up
        clock(3);
        // Three seconds of looper time fire the info panel's hide timer; real time passing alone
        // would not, since the timer runs on the looper.
        assertNull(child(R.id.rl_live_info_container));

        // Center reopens the info panel. The anchor name and fan count fill in later, hence the
        // await.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(child(R.id.rl_live_info_container));
        await(() -> "Luna".equals(text(R.id.tv_anchor_nickname)) && "4".equals(text(R.id.tv_fans)));
        assertEquals("+关注", text(R.id.tv_follow_state));

        // signed out: the login popup
        activity.findViewById(R.id.ll_follow_info).performClick();
        // The click's work runs on this idle; the popup is then found by its fragment tag.
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PopupLoginFragment"));

        // signed in as Oren, who follows nobody
        final LoginRepository login = AppBootstrap.getInstance().getComponent().getLoginRepository();
        // Sign-in completes asynchronously, so isOnline is polled until it holds.
        login.login("oren", "oren123", LoginType.Passport, UserInfo.OnlineState.Online);
        await(login::isOnline);

        activity.findViewById(R.id.ll_follow_info).performClick();
        // Following switches the label to its followed form and raises the fan count from 4 to 5,
        // both on screen and in the store.
        await(() -> "已关注".equals(text(R.id.tv_follow_state)) && "5".equals(text(R.id.tv_fans)));
        assertEquals(5, DataStore.get().fansCount(50001));

        activity.findViewById(R.id.ll_follow_info).performClick();
        // A second click unfollows, taking both back to 4.
        await(() -> "+关注".equals(text(R.id.tv_follow_state)) && "4".equals(text(R.id.tv_fans)));
        assertEquals(4, DataStore.get().fansCount(50001));
    }

    @Test
    public void downListsTheHomeRowAndSwitchesToItsNextChannel() throws Exception {
        LivingActivity activity = open(MUSIC_HALL, "music", "idx");
        await(() -> ((ViewGroup) activity.findViewById(R.id.live_media_root_container)).getChildCount() == 1);

        // DOWN opens the left-edge list built from this room's home row.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertNotNull(child(R.id.rl_left_edge_component_container));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcy_simple_live_data_container);
        // the "Live music" row of music/idx, most watched first: this room, then Dance Studio
        await(() -> list.getChildCount() > 1);
        // Index 1 is the second channel in the row; index 0 is this room.
        list.getChildAt(1).performClick();
        idle();

        // The click starts a LivingActivity intent carrying the next channel's live info; it is
        // captured here and checked for sid 10002.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10002, ((BaseLiveInfo) next.getSerializableExtra(LivingActivity.LIVING_ACTIVITY_EXTRA_KEY)).getSid());
        // The intent is delivered to the running room rather than a new one, so the switch must
        // rejoin and reopen the stream inside the same activity.
        room.newIntent(next);
        await(() -> session().getOpenStreams().contains(50002L << 32 | 1));
        // The channel wrapper and the view model must both have moved to 10002.
        assertEquals(10002, ChannelWrapper.getInstance().getChannelInfo().getTopSid());
        assertEquals(10002, ViewModelProviders.of(activity).get(LivingModel.class).getLiveInfo().getValue().getSid());
    }

    @Test
    public void closedRoomEnteredAfterAVideoRoomGivesTheNoVideoDialogWhoseOkLeaves() throws Exception {
        // This first room is destroyed through its controller before room is reassigned, so leave
        // only tears down the second.
        open(MUSIC_HALL, "music", "idx");
        await(() -> session().getOpenStreams().contains(50001L << 32 | 1));
        room.pause().stop().destroy();
        // "Chess Club": off air
        final LivingActivity activity = open(20003, "game", "idx");

        assertEquals(activity.getString(R.string.str_no_video_live), dialogText(activity));
        dialog(activity).findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinRefusedOrItsLinkLostGivesTheJoinFailureDialogWhoseOkLeaves() throws Exception {
        // a fast join of a number no channel has
        BaseLiveInfo unknown = new BaseLiveInfo();
        // Only the sid is set on the info, and the join's second value is 0. No entrance param is
        // passed, which is the fast-join path.
        unknown.setSid(77777);
        LivingActivity activity = enter(new JoinChannelInfo(77777, 0), unknown, null);
        assertEquals(activity.getString(R.string.str_channel_not_exist), dialogText(activity));
        dialog(activity).findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        // The finished room is destroyed before open reassigns room, since leave will only reach
        // the second one.
        room.destroy();

        activity = open(MUSIC_HALL, "music", "idx");
        // Losing the join link once the room is open gives the timeout dialog and leaves the
        // channel state at not-in-channel.
        ChannelServer.loseJoinLink(MUSIC_HALL);
        assertEquals(activity.getString(R.string.str_timeout_error), dialogText(activity));
        assertEquals(ChannelState.NOT_IN_CHANNEL, ChannelWrapper.getInstance().getChannelState());
        dialog(activity).findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kickOffOfTheSignedInViewerGivesTheReasonWhoseOkLeaves() throws Exception {
        final LoginRepository login = AppBootstrap.getInstance().getComponent().getLoginRepository();
        login.login("viewer", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        // The viewer must be online before entering, so the room joins as that account.
        await(login::isOnline);
        try {
            LivingActivity activity = open(MUSIC_HALL, "music", "idx");
            await(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL);

            // a kick of another viewer shows nothing
            ChannelServer.kickOff(MUSIC_HALL, 60002, JoinResultCodes.KICK_OFF, "spam");
            // Only this kick produces a dialog. Its text joins the admin-reason prefix, the ban
            // label and the given reason.
            ChannelServer.kickOff(MUSIC_HALL, 60001, JoinResultCodes.BAN_ID, "spam");
            assertEquals(activity.getString(R.string.str_channel_kickoff_admin_reason)
                    + activity.getString(R.string.str_user_ban_id) + "spam", dialogText(activity));
            assertEquals(ChannelState.NOT_IN_CHANNEL, ChannelWrapper.getInstance().getChannelState());
            dialog(activity).findViewById(R.id.btn_ok).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // signed out again
            login.kickOff();
        }
    }

    @Test
    public void otherClientOfTheAccountAsksToStayThenPushesThisOneOut() throws Exception {
        LivingActivity activity = open(MUSIC_HALL, "music", "idx");
        await(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL);
        // Join calls made so far are counted, so the rejoin can be checked as exactly one more.
        int joins = session().callsOf("join").size();

        // OK joins again, pushing the other client out
        ChannelServer.otherClientInChannel(MUSIC_HALL);
        assertEquals(activity.getString(R.string.str_kick_other_client), dialogText(activity));
        // OK here keeps the room open and rejoins the same sub-channel.
        dialog(activity).findViewById(R.id.btn_ok).performClick();
        await(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL);
        assertEquals(MUSIC_HALL, ChannelWrapper.getInstance().getChannelInfo().getSubSid());
        assertEquals(joins + 1, session().callsOf("join").size());
        assertFalse(activity.isFinishing());

        // the other client joins: OK leaves
        ChannelServer.otherClientJoined(MUSIC_HALL, "tv");
        // This second notice has its own text, and its OK finishes the room.
        assertEquals(activity.getString(R.string.str_other_client_has_join), dialogText(activity));
        dialog(activity).findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void streamLossAndHardwareDecodeErrorToastOnce() throws Exception {
        LivingActivity activity = open(MUSIC_HALL, "music", "idx");
        await(() -> session().getOpenStreams().contains(50001L << 32 | 1));
        // Drained once more so any work queued when the stream opened runs before the loss is
        // fired.
        idle();

        // Each event gets its own toast text; latestToast reads the last one shown.
        ChannelSession.loseStream(MUSIC_HALL, MediaCallback.LossType.PUBLISHER_LOSS);
        idle();
        assertEquals(activity.getString(R.string.str_video_publisher_loss), latestToast());
        ChannelSession.failHardwareDecode(MUSIC_HALL);
        idle();
        assertEquals(activity.getString(R.string.str_blue_ray_video_decode_not_smooth), latestToast());

        // each shows once a room
        ShadowToast.reset();
        // With the toast record cleared, the same two events fired again leave no toast at all.
        ChannelSession.loseStream(MUSIC_HALL, MediaCallback.LossType.PUBLISHER_LOSS);
        ChannelSession.failHardwareDecode(MUSIC_HALL);
        idle();
        assertNull(latestToast());
    }

    @Test
    public void missingLiveInfoFinishesAtOnce() {
        // An intent with no extras: setup runs the lifecycle, the room finishes inside it, and the
        // media fragment is never added. room stays unset here.
        LivingActivity activity = Robolectric.buildActivity(LivingActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LiveMediaComponent"));
    }

    /** Joins the channel and opens the room as a home card does (HomeChannelAdapter). */
    private LivingActivity open(long sid, String biz, String subBiz) {
        // Top and sub channel ids are both sid. Owner uid, ssid, name and user count are copied
        // from the store onto the live info a card would carry.
        DataStore.Channel channel = DataStore.get().channel(sid, sid);
        BaseLiveInfo info = new BaseLiveInfo();
        info.setUid(channel.ownerUid);
        info.setSid(sid);
        info.setSsid(channel.ssid);
        info.setName(channel.name);
        info.setUsers(channel.users);
        LivingEntranceParam param = new LivingEntranceParam();
        // biz and subBiz name the home row the room came from; the DOWN test's list comes from
        // music/idx.
        param.biz = biz;
        param.subBiz = subBiz;
        return enter(new JoinChannelInfo(sid, channel.ssid), info, param);
    }

    /** Joins, then opens the room: with the entrance of a home row, or as the fast join does (none). */
    private LivingActivity enter(JoinChannelInfo join, BaseLiveInfo info, LivingEntranceParam param) {
        // A plain started activity acts as the launcher, so the intent NavigationUtils starts can
        // be read back from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelWrapper.getInstance().joinChannel(join);
        if (param == null) {
            NavigationUtils.navToLiving(home, info);
        } else {
            NavigationUtils.navToLivingWithParam(home, info, param);
        }
        // setup runs create through resume on that intent; idle then runs what they queued.
        room = Robolectric.buildActivity(LivingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        return room.get();
    }

    /** The text of the dialog the room shows, once it shows one. */
    private static String dialogText(LivingActivity activity) throws Exception {
        // Waits up to 10 s for the dialog manager to report a dialog showing, then reads its
        // message view.
        await(() -> activity.getDialogManager().isShowing());
        return ((TextView) dialog(activity).findViewById(R.id.message)).getText().toString();
    }

    private static View dialog(LivingActivity activity) {
        // Reads the manager's dialog field directly; callers use it only once a dialog is showing.
        return activity.getDialogManager().dialog.getWindow().getDecorView();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown since the last reset; a shown toast's view is read as
        // a TextView.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private Fragment child(int containerId) {
        // The room's panels are children of the fragment tagged LiveCompContainerComponent; a
        // panel that is not attached gives null.
        Fragment container = room.get().getSupportFragmentManager().findFragmentByTag("LiveCompContainerComponent");
        return container.getChildFragmentManager().findFragmentById(containerId);
    }

    private String text(int id) {
        TextView view = (TextView) room.get().findViewById(id);
        // Null when the id is not in the room's view tree.
        return view == null ? null : view.getText().toString();
    }

    /** Presses a remote key; keys closer than 350 ms are dropped as repeats by BaseActivity. */
    private void key(int keyCode) throws InterruptedException {
        // 400 ms of real time is longer than the 350 ms repeat window. Down and up go out as one
        // press, and the looper is drained afterwards.
        Thread.sleep(400);
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static ChannelSession session() {
        // The media engine is cast to MediaVideoImp to reach the session that records opened
        // streams and calls.
        return ((MediaVideoImp) MediaEngineProvider.getInstance().getMediaEngine()).getChannelSession();
    }

    private static void idle() {
        // Runs only tasks already due; the looper clock is not moved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock (the hide timers run on it). */
    private static void clock(long seconds) {
        // Unlike idle, this advances looper time, so delayed tasks that come due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds (the SDK stand-ins answer from their threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // A 10 s wall-clock deadline. The condition is checked before each idle, so one already
        // true returns at once. Between checks the thread sleeps 20 ms so other threads can
        // answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
