/*
 * Turns signaling events from the live-video core into typed callbacks for listeners registered
 * per ChannelMessageType. registerHandler builds a ChannelHandler on the main looper and attaches
 * it to the core, and YYHandler routes each message by its what code to the matching annotated
 * method. Each method logs the event, wraps its fields in an info object and hands an action to
 * the inherited dispatch methods. Every action checks the listener's type before casting, so a
 * listener registered under a type it does not implement is skipped without error. The listener
 * registration wrappers are package-private.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal;

import android.os.Looper;

import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveChatInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener.Listener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener.ListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.TuoRenInfo;
import com.duowan.framework.utils.ListenerAction;
import com.yy.mobile.YYHandler;
import com.bratevik.events.ProtoEvents;
import com.bratevik.events.ProtoTimeoutEvents;

import tv.yy.com.ylog.YLog;

/**
 * the signaling dispatcher
 */
public class ChannelMessageCenter extends ListenerRegistry<ChannelMessageType> {

    /**
     * Created lazily by registerHandler and kept after unregisterHandler, so one handler object is
     * reused across register cycles.
     */
    private ChannelHandler channelHandler;

    private ChannelMessageCenter() {
    }

    private static final class SingletonHolder {
        private static final ChannelMessageCenter INSTANCE = new ChannelMessageCenter();
    }

    public static ChannelMessageCenter getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * These are package-private wrappers over the inherited addListener and removeListener, keyed
     * by message type.
     */
    void addChannelListener(ChannelMessageType messageType, Listener listener) {
        addListener(messageType, listener);
    }

    void removeChannelListener(ChannelMessageType messageType, Listener listener) {
        removeListener(messageType, listener);
    }

    /**
     * Only the handler creation is guarded; the addChannelHandler call runs on every invocation.
     */
    public void registerHandler() {
        if (channelHandler == null) {
            channelHandler = new ChannelHandler(Looper.getMainLooper());
        }
        LiveVideoManager.getInstance().getCore().addChannelHandler(channelHandler);
    }

    /**
     * This does nothing if registerHandler was never called, and it leaves the field set for a
     * later re-registration.
     */
    public void unregisterHandler() {
        if (channelHandler != null) {
            LiveVideoManager.getInstance().getCore().removeChannelHandler(channelHandler);
        }
    }


    /**
     * 信令通道处理器
     */
    private class ChannelHandler extends YYHandler {
        //在线人数信息
        private OnlineCountInfo channelStats = new OnlineCountInfo();

        /**
         * Messages are handled on the looper passed here, which registerHandler sets to the main
         * looper.
         */
        ChannelHandler(Looper looper) {
            super(looper);
        }

        //加入频道结果通知
        @YYHandler.MessageHandler(what = 20001)
        public void onJoin(final ProtoEvents.JoinEvent et) {
            if (et == null) {
                YLog.warn("ChannelHandler", "onJoin et=null");
                return;
            }
            YLog.warn("ChannelHandler", "onJoin topAsid: " + et.topAsid + " topSid: " + et.topSid + " subSid: " + et.subSid + " isSuc: " + et.success + " errId: " + et.errorId);
            // The fields are copied into final locals so that the anonymous action below can
            // capture them.
            final boolean success = et.success;
            final int errorId = et.errorId;
            final ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setAll(et.topAsid, et.topSid, et.subSid);
            // JOIN_RES listeners get onJoinSucceeded on success and onJoinFailed otherwise, both
            // with the error id and a ChannelInfo built from top asid, top sid and sub sid.
            dispatchToListeners(ChannelMessageType.JOIN_RES, new ListenerAction() {
                @Override
                public void invoke(Object listener) {
                    if (listener instanceof SignalCallbacks.JoinListener) {
                        if (success) {
                            ((SignalCallbacks.JoinListener) listener).onJoinSucceeded(errorId, channelInfo);

                        } else {
                            ((SignalCallbacks.JoinListener) listener).onJoinFailed(errorId, channelInfo);
                        }
                    }
                }
            });
        }

        //在线人数
        @YYHandler.MessageHandler(what = 20006)
        public void onLineStat(final ProtoEvents.LineStatEvent et) {
            // Only successful stats update the shared channelStats object, and that same instance
            // goes to every listener on each update, so a listener that keeps it will see later
            // counts replace the earlier ones.
            if (et.success) {
                YLog.debug("ChannelHandler", "onLineStat called with: et = [" + et + "]");
                channelStats.totalCount = et.totalCount;
                channelStats.sidAndOnlineCountArray = et.sidAndOnlineCountArray;
                // This is the only handler that delivers through iterateListeners instead of
                // dispatchToListeners.
                iterateListeners(ChannelMessageType.ONLINE_COUNT, new ListenerAction() {
                    @Override
                    public void invoke(Object listener) {
                        if(listener instanceof SignalCallbacks.OnlineCountListener){
                            ((SignalCallbacks.OnlineCountListener) listener).onOnlineCount(channelStats);
                        }
                    }
                });
            } else {
                YLog.error("ChannelHandler", "onLineStat failed, info: %s", et);
            }
        }

        @YYHandler.MessageHandler(what = 20003)
        public void onChanText(ProtoEvents.ChatEvent et) {
            // The first LiveChatInfo argument is passed as null; the others come from the event's
            // channel ids, sender uid, sender name, content and extra.
            final LiveChatInfo chatInfo = new LiveChatInfo(null, et.getTopSid(), et.getTopAsid(), et.getSubSid(),
                    et.senderUid, et.senderName, et.content, et.extra);
            dispatchToListeners(ChannelMessageType.CHAT, new ListenerAction() {
                @Override
                public void invoke(Object listener) {
                    if(listener instanceof SignalCallbacks.ChatListener){
                        ((SignalCallbacks.ChatListener) listener).onReceiveChatMessage(chatInfo);
                    }
                }
            });
        }

        //set/join超时
        @YYHandler.MessageHandler(what = 30004)
        public void onJoinChannelTimeout(ProtoTimeoutEvents.JoinTimeoutEvent et) {
            if (et == null) {
                YLog.warn("ChannelHandler", "onJoinChannelTimeout et=null");
                return;
            }
            YLog.warn("ChannelHandler", "onJoinChannelTimeout onTimeout et.context = " + et.context);
            // Only a timeout whose context is exactly tv_yy_join is reported. It reaches JOIN_RES
            // listeners as onJoinFailed with code 1002 and no channel info, the same callback a
            // failed join uses.
            if (et.context.equals("tv_yy_join")) {
                dispatchToListeners(ChannelMessageType.JOIN_RES, new ListenerAction() {
                    @Override
                    public void invoke(Object listener) {
                        if(listener instanceof SignalCallbacks.JoinListener) {
                            ((SignalCallbacks.JoinListener) listener).onJoinFailed(1002, null);
                        }
                    }
                });
            }
        }

        @YYHandler.MessageHandler(what = 20014)
        public void onTuoRen(ProtoEvents.TuoRenEvent et) {
            if (et == null) {
                YLog.warn("ChannelHandler", "onTuoRen et=null");
                return;
            }
            YLog.info("ChannelHandler", "onTuoRen uid:%d, admin:%d, pid:%d", et.uid, et.admin, et.pid);
            // Copies uid, admin and pid into a TuoRenInfo for TUOREN listeners.
            final TuoRenInfo tuoRenInfo = new TuoRenInfo(et.uid, et.admin, et.pid);
            dispatchToListeners(ChannelMessageType.TUOREN, new ListenerAction() {
                @Override
                public void invoke(Object listener) {
                    if (listener instanceof SignalCallbacks.TuoRenListener) {
                        ((SignalCallbacks.TuoRenListener) listener).onTuoRen(tuoRenInfo);
                    }
                }
            });
        }

        @YYHandler.MessageHandler(what = 20018)
        public void onCurrentMultiKickNotify(ProtoEvents.MultiKickNotifyEvent kickNtf) {
            if (kickNtf == null) {
                YLog.warn("ChannelHandler", "onCurrentMultiKickNotify kickNtf=null");
                return;
            }

            // A null reason is replaced by an empty string, so the info object always gets a
            // non-null reason.
            String reason = "";
            if (kickNtf.reason != null) {
                reason = new String(kickNtf.reason);
            }
            final MultiKickNotifyInfo multiKickNotifyInfo = new MultiKickNotifyInfo(
                    kickNtf.uid, kickNtf.getTopSid(), kickNtf.admin, kickNtf.pid, reason);

            YLog.warn("ChannelHandler", " onCurrentMultiKickNotify ChannelKickByOtherCaseInfo = " + multiKickNotifyInfo.toString());
            // Both this notice and the kick event below go to MULTI_KICK listeners through
            // onMultiKick: here with a MultiKickNotifyInfo, there with a MultiKickInfo.
            dispatchToListeners(ChannelMessageType.MULTI_KICK, new ListenerAction() {
                @Override
                public void invoke(Object listener) {
                    if(listener instanceof SignalCallbacks.MultiKickListener) {
                        ((SignalCallbacks.MultiKickListener) listener).onMultiKick(multiKickNotifyInfo);
                    }
                }
            });
        }

        @YYHandler.MessageHandler(what = 20017)
        public void onMultiKick(ProtoEvents.KickEvent kick) {
            if (kick == null) {
                YLog.warn("ChannelHandler", "onCurrentMultiKick kick=null");
                return;
            }
            // Carries only top sid, sub sid and pid; no uid or reason is taken from the kick
            // event.
            final MultiKickInfo multiKickInfo = new MultiKickInfo(kick.getTopSid(), kick.getSubSid(), kick.pid);
            YLog.warn("ChannelHandler", " multiKickInfo ChannelWillKickOtherCaseInfo = " + multiKickInfo);
            dispatchToListeners(ChannelMessageType.MULTI_KICK, new ListenerAction() {
                @Override
                public void invoke(Object listener) {
                    if(listener instanceof SignalCallbacks.MultiKickListener) {
                        ((SignalCallbacks.MultiKickListener) listener).onMultiKick(multiKickInfo);
                    }
                }
            });
        }

        @YYHandler.MessageHandler(what = 20016)
        public void onETSessKickoff(ProtoEvents.KickOffEvent et) {
            if (et == null) {
                YLog.warn("ChannelHandler", "onETSessKickoff et=null");
                return;
            }

            // The null reason is handled the same way as in the multi-kick notice before the info
            // is built.
            String reason = "";
            if (et.reason != null) {
                reason = new String(et.reason);
            }

            YLog.warn("ChannelHandler", "onETSessKickoff uid " + et.uid + " topSid " + et.getTopSid() + " sid " + et.sid + " amdin " + et.admin
                    + " toCh " + et.toChannel + " reason " + reason + " et.kickType " + et.kickType + " et.secs " + et.secs);
            // Packs the uid, top sid, sid, admin, target channel, seconds, kick type and reason
            // for KICKOFF listeners.
            final KickOffNotifyInfo kickOffInfo = new KickOffNotifyInfo(
                    et.uid, et.getTopSid(), et.sid, et.admin, et.toChannel, et.secs, et.kickType, reason);

            dispatchToListeners(ChannelMessageType.KICKOFF, new ListenerAction() {
                @Override
                public void invoke(Object listener) {
                    if(listener instanceof SignalCallbacks.KickOffListener){
                        ((SignalCallbacks.KickOffListener) listener).onKickOff(kickOffInfo);
                    }
                }
            });
        }
    }
}
