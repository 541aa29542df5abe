/*
 * Reports channel presence to the statistics service through one singleton that listens for
 * channel state changes and for app foreground/background switches. Entering a channel stores the
 * channel ids, a join session id and a join time, sends a join event and starts a 180-second
 * heartbeat. Leaving sends a leave event, stops the heartbeat and resets the stored channel info.
 * Background switches are reported only while some stored id is nonzero. Every event carries the
 * common fields plus sid, subsid and the join session id, and durations in seconds of
 * elapsedRealtime.
 */
package com.duowan.yytvmain.report;

import android.os.SystemClock;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.duowan.datacore.sdkwrapper.statistic.event.OnBack2ForgroundEventArgs;
import com.duowan.datacore.sdkwrapper.statistic.event.OnForeground2BackEventArgs;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.app.statis.ReporterCommonUtils;
import com.duowan.yytvmain.app.task.HeartBeatListener;
import com.duowan.yytvmain.app.task.HeartBeatRunner;
import com.yy.hiidostatis.api.StatisContent;

import io.reactivex.functions.Consumer;

import tv.yy.com.ylog.YLog;

/**
 * 频道心跳
 */
public class ChannelHeartBeatReporter implements ChannelStateListener {
    private static final String TAG = "ChannelHeartBeatReporter";

    /**
     * Seconds between heartbeat reports; the first heartbeat arrives one full interval after
     * joining.
     */
    private static final int HEARTBEAT_INTERVAL_SECONDS = 180;

    /**
     * Values written to the "type" field of each report.
     */
    private static final int EVENT_HEARTBEAT = 1;
    private static final int EVENT_JOIN = 2;
    private static final int EVENT_LEAVE = 3;
    private static final int EVENT_FOREGROUND_TO_BACKGROUND = 4;
    private static final int EVENT_BACKGROUND_TO_FOREGROUND = 5;


    /**
     * This reporter's own copy of the current channel ids; all three being zero is read as not in
     * a channel.
     */
    private ChannelInfo channelInfo = new ChannelInfo();
    /**
     * Set once per join and sent as "tsed" in every report during that stay.
     */
    private String joinSessionId;
    /**
     * elapsedRealtime seconds at join; the base of the total duration "tdr".
     */
    private long joinTimeSeconds;
    /**
     * Id of the current segment, replaced on join and on each background switch. Heartbeats and
     * the leave event reuse it.
     */
    private String sessionId;
    /**
     * Start of the current segment, set together with sessionId; the base of "dr".
     */
    private long lastEventSeconds;
    /**
     * Set only by background switches; reported as btype in join, leave and heartbeat events.
     */
    private boolean inBackground;

    private HeartBeatRunner heartBeatRunner = new HeartBeatRunner(HEARTBEAT_INTERVAL_SECONDS);

    /**
     * The listeners are registered once, when the holder class first creates the instance on the
     * first getInstance call.
     */
    private ChannelHeartBeatReporter() {
        registerBackgroundListeners();
        StateWrapper.getInstance().addListener(this);
    }

    private static final class SingletonHolder {
        private static final ChannelHeartBeatReporter INSTANCE = new ChannelHeartBeatReporter();
    }

    public static ChannelHeartBeatReporter getInstance() {
        return ChannelHeartBeatReporter.SingletonHolder.INSTANCE;
    }

    @Override
    public void onStateChanged(ChannelState state) {
        // States other than entering and leaving a channel are ignored.
        if (ChannelState.ENTERING_CHANNEL.equals(state)) {
            onJoinChannel(ChannelWrapper.getInstance().getChannelInfo());
        } else if(ChannelState.LEAVING_CHANNEL.equals(state)) {
            onLeaveChannel();
        }
    }

    private void onJoinChannel(ChannelInfo channelComponent) {
        if (channelComponent != null) {
            YLog.infoFormat(TAG, "onJoinChannel: channelInfo:%s", channelComponent);
            // Values go into this reporter's own ChannelInfo rather than keeping a reference to
            // the passed object.
            channelInfo.setAll(channelComponent.getTopAsid(), channelComponent.getTopSid(), channelComponent.getSubSid());
            joinSessionId = ReporterCommonUtils.generateSessionId(SystemClock.elapsedRealtime(), channelInfo.getTopSid());

            // Same clock as nowSeconds, so tdr is measured on elapsedRealtime and not on wall
            // time.
            joinTimeSeconds = SystemClock.elapsedRealtime() / 1000;
            HiidoStatisticReporter.instance().setChannelID(String.valueOf(channelInfo.getTopSid()), String.valueOf(channelInfo.getSubSid()));
            // The join event must be sent before the heartbeat starts, because its
            // generateSessionId call sets sessionId and lastEventSeconds, which heartbeats read.
            sendJoinChannelEvent();
            startHeartBeat();
        }
    }

    private void onLeaveChannel() {
        YLog.info(TAG, "onLeaveChannel");
        // Ids are set from the stored info before the leave report and reset only afterwards, so
        // the leave event still names the channel being left.
        HiidoStatisticReporter.instance().setChannelID(String.valueOf(channelInfo.getTopSid()), String.valueOf(channelInfo.getSubSid()));
        sendLeaveChannelEvent();
        stopHeartBeat();
        channelInfo.reset();
    }

    private void onForegroundToBackground() {
        YLog.info(TAG, "onFore2background: ");
        if(isNotInChannel()) {
            YLog.info(TAG, "onFore2background: not in channel");
            return;
        }
        sendForegroundToBackEvent();
    }

    private void onBackToForeground() {
        YLog.info(TAG, "onBack2foreground: ");
        if(isNotInChannel()) {
            YLog.info(TAG, "onBack2foreground: not in channel");
            return;
        }
        sendBackToForegroundEvent();
    }

    private boolean isNotInChannel() {
        //asid、sid、subsid都为0表示不在频道里
        return channelInfo.getTopAsid() == 0 && channelInfo.getTopSid() == 0 && channelInfo.getSubSid() == 0;
    }

    private void registerBackgroundListeners() {
        // The returned subscriptions are not kept, so they live as long as the reporter; errors
        // are only logged.
        EventBus.getDefault().register(OnBack2ForgroundEventArgs.class).subscribe(new Consumer<OnBack2ForgroundEventArgs>() {
            @Override
            public void accept(OnBack2ForgroundEventArgs eventArgs) {
                onBackToForeground();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                YLog.exception("registerSwitchBackgroundEvent onBack2foreground throwable:", throwable);
            }
        });

        EventBus.getDefault().register(OnForeground2BackEventArgs.class).subscribe(new Consumer<OnForeground2BackEventArgs>() {
            @Override
            public final void accept(OnForeground2BackEventArgs eventArgs) {
                onForegroundToBackground();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                YLog.exception("registerSwitchBackgroundEvent onFore2background throwable:", throwable);
            }
        });
    }

    private void startHeartBeat() {
        heartBeatRunner.start(new HeartBeatListener() {
            @Override
            public final void onTick() {
                sendHeartBeat();
            }
        });
    }

    private void stopHeartBeat() {
        heartBeatRunner.stop();
    }

    private String generateSessionId() {
        // Starts a new segment: lastEventSeconds moves to now and a fresh sessionId replaces the
        // old one.
        lastEventSeconds = SystemClock.elapsedRealtime() / 1000;
        sessionId = ReporterCommonUtils.generateSessionId(SystemClock.elapsedRealtime(), channelInfo.getTopSid());
        return sessionId;
    }

    private StatisContent createBaseContent() {
        StatisContent content = ReporterCommonUtils.createCommonContent();
        content.put("sid", channelInfo.getTopSid());
        content.put("subsid", channelInfo.getSubSid());
        content.put("tsed", joinSessionId);
        // rt, rk and info always carry these fixed values.
        content.put("rt", "0");
        content.put("rk", "0");
        content.put("info", "null");
        return content;
    }

    private void sendJoinChannelEvent() {
        YLog.info(TAG, "sendJoinChannelEvent: ");
        StatisContent content = createBaseContent();
        content.put("type", EVENT_JOIN);
        content.put("sessid", generateSessionId());
        // A join starts both durations at zero.
        content.put("dr", 0);
        content.put("tdr", 0);
        content.put("btype", inBackground ? 1 : 0);
        HiidoStatisticReporter.instance().sendChannelDo(content);
    }

    private void sendLeaveChannelEvent() {
        YLog.info(TAG, "sendLeaveChannelEvent: ");
        StatisContent content = createBaseContent();
        content.put("type", EVENT_LEAVE);
        content.put("dr", nowSeconds() - lastEventSeconds);
        content.put("tdr", nowSeconds() - joinTimeSeconds);
        content.put("btype", inBackground ? 1 : 0);
        // Leave reuses the current segment id instead of starting a new one.
        content.put("sessid", sessionId);
        HiidoStatisticReporter.instance().sendChannelDo(content);
    }

    private void sendBackToForegroundEvent() {
        YLog.info(TAG, "sendBackToForegroundEvent: ");
        inBackground = false;
        StatisContent content = createBaseContent();
        content.put("type", EVENT_BACKGROUND_TO_FOREGROUND);
        content.put("dr", nowSeconds() - lastEventSeconds);
        content.put("tdr", nowSeconds() - joinTimeSeconds);
        // btype is 1 here, for the background state being left, while inBackground is already
        // false.
        content.put("btype", 1);
        content.put("sessid", generateSessionId());
        HiidoStatisticReporter.instance().sendChannelDo(content);
    }

    private void sendForegroundToBackEvent() {
        YLog.info(TAG, "sendForegroundToBackEvent: ");
        // Set before the report, yet btype below is 0, for the foreground state being left.
        inBackground = true;
        StatisContent content = createBaseContent();
        content.put("type", EVENT_FOREGROUND_TO_BACKGROUND);
        // dr is computed before generateSessionId moves lastEventSeconds, so it measures the
        // segment that is ending. With join and last event at 400 s and now at 700 s, dr and tdr
        // are both 300.
        content.put("dr", nowSeconds() - lastEventSeconds);
        content.put("tdr", nowSeconds() - joinTimeSeconds);
        content.put("btype", 0);
        content.put("sessid", generateSessionId());
        HiidoStatisticReporter.instance().sendChannelDo(content);
    }

    private long nowSeconds() {
        // Seconds of elapsedRealtime, the clock behind lastEventSeconds and joinTimeSeconds.
        return SystemClock.elapsedRealtime() / 1000;
    }

    private void sendHeartBeat() {
        YLog.info(TAG, "sendHeartBeat: ");
        StatisContent content = createBaseContent();
        content.put("type", EVENT_HEARTBEAT);
        // Heartbeats keep lastEventSeconds, so dr grows. With the segment starting at 400 s, ticks
        // at 580 s and 760 s report 180 and 360.
        content.put("dr", nowSeconds() - lastEventSeconds);
        content.put("tdr", nowSeconds() - joinTimeSeconds);
        content.put("btype", inBackground ? 1 : 0);
        content.put("sessid", sessionId);
        HiidoStatisticReporter.instance().sendChannelDo(content);
    }
}
