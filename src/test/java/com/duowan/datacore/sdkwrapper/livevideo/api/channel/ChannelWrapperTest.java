/*
 * Drives ChannelWrapper through a full join and leave, a join timeout and in-room events, with the
 * media engine and protocol core initialised as at app start. setUp resets DataStore, registers
 * the layout parsers once per class loader and records every ChannelState that StateWrapper
 * reports; tearDown leaves the channel and removes the listener, so the shared singletons are
 * clean for the next test. Results that arrive from other threads are awaited with waitFor.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratevik.events.ProtoEvents;
import com.bratevik.events.ProtoTimeoutEvents;
import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.audience.AudienceVideoView;
import com.duowan.datacore.sdkwrapper.livevideo.api.audio.AudioControlWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.message.MessageWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.online.SignalManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal.ListenerWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitInitializer;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.framework.core.BasicConfig;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.yytvmain.ui.live.audience.VideoLayoutController;
import com.duowan.yytvmain.ui.live.layout.ActivityStateTracker;
import com.duowan.yytvmain.ui.live.layout.ParserRegistry;
import com.norletix.video.MediaVideoImp;
import com.yy.MediaEngineProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a live room through ChannelWrapper.joinChannel on the stand-in SDKs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelWrapperTest {

    /** "Evening Music Hall" in the data store: live with video, anchor 50001. */
    private static final long SID = 10001;
    /**
     * Shift binds tighter than OR, so this is (50001 << 32) | 1 = 214752659767297, with 50001 in
     * the high 32 bits and 1 in the low 32.
     */
    private static final long ANCHOR_STREAM = 50001L << 32 | 1;

    /**
     * Static so it outlives each test instance; without it every test would register the parsers
     * again.
     */
    private static boolean parsersRegistered;

    /**
     * Filled in callback order, so indexOf gives the position where each state first appeared.
     */
    private final List<ChannelState> states = new ArrayList<>();
    /**
     * Held in a field so that tearDown removes the very instance setUp added.
     */
    private final ChannelStateListener stateListener = states::add;

    @Before
    public void setUp() {
        // Each test starts from the same stored data, whatever an earlier test changed.
        DataStore.reset();
        // as the app's start does
        BasicConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        LiveKitInitializer.init2(RuntimeEnvironment.getApplication());
        if (!parsersRegistered) {
            ParserRegistry.registerParsers();
            parsersRegistered = true;
        }
        StateWrapper.getInstance().addListener(stateListener);
    }

    @After
    public void tearDown() {
        // @After runs even after a failed assertion, so the next test does not start inside a
        // channel.
        ChannelWrapper.getInstance().leaveChannel();
        StateWrapper.getInstance().removeListener(stateListener);
    }

    @Test
    public void joinOpensAudioAndShowsTheAnchorsVideoUntilReset() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The 1000 × 720 size is what the width, height and margin checks below are computed from.
        activity.setContentView(container, new ViewGroup.LayoutParams(1000, 720));
        shadowOf(Looper.getMainLooper()).idle();
        VideoLayoutController controller = new VideoLayoutController(container);
        // The engine's channel session records opened streams and calls, which the checks read
        // back.
        ChannelSession session = ((MediaVideoImp) MediaEngineProvider.getInstance().getMediaEngine()).getChannelSession();

        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(SID, SID));
        // Checked before any idling: the state moves to ENTERING_CHANNEL during the join call
        // itself.
        assertEquals(ChannelState.ENTERING_CHANNEL, ChannelWrapper.getInstance().getChannelState());
        // The anchor's stream must be open and exactly one view added before the room counts as
        // shown.
        waitFor(() -> session.getOpenStreams().contains(ANCHOR_STREAM) && container.getChildCount() == 1);

        assertEquals(ChannelState.IN_CHANNEL, ChannelWrapper.getInstance().getChannelState());
        // The first ENTERING_CHANNEL report must come before the first IN_CHANNEL report.
        assertTrue(states.indexOf(ChannelState.ENTERING_CHANNEL) < states.indexOf(ChannelState.IN_CHANNEL));
        assertTrue(AudioControlWrapper.getInstance().isAudioOpen());
        assertTrue(session.isVoiceOn());
        // one view, placed by the parser of the page in front: the home page fills the container,
        // the live room shows the whole 16:9 picture across the height
        AudienceVideoView view = (AudienceVideoView) container.getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Example in the live room: 720 × 16 / 9 = 1280 wide, so the left margin is (1000 − 1280)
        // / 2 = −140 and 140 px are cut off on each side; on the home page a width of 1000 gives
        // margin 0.
        int width = ActivityStateTracker.getInstance().isMain() ? 1000 : 1280;
        assertEquals(width, params.width);
        assertEquals(720, params.height);
        assertEquals((1000 - width) / 2, params.leftMargin);
        waitFor(() -> controller.getVideoScreenshots() != null && controller.getVideoScreenshots().size() == 1);

        ChannelWrapper.getInstance().leaveChannel();
        // Waits until the session has a recorded leave call before checking the state and streams.
        waitFor(() -> !session.callsOf("leave").isEmpty());
        assertEquals(ChannelState.NOT_IN_CHANNEL, ChannelWrapper.getInstance().getChannelState());
        assertTrue(session.getOpenStreams().isEmpty());
    }

    @Test
    public void joinThatTimesOutReportsItsFailureCode() throws Exception {
        List<Integer> codes = new ArrayList<>();
        ListenerWrapper.getInstance().addListener(codes::add);

        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(SID, SID));
        // the SDK gives up on the join before answering it
        LiveVideoManager.getInstance().getCore().notifyHandlers(30004, new ProtoTimeoutEvents.JoinTimeoutEvent("tv_yy_join"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChannelState.NOT_IN_CHANNEL, ChannelWrapper.getInstance().getChannelState());

        // the code follows a second later
        waitFor(() -> codes.contains(1002));
    }

    @Test
    public void onlineCountAndChatReachTheirListeners() throws Exception {
        List<Integer> counts = new ArrayList<>();
        List<String> chat = new ArrayList<>();
        SignalManager.getInstance().addObserver(info -> counts.add(info.totalCount));
        MessageWrapper.getInstance().addListener(message -> chat.add(message.content));
        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(SID, SID));
        waitFor(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL);

        ProtoEvents.LineStatEvent lineStat = new ProtoEvents.LineStatEvent();
        lineStat.success = true;
        lineStat.totalCount = 1520;
        lineStat.sidAndOnlineCountArray = new TreeMap<>();
        ProtoEvents.ChatEvent chatEvent = new ProtoEvents.ChatEvent();
        chatEvent.senderUid = 60001;
        chatEvent.senderName = "Viewer One";
        chatEvent.content = "hello";
        // Both events go straight into the core's handlers under their event ids, without any
        // network.
        LiveVideoManager.getInstance().getCore().notifyHandlers(20006, lineStat);
        LiveVideoManager.getInstance().getCore().notifyHandlers(20003, chatEvent);

        waitFor(() -> counts.contains(1520) && chat.contains("hello"));
    }

    /** Runs the main looper until the condition holds; the media engine works on its own thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is counted from the first call, 5 s of real time, not looper time.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition met at the limit still passes; fail
            // throws and ends the loop.
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached");
            }
            // The 20 ms pause gives the engine thread time to post its results before the next
            // idle.
            Thread.sleep(20);
        }
    }
}
