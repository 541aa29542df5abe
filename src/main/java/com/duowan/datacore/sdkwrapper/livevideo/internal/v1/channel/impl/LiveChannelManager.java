/*
 * Drives joining and leaving one live channel at a time as a process-wide singleton, keeping the
 * target sids in a ChannelInfo and the ChannelState that listeners follow. joinChannel filters
 * null, invalid and duplicate requests and leaves first when switching; innerJoinChannel then
 * registers signal listeners, configures decoding and calls the signal and media joins. Results
 * come back through the SignalCallbacks methods: success sets IN_CHANNEL, failure schedules a
 * delayed notice and leaves, and kick, multi-kick and drag events leave, rejoin or change the sub
 * sid. Every state change goes through updateChannelState, which notifies ChannelStateDispatcher.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio.raw.RawAudioManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.ChannelController;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl.ChannelListenerManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl2.ChannelStateDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event.impl.ListenerRegistryImpl;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal.impl.SignalListenerRegistryImpl;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.overlay.VideoDebugFloatingView;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.LiveInfoListHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.ChannelMessageCenter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.ChannelMessageBinder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.SignalCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.SignalManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.TopSidAware;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.TuoRenInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

/**
 * 与频道的 加入、离开 等相关的操作逻辑的管理类
 *
 * 把频道加入流程封装起来
 * 1. 加入SDK频道，responsible: innerJoinChannel()
 * 2. 处理被踢下线，responsible: onKickOff(), onMultiKick()
 * 3. 处理被拖人行为，responsible: onTuoRen()
 * 4. 处理加入失败的情况，延迟通知失败并离开频道，responsible: onJoinFailed()
 */
public class LiveChannelManager implements ChannelController, SignalCallbacks.KickOffListener, SignalCallbacks.MultiKickListener, SignalCallbacks.TuoRenListener, SignalCallbacks.JoinListener {
    private static final String TAG = "LiveChannelManagerRaw";

    /**
     * Class initialization creates the single instance once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final LiveChannelManager instance = new LiveChannelManager();
    }

    /**
     * This changes only through updateChannelState.
     */
    private ChannelState channelState = ChannelState.NOT_IN_CHANNEL;

    /**
     * Owned by this manager and returned by getChannelInfo as the same mutable object, so callers
     * see later updates.
     */
    private ChannelInfo channelInfo;

    private DecodeConfigurator decodeConfigurator;
    private ChannelMessageCenter messageCenter;

    public static LiveChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    private LiveChannelManager() {
        channelInfo = new ChannelInfo();
        decodeConfigurator = new DecodeConfigurator();
        messageCenter = ChannelMessageCenter.getInstance();
    }




    /**
     * This always leaves the current channel first. Afterwards the state is NOT_IN_CHANNEL, so
     * joinChannel's duplicate and switch checks never trigger and the same channel is joined
     * again. Null or invalid input still leaves and then joins nothing.
     */
    @Override
    public void rejoinChannel(JoinChannelInfo joinChannelInfo) {
        YLog.info(TAG,"joinSameChannel joinChannelInfo = " + joinChannelInfo);

        leaveChannel();
        joinChannel(joinChannelInfo);
    }

    @Override
    public void joinChannel(JoinChannelInfo joinChannelInfo) {
        if (joinChannelInfo == null ) {
            YLog.error(TAG, "joinChannel joinChannelInfo is null return ");
            return ;
        }

        if (!isValidChannel(joinChannelInfo)) {
            YLog.error(TAG, "joinChannel with invalid channel return " + "joinChannelInfo = " + joinChannelInfo);
            return ;
        }

        if (isDuplicateJoinChannel(joinChannelInfo)) {
            YLog.info(TAG, "joinChannel: isDuplicateJoinChannel return " + "joinChannelInfo = " + joinChannelInfo);
            return ;
        }

        if (isSwitchChannelNeeded(joinChannelInfo)) {
            YLog.info(TAG, "joinChannel switchChannelIfNeeded" + " joinChannelInfo = " + joinChannelInfo);
            // The old sids are read here because leaveChannel zeroes them.
            long oldSid = channelInfo.getTopSid();
            long oldSubSid = channelInfo.getSubSid();
            YLog.infoFormat(TAG, "switchChannelIfNeeded" +
                            " oldSid: %s, oldSubSid: %s, newSid: %s, newSubSid: %s",
                    oldSid, oldSubSid, joinChannelInfo.getTopSid(), joinChannelInfo.getSubSid());
            leaveChannel();
        }

        innerJoinChannel(joinChannelInfo);
    }

    private void innerJoinChannel(JoinChannelInfo joinChannelInfo) {
        YLog.info(TAG,"innerJoinChannel joinChannelInfo = " + joinChannelInfo);
        // A new join within the 1000 ms delay, e.g. 500 ms after onJoinFailed, means the old
        // failure is never reported.
        if (failRetryDisposable != null && !failRetryDisposable.isDisposed()) {
            failRetryDisposable.dispose();   //取消尚未执行的加入失败通知
        }
        // The sids are stored before ENTERING_CHANNEL is dispatched, so a listener reading
        // getChannelInfo already sees the target channel.
        channelInfo.setSids(joinChannelInfo.getTopSid(), joinChannelInfo.getSubSid());
        updateChannelState(ChannelState.ENTERING_CHANNEL);

        // Stream data from any earlier channel is dropped before the new join begins.
        LiveInfoListHolder.getInstance().clearLiveInfoList();

        // Handlers and join, kick, multi-kick and drag listeners are registered before the signal
        // and media join calls, so results of this join can reach the callbacks below.
        messageCenter.registerHandler();
        registerSignalListeners();
        decodeConfigurator.configureVideoDecode();

        SignalManager.getInstance().join(joinChannelInfo.getTopSid(), joinChannelInfo.getSubSid(), joinChannelInfo.getProps());
        MediaManager.getInstance().join(joinChannelInfo.getTopSid(), joinChannelInfo.getSubSid());
    }

    @Override
    public void leaveChannel() {
        YLog.info(TAG,"leaveChannel");
        // LEAVING_CHANNEL is dispatched while the old sids are still stored; the reset follows.
        // Calling this when already out still dispatches LEAVING_CHANNEL and then NOT_IN_CHANNEL,
        // since each differs from the state before it.
        updateChannelState(ChannelState.LEAVING_CHANNEL);
        channelInfo.reset();
        LiveInfoListHolder.getInstance().clearLiveInfoList();
        // Media and signal are left in the reverse of the join order, and listeners are removed
        // only after both leave calls.
        MediaManager.getInstance().leave();
        SignalManager.getInstance().leave();

        unregisterSignalListeners();
        messageCenter.unregisterHandler();

        VideoDebugFloatingView.getInstance().removeFromStage();
        // NOT_IN_CHANNEL is set last; isJoined is already false during the whole teardown, as
        // LEAVING_CHANNEL counts as not joined.
        updateChannelState(ChannelState.NOT_IN_CHANNEL);
    }


    @Override
    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    @Override
    public ChannelState getChannelState() {
        return channelState;
    }

    @Override
    public boolean isJoined() {
        // ENTERING_CHANNEL counts as joined, so a second request for the same sids while the join
        // is pending is treated as a duplicate.
        return ChannelState.IN_CHANNEL.equals(channelState) || ChannelState.ENTERING_CHANNEL.equals(channelState);
    }

    private void registerSignalListeners() {
        ChannelMessageBinder.addJoinListener(this);
        ChannelMessageBinder.addTuoRenListener(this);
        ChannelMessageBinder.addKickOffListener(this);
        ChannelMessageBinder.addMultiKickListener(this);
    }

    private void unregisterSignalListeners() {
        ChannelMessageBinder.removeJoinListener(this);
        ChannelMessageBinder.removeTuoRenListener(this);
        ChannelMessageBinder.removeKickOffListener(this);
        ChannelMessageBinder.removeMultiKickListener(this);
    }


    @Override
    public void onJoinSucceeded(int i, ChannelInfo channelInfo1) {
        YLog.info(TAG,"onJoinChannelSuccess mChannelInfo " + this.channelInfo +  " channelInfo = " + channelInfo1);
        // The stored sids are overwritten only when the reported channel matches the stored top
        // sid, either directly or through its asid; e.g. stored 500 with reported asid 500 and top
        // sid 900 stores top sid 900 and asid 500. IN_CHANNEL is set even without a match.
        if (channelInfo.getTopSid() == channelInfo1.getTopSid() || channelInfo.getTopSid() == channelInfo1.getTopAsid()) {
            channelInfo.setAll(channelInfo1.getTopAsid(), channelInfo1.getTopSid(), channelInfo1.getSubSid());
        }
        // Audio is opened only if not already open, so repeated success callbacks do not open it
        // twice.
        if (!RawAudioManager.getInstance().isAudioOpen()) {
            RawAudioManager.getInstance().openAudio();
        }
        updateChannelState(ChannelState.IN_CHANNEL);
    }

    @Override
    public void onJoinFailed(int i, ChannelInfo channelInfo) {
        YLog.info(TAG,"onJoinChannelFail");
        // The notice is scheduled before the reset. Because leaveChannel leaves the timer alone,
        // the notice still fires.
        onJoinChannelFailEvent(i);
        leaveChannel();
    }

    /**
     * 更新频道状态，记录状态变化，状态改变时通知监听者；state==null时不通知监听者
     * @param state 新状态
     */
    private void updateChannelState(ChannelState state) {
        YLog.infoFormat(TAG,"updateChannelState(): oldState: %s, newState: %s", this.channelState, state);

        // Listeners run before the field is written, so a listener calling getChannelState during
        // dispatch still sees the old state.
        if (state != null && !state.equals(this.channelState)) {
            ChannelStateDispatcher.getInstance().dispatchState(state);
        }
        this.channelState = state;
    }

    /* 以下代码处理 加入频道 失败后延迟 1 秒在主线程通知失败的逻辑 */
    private Disposable failRetryDisposable;
    /**
     * Built once and reused; each subscribe starts its own 1000 ms timer whose result is delivered
     * on the Android main thread.
     */
    private Observable<Long> retryDelay;

    private void onJoinChannelFailEvent(final int code) {
        YLog.infoFormat(TAG,"onJoinChannelFailEvent: code: %s ", code);

        // Disposing any timer still pending keeps at most one failure notice scheduled, so two
        // failures within a second report only the later code.
        if (failRetryDisposable != null && !failRetryDisposable.isDisposed()) {
            YLog.info(TAG,"onJoinChannelFailEvent: dispose old timer");
            failRetryDisposable.dispose();
        }

        if (retryDelay == null) {
            retryDelay = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // The disposable is kept so both a later failure and innerJoinChannel can cancel the
        // notice before it fires.
        failRetryDisposable = retryDelay.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                YLog.info(TAG,"ChannelFailEventHandlerRaw: onChannelFail code = " + code);
                ChannelListenerManager.getInstance().notifyStateChanged(code);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                YLog.errorFormat(TAG, "onJoinChannelFailEvent accept: t:", t);
            }
        });
    }

    /**
     * 频道是否需要切换
     * @param joinChannelInfo 目标频道
     */
    private boolean isSwitchChannelNeeded(JoinChannelInfo joinChannelInfo) {
        // Any state other than NOT_IN_CHANNEL counts, including LEAVING_CHANNEL. E.g. stored
        // 100/200 with a request for 100/201 is not a duplicate but a switch, so the old channel
        // is left first.
        boolean inChannel = channelState != ChannelState.NOT_IN_CHANNEL;
        boolean channelChange = channelInfo.getTopSid() != joinChannelInfo.getTopSid() || channelInfo.getSubSid() != joinChannelInfo.getSubSid();

        return channelChange && inChannel;
    }

    //check duplicate joined
    private boolean isDuplicateJoinChannel(JoinChannelInfo joinChannelInfo) {
        if (!isJoined()) {
            return false;
        }

        return channelInfo.getTopSid() == joinChannelInfo.getTopSid()
                        && channelInfo.getSubSid() == joinChannelInfo.getSubSid();
    }

    private boolean isValidChannel(JoinChannelInfo joinChannelInfo) {
        // Only the top sid is checked; a sub sid of zero or less is accepted, while a top sid of 0
        // is rejected.
        return joinChannelInfo.getTopSid() > 0;
    }

    /* 被拖到其他子频道时，记录新的子频道号 */
    @Override
    public void onTuoRen(TuoRenInfo tuoRenInfo) {
        // Only the sub sid changes, to the pid from the notice; topAsid and the channel state are
        // kept.
        channelInfo.setSids(channelInfo.getTopSid(), tuoRenInfo.getPid());
    }

    @Override
    public void onMultiKick(TopSidAware info) {
        YLog.info(TAG,"onChannelMultiKickOffCaseInfo ChannelMultiKickOffCaseInfo = " + info);
        // A zero top sid is filled in before leaveChannel zeroes the stored one. Listeners are
        // notified after the reset, so they see NOT_IN_CHANNEL.
        if (info.getTopSid() == 0) {
            info.setTopSid(channelInfo.getTopSid());
        }
        leaveChannel();

        // Only these two types reach listeners; any other TopSidAware still causes the leave but
        // no notice.
        if (info instanceof MultiKickInfo) {
            SignalListenerRegistryImpl.getInstance().notifyMediaEvent((MultiKickInfo)info);
        } else if (info instanceof MultiKickNotifyInfo) {
            SignalListenerRegistryImpl.getInstance().notifySignalEvent((MultiKickNotifyInfo) info);
        }
    }

    @Override
    public void onKickOff(KickOffNotifyInfo kickOffInfo) {
        YLog.info(TAG,"onChannelKickOffNotify channelKickOffNotifyInfo = " + kickOffInfo);
        // 如果被踢的人是当前在线的用户则回调
        if (LoginAccountStore.INSTANCE.isLogined() &&
                LoginAccountStore.INSTANCE.getLoginUid() == kickOffInfo.getUid() ||
                !LoginAccountStore.INSTANCE.isLogined() && LoginAccountStore.INSTANCE.getAnoymousUid() == kickOffInfo.getUid()) {
            leaveChannel();
            // E.g. a target of 0 reports the kick and stays out, while a target of 37 joins sub
            // channel 37; the leave above makes the state NOT_IN_CHANNEL, so joinChannel goes
            // straight to innerJoinChannel if the top sid is above 0.
            if (kickOffInfo.getToCh() == -1 || kickOffInfo.getToCh() == 0) {
                ListenerRegistryImpl.getInstance().notifyStateChanged(true, kickOffInfo);
            } else {
                // When the target is not -1 or 0, this joins again using kickOffInfo.getTopSid()
                // as the top sid and the target channel as the sub sid.
                joinChannel(new JoinChannelInfo(kickOffInfo.getTopSid(), kickOffInfo.getToCh()));
            }
        } else {
            // A kick of another user is only reported with false; the channel is not left.
            ListenerRegistryImpl.getInstance().notifyStateChanged(false, kickOffInfo);
        }
    }

}
