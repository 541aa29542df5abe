/*
 * Singleton that links the media engine and the live session to audience-side listeners. On each
 * channel join it opens a StreamsMonitor. The monitor's delegate keeps liveInfoSet and
 * groupInfoSet, diffs incremental updates against them and reports additions, updates and
 * removals, and on leave the pushed cleanups empty the sets and close the monitor. Media engine
 * events arrive on a main-looper handler and are forwarded to listeners by message code. Every
 * listener call goes through iterateEventHandlers, which posts it to the main thread, and the
 * local-mixture flag decides which entries survive and can replay the last update to apply a new
 * choice.
 */
package com.yy.yylivekit.audience;

import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.duowan.mobile.utils.Logs;
import com.norletix.video.MediaEvent;
import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.mobile.YYHandler;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.utils.YMFLog;
import com.yy.yylivekit.Env;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.VideoInfoReceiver;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.audience.monitor.StreamsMonitor;
import com.yy.yylivekit.thread.MainThreadPoster;
import com.yy.yylivekit.stats.StatsReporter;
import com.yy.yylivekit.model.Aliases;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.ClientRole;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveEventHandler;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.utils.Cleanup;
import com.yy.yylivekit.utils.RuntimeKit;
import com.yy.yylivekit.utils.Triple;
import com.bratevik.utils.ListChecks;
import com.bratevik.utils.ProtoLogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class Audience implements LiveEventHandler {
    private static volatile Audience sharedInstance;

    private final MediaEngine media;
    private final Cleanup          cleanups   = new Cleanup(getClass().getSimpleName());
    /**
     * Guards the incremental diffs in onUpdateLiveInfo and the teardown that empties the sets, so
     * the two cannot interleave.
     */
    private final Object           infoListLock = new Object();

    private StreamsMonitor streamsMonitor;

    private Long uid;
    private Channel channel;

    private final List<AudienceEventHandler> handlers = new ArrayList<AudienceEventHandler>();

    /**
     * Attached to the media engine in the constructor and bound to the main looper. It casts
     * msg.obj to the type each listener method takes and forwards it to every listener by message
     * code, and any other code is ignored.
     */
    private YYHandler yyHandlerMgr = new YYHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 136:
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler eventHandler) {
                            eventHandler.onFirstFrameSeeNotify(((MediaEvent.VideoFirstFrameInfo)msg.obj));
                        }
                    });
                    break;
                case 201:
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler eventHandler) {
                            eventHandler.onAudioLinkInfoNotity((MediaEvent.AudioLinkInfo)msg.obj);
                        }
                    });
                    break;
                case 101:
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler eventHandler) {
                            eventHandler.onVideoLinkInfoNotity((MediaEvent.VideoLinkInfo)msg.obj);
                        }
                    });
                    break;
                case 130:
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler eventHandler) {
                            eventHandler.onVideoViewerLossNotifyInfo((MediaEvent.VideoViewerLossInfo)msg.obj);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs from instance() when no instance exists yet. It attaches yyHandlerMgr to the media
     * engine, routes the media, protocol and video library logs to the app logger, and initialises
     * the video library with app and device details. Last, it creates the subscribe tracer and
     * registers it with the stats reporter.
     */
    private Audience() {
        this.media = MediaEngineProvider.getInstance().getMediaEngine();
        media.setEventHandler(yyHandlerMgr);
        Logs.setLogger(AppLogger.getInstance().getLogger());
        ProtoLogs.setLogger(AppLogger.getInstance().getLogger());
        YMFLog.registerLogger(AppLogger.getInstance().getLogger());
        YYVideoLibMgr.instance().init(Env.getInstance().getContext(), RuntimeKit.appVersion(Env.getInstance().getContext()), Env.getInstance().getAppInfo().app, android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, "");
        YYVideoLibMgr.instance().setVideoInfoListener(new VideoInfoReceiver());
        YVideoViewLayout.setUseYYVideoLib(true);

        subscribeTracer = new SubscribeTracer();
        StatsReporter.getInstance().register("Audience", subscribeTracer);
    }

    /**
     * The creating call also subscribes to join and leave events and to role changes, and applies
     * the current role at once so the transport matches the role before any change arrives.
     */
    public static Audience instance() {
        if (sharedInstance == null) {
            sharedInstance = new Audience();

            YLKLive.getInstance().addEventHandler(sharedInstance);

            YLKLive.getInstance().addRoleListener(new YLKLive.RoleListener() {
                @Override
                public final void roleChanged(final ClientRole newRole) {
                    AppLogger.info(this, "Audience | ClientRole:" + newRole);
                    switchTransmitters(newRole);
                }
            });

            // 设置角色穿透通道
            switchTransmitters(Env.getInstance().getClientRole());
        }
        return sharedInstance;
    }


    /**
     * /////////////////////////////////////////////////////////////////////用户暴露方法////////////////////////////////////////////////////////
     */
    public int addEventHandler(AudienceEventHandler eventHandler) {
        synchronized (handlers) {
            handlers.add(eventHandler);
        }

        return 0;
    }

    /**
     * List.remove drops only the first matching entry.
     */
    public int removeEventHandler(AudienceEventHandler eventHandler) {
        synchronized (handlers) {
            handlers.remove(eventHandler);
        }

        return 0;
    }

    /**
     * These hold the raw inputs of the latest onUpdateLiveInfo call, saved before mixture
     * filtering so updateByMixture can replay them. They are reset to null on each monitor setup
     * and by the cleanup it pushes.
     */
    private Set<LiveInfo> anchorInitialSet;
    private LiveInfo viewInitialLiveInfo;
    private Set<GroupInfo> groupInitialSet;

    /**
     * These hold the state that listeners see. liveInfoSet holds the anchors, or only the viewer's
     * own entry when mixture is on, and groupInfoSet holds the groups that chooseGroupInfo keeps.
     */
    private Set<LiveInfo> liveInfoSet;
    private Map<Long, MetaData> metaDataMap;
    private Set<GroupInfo> groupInfoSet;

    /**
     * Returns the live set object itself, which incremental diffs modify in place and teardown
     * clears and replaces.
     */
    public Set<LiveInfo> getLiveInfoSet() {
        return liveInfoSet;
    }

    public boolean isSupportH264HwDecode() {
        return Env.getInstance().getDeviceCapability().isH264HardwareDecodeAvailable();
    }

    /**
     * Writes parameter 302 as 1 or 0 through setParameters. isH264HwDecodeEnabled reads the same
     * key back and treats only 1 as enabled.
     */
    public void enableH264HwDecode(final boolean enabled) {
        MediaEngineProvider.getInstance().getMediaEngine()
                .setParameters(0, new HashMap<Integer, Integer>() {{
                    this.put(302, (enabled) ? 1 : 0);
                }});
    }

    public boolean isH264HwDecodeEnabled() {
        return MediaEngineProvider.getInstance().getMediaEngine()
                .getParameter(302) == 1;
    }

    private boolean needMixture;

    /**
     * 本地混流调用接口
     *
     * @return 0:成功, 1:失败
     */
    public int setNeedMixture(boolean need) {
        // Only a real change stores the flag and replays the saved update. For example, with
        // needMixture false, setNeedMixture(true) stores true and returns the result of
        // updateByMixture(), while a second setNeedMixture(true) sees no change through XOR and
        // returns 1.
        boolean whetherNeedOrNot = false;
        if (needMixture ^ need) {
            whetherNeedOrNot = true;
            needMixture = need;
        }

        if (whetherNeedOrNot) {
            return updateByMixture();
        } else {
            return 1;
        }
    }

    /**
     * 切换角色穿透通道
     */
    private static void switchTransmitters(ClientRole role) {
        // Anchors use RapidTransfers. Every other role uses CDNTransfers, whose callback passes a
        // stream map to the media engine's subscribe only when the map is not empty.
        if (role == ClientRole.Anchor) {
            SubscribHandler.instance.switchTransmitters(new Transfers.RapidTransfers());
        } else {
            SubscribHandler.instance.switchTransmitters(new Transfers.CDNTransfers(new Transfers.SubscriberCallback() {

                @Override
                public final void subscribeStream(final Aliases.StreamInfoMap streamInfoMap) {
                    if (!ListChecks.isEmpty(streamInfoMap)) {
                        MediaEngineProvider.getInstance().getMediaEngine().subscribe(streamInfoMap);
                    }
                }
            }));
        }
    }

    /**
     * Requires that no monitor is open and that uid and channel are known, so onJoinSuccess must
     * set them and flush earlier cleanups first. It starts with empty sets, pushes the reset of
     * the saved inputs as a cleanup, and opens a tracer span for the monitor open. It then builds
     * the delegate that keeps the sets in step with the monitor.
     */
    private void setupStreamsMonitor() {
        Assert.assertNull(streamsMonitor);
        Assert.assertNotNull(uid);
        Assert.assertNotNull(channel);

        liveInfoSet = new HashSet<LiveInfo>();
        groupInfoSet = new HashSet<GroupInfo>();

        resetInitialInfo();

        cleanups.push("清理旧的流信息和广播组信息", new Runnable() {
            @Override
            public void run() {
                resetInitialInfo();
            }
        });

        subscribeTracer.start();
        subscribeTracer.spanStart("StreamName", "");

        final StreamsMonitor monitor = new StreamsMonitor(uid, channel, new StreamsMonitor.Delegate() {

            // With mixture on, groups whose type is 3 are dropped and the rest are kept; with it
            // off, all of them are copied. For example, groups of types {1, 3, 3} give {1} with
            // mixture on and all three with it off.
            private Set<GroupInfo> chooseGroupInfo(Set<GroupInfo> originalSet) {
                Set<GroupInfo> chooseSet = new HashSet<GroupInfo>();
                for (GroupInfo g: originalSet) {
                    /**
                     * 本地混流时，过滤掉type为3的广播组
                     */
                    if (needMixture) {
                        if (g.type == 3) {
                            continue;
                        } else {
                            chooseSet.add(g);
                        }
                    } else {
                        chooseSet.add(g);
                    }
                }
                return chooseSet;
            }

            /**
             *
             * @param all true 全量更新通知；false增量更新通知
             * @param anchorSet 主播在麦集合
             * @param viewerLiveInfo 当前用户在麦信息，不在麦为null
             * @param groupInfos 可用的广播组
             */
            @Override
            public void onUpdateLiveInfo(boolean all, Set<LiveInfo> anchorSet, final LiveInfo viewerLiveInfo, Set<GroupInfo> groupInfos) {
                AppLogger.debug("YLK", "Audience | onUpdateLiveInfo anchorSet: " + anchorSet + " viewerLiveInfo: " + viewerLiveInfo);
                // The viewer's own entry becomes a set of zero or one element so it can stand in
                // for the anchor set when mixture is on.
                Set<LiveInfo> viewerSet = new HashSet<LiveInfo>();
                if (viewerLiveInfo != null) {
                    viewerSet.add(viewerLiveInfo);
                }

                // Saved before filtering so that a later mixture toggle can replay this exact
                // call.
                anchorInitialSet = anchorSet;
                viewInitialLiveInfo = viewerLiveInfo;
                groupInitialSet = groupInfos;

                Set<GroupInfo> eligibleGroupInfos;
                // A full update replaces both sets and notifies no listener here. An incremental
                // update diffs against the current sets under infoListLock and reports only the
                // differences.
                if (all) {
                    liveInfoSet = needMixture ? viewerSet : anchorSet;

                    eligibleGroupInfos = chooseGroupInfo(groupInfos);
                    groupInfoSet = eligibleGroupInfos;
                } else {
                    synchronized (infoListLock) {
                        Set<LiveInfo> newSet = needMixture ? viewerSet : anchorSet;

                        liveInfoSetDiffEval(liveInfoSet, newSet);

                        eligibleGroupInfos = chooseGroupInfo(groupInfos);
                        groupInfoSetDiffEval(groupInfoSet, eligibleGroupInfos);
                    }
                }
            }

            // Applies the diff to oldSet in place. Entries in diff.a are removed and reported,
            // entries in diff.b are checked for stream changes and reported as updated only if the
            // check finds some, and entries in diff.c are added and reported. If oldSet ends up
            // empty, listeners also receive onNoLiveInfoNotify.
            void liveInfoSetDiffEval(Set<LiveInfo> oldSet, Set<LiveInfo> newSet) {
                final Triple<Set<LiveInfo>, Set<LiveInfo>, Set<LiveInfo>> diff = Differences.eval(oldSet, newSet);
                new StringBuilder("liveInfoSetDiffEval | OLD:").append(oldSet);
                new StringBuilder("liveInfoSetDiffEval | NEW:").append(newSet);
                new StringBuilder("liveInfoSetDiffEval | DL:").append(diff.a);
                new StringBuilder("liveInfoSetDiffEval | DS:").append(diff.b);
                new StringBuilder("liveInfoSetDiffEval | DR:").append(diff.c);

                if (diff.a.size() > 0) {
                    oldSet.removeAll(diff.a);
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public final void visit(final AudienceEventHandler eventHandler) {
                            eventHandler.didRemoveLiveInfoSet(diff.a);
                        }
                    });
                }

                if (diff.b.size() > 0) {
                    new StringBuilder("UpdateLiveInfoSetDiffEval | OLD:").append(diff.b);
                    new StringBuilder("UpdateLiveInfoSetDiffEval | NEW:").append(newSet);

                    final Set<LiveInfo> updateCheckSet = Differences.updateCheck(diff.b, newSet,
                            new Differences.DiffOption<LiveInfo>() {
                                // An anchor counts as changed when any old stream is missing from
                                // the new list (indexOf matches by equals), when its match has a
                                // different hashCode, or when both have video and the width,
                                // height or codeRate differ. For example, a matched stream with an
                                // equal hash that goes from 640x360 to 1280x720 returns true. An
                                // empty stream list on either side returns false.
                                @Override
                                public boolean accept(final LiveInfo oldAnchor, final LiveInfo newAnchor) {
                                    if (ListChecks.isEmpty(oldAnchor.streamInfoList) || ListChecks.isEmpty(newAnchor.streamInfoList)) {
                                        return false;
                                    }

                                    for (StreamInfo oldStream: oldAnchor.streamInfoList) {
                                        int idx = newAnchor.streamInfoList.indexOf(oldStream);
                                        // 新列表中已没有该流，视为有更新
                                        if (idx < 0) {
                                            return true;
                                        }
                                        StreamInfo newStream = newAnchor.streamInfoList.get(idx);
                                        if (oldStream.hashCode() != newStream.hashCode()) {
                                            return true;
                                        }

                                        if (oldStream.video != null && newStream.video != null) {
                                            if (oldStream.video.width != newStream.video.width
                                                    || oldStream.video.height != newStream.video.height
                                                    || oldStream.video.codeRate != newStream.video.codeRate) {
                                                return true;
                                            }
                                        }
                                    }

                                    return false;
                                }
                            });

                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public final void visit(final AudienceEventHandler eventHandler) {
                            // An empty result means no stream changed, so the visit reports
                            // nothing.
                            if (!ListChecks.isEmpty(updateCheckSet)) {
                                eventHandler.didUpdateLiveInfoSet(updateCheckSet);
                            }
                        }
                    });
                }

                if (diff.c.size() > 0) {
                    oldSet.addAll(diff.c);
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public final void visit(final AudienceEventHandler eventHandler) {
                            eventHandler.didAddLiveInfoSet(diff.c);
                        }
                    });
                }

                if (ListChecks.isEmpty(oldSet)) {
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public final void visit(final AudienceEventHandler eventHandler) {
                            eventHandler.onNoLiveInfoNotify();
                        }
                    });
                }
            }

            // Applies the same in-place diff to groups, except that diff.b is not examined, so
            // groups are only removed or added.
            void groupInfoSetDiffEval(Set<GroupInfo> oldSet, Set<GroupInfo> newSet) {
                final Triple<Set<GroupInfo>, Set<GroupInfo>, Set<GroupInfo>> diff = Differences.eval(oldSet, newSet);
                if (diff.a.size() > 0) {
                    oldSet.removeAll(diff.a);

                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public final void visit(final AudienceEventHandler eventHandler) {
                            eventHandler.didRemoveGroupInfoSet(diff.a);
                        }
                    });

}
                if (diff.c.size() > 0) {
                    oldSet.addAll(diff.c);

                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public final void visit(final AudienceEventHandler eventHandler) {
                            eventHandler.didAddGroupInfoSet(diff.c);
                        }
                    });
                }
            }

            // The latest map is stored every time, but only incremental maps are forwarded here.
            // The stored map goes to listeners in the snapshot sent after the monitor opens.
            @Override public void onUpdateMetaData(boolean all, final Map<Long, MetaData> map) {
                metaDataMap = map;
                if (!all) {
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler eventHandler) {
                            eventHandler.onUpdateMetaData(map);
                        }
                    });
                }
            }
        });

        // The monitor becomes current only when the open succeeds, which also pushes its teardown.
        // On failure streamsMonitor stays null and the tracer is finished.
        monitor.open(new StreamsMonitor.OpenCompletion() {

            @Override
            public void onStreamsMonitorOpenSuccess() {
                streamsMonitor = monitor;

                cleanups.push("teardownStreamsMonitor", new Runnable() {
                    @Override
                    public void run() {
                        // Copies are taken before clearing because iterateEventHandlers only posts
                        // the visits. The visits run later, after the clear, and must still see
                        // the removed entries.
                        synchronized (infoListLock) {
                            final Set<LiveInfo> liveInfoCp = new HashSet<LiveInfo>(liveInfoSet);
                            liveInfoSet.clear();
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public final void visit(final AudienceEventHandler eventHandler) {
                                    eventHandler.didRemoveLiveInfoSet(liveInfoCp);
                                }
                            });

                            final Set<GroupInfo> groupInfoCp = new HashSet<GroupInfo>(groupInfoSet);
                            groupInfoSet.clear();
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public final void visit(final AudienceEventHandler eventHandler) {
                                    eventHandler.didRemoveGroupInfoSet(groupInfoCp);
                                }
                            });
                        }

                        // A new live set replaces the cleared one, while groupInfoSet stays as the
                        // cleared instance until the next setup.
                        liveInfoSet = new HashSet<LiveInfo>();
                        if (streamsMonitor != null) {
                            streamsMonitor.close();
                            streamsMonitor = null;
                        }
                    }
                });

                // Sends the initial snapshot: metadata, all groups, then the live entries, or
                // onNoLiveInfoNotify when there are none. The visits read these fields when they
                // run, so they see the sets as they are at that moment.
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public final void visit(final AudienceEventHandler eventHandler) {
                        eventHandler.onUpdateMetaData(metaDataMap);
                        eventHandler.didAddGroupInfoSet(groupInfoSet);

                        if (!ListChecks.isEmpty(liveInfoSet)) {
                            eventHandler.didAddLiveInfoSet(liveInfoSet);
                        } else {
                            eventHandler.onNoLiveInfoNotify();
                        }
                    }
                });

                subscribeTracer.spanEnd("StreamName", "success");
            }

            @Override
            public void onStreamsMonitorOpenFailed(String reason) {
                // 打开stream监控失败时不进行重试
                subscribeTracer.spanEnd("StreamName", "failed");
                subscribeTracer.finish();
            }
        });
    }

    private interface EventHandlerVisitor {
        void visit(AudienceEventHandler eventHandler);
    }

    /**
     * Holds the handlers lock only while posting one task per listener to the main thread. Each
     * visit runs later, outside the lock, so a listener removed after posting can still receive
     * that event.
     */
    private void iterateEventHandlers(final EventHandlerVisitor visitor) {
        synchronized (handlers) {
            for (final AudienceEventHandler eventHandler: handlers) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        visitor.visit(eventHandler);
                    }
                });
            }
        }
    }

    /**
     * /////////////////////////////////////////////////////////////////////SDK事件////////////////////////////////////////////////////////
     */
    @Override
    public void onJoinSuccess(Channel channel) {
        // uid and channel must be set, and older cleanups flushed, before setupStreamsMonitor,
        // which asserts that both are known and that no monitor is open.
        this.channel = channel;
        this.uid = YLKLive.getInstance().getUid();

        cleanups.flush(null);

        setupStreamsMonitor();
    }

    @Override
    public void onJoinFailed(int errCode, String msg) {

    }

    @Override
    public void onLeave() {
        // Clears the session identity, flushes the pushed cleanups that empty the sets and close
        // the monitor, and cancels the running subscribe trace.
        uid = null;
        channel = null;

        AppLogger.debug("YLK", "Audience | onLeave");

        cleanups.flush(null);

        subscribeTracer.cancel("LeaveChannel");
    }

    private void resetInitialInfo() {
        anchorInitialSet = null;
        viewInitialLiveInfo = null;
        groupInitialSet = null;
    }

    private int updateByMixture() {
        // Replays the saved raw inputs through the monitor's delegate as an incremental update, so
        // the current mixture flag reselects the entries and listeners receive only the
        // differences. Returns 0 after a replay, and 1 when nothing was saved or no monitor with a
        // delegate is open.
        if (anchorInitialSet != null || viewInitialLiveInfo != null || groupInitialSet != null) {
            if (streamsMonitor != null && streamsMonitor.delegate != null) {
                streamsMonitor.delegate.onUpdateLiveInfo(false, anchorInitialSet, viewInitialLiveInfo, groupInitialSet);
                return 0;
            }
        }

        return 1;
    }

    /**
     * Created in the constructor and registered with StatsReporter. setupStreamsMonitor starts it
     * and opens the StreamName span, the open callbacks end that span, and onLeave cancels it.
     */
    private SubscribeTracer subscribeTracer;
}
