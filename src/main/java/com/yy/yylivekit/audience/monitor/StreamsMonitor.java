/*
 * Keeps a viewer's picture of the streams in one channel current and reports every change to a
 * Delegate. open() subscribes to the channel's broadcast groups, then runs a stream-info query
 * with retries. On success it stores the returned acceptance rules and registers a broadcast
 * handler that uses them. Both the query result and later broadcasts pass through
 * updateSubscriptionIfNeeded, which calls the delegate only when the stream version changes. Each
 * setup step pushes its undo onto cleanup, and close() or a failed startup flushes it. open()
 * needs state Closed, and close() needs state Opened.
 */
package com.yy.yylivekit.audience.monitor;

import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.yylivekit.Env;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.audience.services.OnStreamsBroadcasting;
import com.yy.yylivekit.audience.services.OpQueryStreamInfo;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.retrystrategies.RetryFixedCounts;
import com.yy.yylivekit.utils.Cleanup;
import com.bratevik.base.GroupSubscription;
import com.bratevik.base.ProtoClient;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class StreamsMonitor {

  /**
   * Receives every change. forStartingServices is true for the startup query result and false for
   * later broadcasts.
   */
  public interface Delegate {

    void onUpdateLiveInfo(
        boolean forStartingServices,
        Set<LiveInfo> anchorLiveInfos,
        LiveInfo viewerLiveInfo,
        Set<GroupInfo> groupInfos
    );

    void onUpdateMetaData(boolean forStartingServices, Map<Long, MetaData> metaData);
  }

  /**
   * Lets open() react to the one-shot startup query without exposing the query flow in the public
   * API.
   */
  private interface StartupCompletion {
    void onStartupSuccess();
    void onStartupFailed(String reason);
  }

  public interface OpenCompletion {
    void onStreamsMonitorOpenSuccess();
    void onStreamsMonitorOpenFailed(String reason);
  }

  /**
   * The only transitions are Closed -> Opening in open(), Opening -> Opened on startup success,
   * Opening -> Closed on startup failure, and Opened -> Closed in close().
   */
  enum State {
    Closed,
    Opening,
    Opened,
  }

  /**
   * Called on every metadata delivery, but for live info only when the stream version changes.
   */
  public final Delegate delegate;

  private final long uid;
  private final Channel channel;
  private final Service service = Service.instance();
  private final MediaEngine media = MediaEngineProvider.instance().engine();
  private final Cleanup cleanup = new Cleanup(getClass().getSimpleName());

  /**
   * Starts as null. The constructor's changeState(Closed) therefore logs "null -> Closed".
   */
  private State state;
  /**
   * Set from the startup query result before onStartupSuccess runs, so setupStreamsBC can hand the
   * same rules to the broadcast handler.
   */
  private AcceptanceRules rules;
  /**
   * Holds the hashCode of the last live-info string that was reported, which lets identical
   * payloads be ignored.
   */
  private long lastStreamVersion;

  public StreamsMonitor(long uid, Channel channel, Delegate delegate) {
    changeState(State.Closed);
    lastStreamVersion = 0;
    this.uid = uid;
    this.channel = channel;
    this.delegate = delegate;
  }

  public void open(final OpenCompletion openCompletion) {
    Assert.assertNotNull(openCompletion);

    // Assertions enforce the state machine: opening a monitor that is Opening or Opened fails here
    // instead of subscribing twice.
    Assert.assertEquals(State.Closed, state);

    AppLogger.info("YLK", "StreamsMonitor | open");

    Assert.assertTrue("必须切换到新系统才可以正常工作", media.isNewSystem());
    // Reset so a reopened monitor reports its new startup snapshot, rather than comparing it
    // against the previous session's last version.
    lastStreamVersion = 0;
    changeState(State.Opening);

    subscribeBroadcastGroup();
    // Registered right after subscribing. The flush in close() or in the startup-failure path then
    // sends the matching unsubscribe.
    cleanup.push("unSubscribeBroadcastGroup", new Runnable() {
      @Override
      public void run() {
        unSubscribeBroadcastGroup();
      }
    });

    startup(new StartupCompletion() {
      @Override
      public void onStartupSuccess() {
        AppLogger.info("YLK", "StreamsMonitor | onStartupSuccess");
        // The broadcast handler is registered before the state becomes Opened and before the
        // caller is told of success. Changes broadcast after the query are therefore not missed
        // once the caller sees the monitor as open.
        setupStreamsBC();
        changeState(State.Opened);
        openCompletion.onStreamsMonitorOpenSuccess();
      }

      @Override
      public void onStartupFailed(String reason) {
        // Undoes the group subscription pushed above before the state goes back to Closed, so
        // open() may be called again.
        cleanup.flush(null);
        changeState(State.Closed);
        openCompletion.onStreamsMonitorOpenFailed(reason);
      }
    });
  }

  public void close() {
    Assert.assertEquals(State.Opened, state);
    AppLogger.info("YLK", "StreamsMonitor | close");
    // Runs every pushed undo action, covering both the group unsubscribe and the broadcast
    // unregistration.
    cleanup.flush(null);
    changeState(State.Closed);
  }

  private void subscribeBroadcastGroup() {
    GroupSubscription.Subscribe Subscribe = new GroupSubscription.Subscribe(paramsForGroupSubscription());
    ProtoClient.instance().service().send(Subscribe);
  }

  private void unSubscribeBroadcastGroup() {
    GroupSubscription.Unsubscribe unSubscribe = new GroupSubscription.Unsubscribe(paramsForGroupSubscription());
    ProtoClient.instance().service().send(unSubscribe);
  }

  /**
   * Builds two group items from the channel: type 1 with channel.top and type 2 with channel.sub.
   * Subscribe and unsubscribe use the same pair.
   */
  private GroupSubscription.GroupItem[] paramsForGroupSubscription() {
    GroupSubscription.GroupItem POLL_TYPE_CHANNEL = new GroupSubscription.GroupItem();
    POLL_TYPE_CHANNEL.type = 1;
    POLL_TYPE_CHANNEL.id = channel.top;

    GroupSubscription.GroupItem POLL_TYPE_SUB_CHANNEL = new GroupSubscription.GroupItem();
    POLL_TYPE_SUB_CHANNEL.type = 2;
    POLL_TYPE_SUB_CHANNEL.id = channel.sub;

    return new GroupSubscription.GroupItem[]{POLL_TYPE_CHANNEL, POLL_TYPE_SUB_CHANNEL};
  }

  private void startup(final StartupCompletion completion) {
    AppLogger.info("YLK", "StreamsMonitor | startup");

    // H.265 streams are requested only when the decode config's flag is a positive number.
    boolean wantsH265Streams = Env.instance().decodeConfig().h265DecodeEnable.intValue() > 0;
    final long startTS = System.currentTimeMillis();

    Service.Operation operation = new OpQueryStreamInfo(uid, channel, wantsH265Streams,
        new OpQueryStreamInfo.Completion() {
      @Override
      public void didQueryStreamInfo(
          byte[] liveInfo,
          long streamVersion,
          AcceptanceRules rules,
          List<LiveInfo> acl,
          LiveInfo viewerLiveInfo ,
          List<GroupInfo> groups,
          Map<Long, MetaData> metaData
      ) {
        // Elapsed time from launch to response. For example, a launch at 1000 ms and a response at
        // 1250 ms give 250, which goes to the media engine with the raw extra-info bytes.
        final int takesMS = (int) (System.currentTimeMillis() - startTS);
        media.onStreamInfo(liveInfo, takesMS);
        StreamsMonitor.this.rules = rules;

        // At startup, metadata reaches the delegate before the live info. Broadcasts later use the
        // opposite order.
        delegate.onUpdateMetaData(true, metaData);
        updateSubscriptionIfNeeded(true, streamVersion, acl, viewerLiveInfo, groups);
        completion.onStartupSuccess();
      }
    });

    Service.LaunchCompletion launchCompletion = new Service.LaunchCompletion() {
      @Override
      public void onLaunchFailed(Service.LaunchFailure failure, String reason) {
        // Reached when the service gives up after its retries. Only this path reports a startup
        // failure.
        completion.onStartupFailed(reason);
      }
    };

    // Retries follow a fixed-count strategy, so a failing query ends in onLaunchFailed rather than
    // hanging in Opening.
    service.launch(
        operation,
        launchCompletion,
        new RetryFixedCounts(3L, 3000L)
    );
  }

  private void updateSubscriptionIfNeeded(boolean forStartingServices, long streamVersion, List<LiveInfo> anchorLiveInfoLive, LiveInfo viewerLiveInfo, List<GroupInfo> groupInfoList) {
    // The version is the hashCode of the live-info JSON string. An identical payload gives the
    // same version and does not reach the delegate.
    if (streamVersion != lastStreamVersion) {
      AppLogger.info("YLK", "StreamsMonitor | streams updated ("
          + lastStreamVersion + " -> " + streamVersion + ")");
      AppLogger.info("YLK", "StreamsMonitor | anchorLiveInfoLive: " + anchorLiveInfoLive
          + "viewerLiveInfo: " + viewerLiveInfo);
      AppLogger.info("YLK", "StreamsMonorot | groupInfoList: " + groupInfoList);

      lastStreamVersion = streamVersion;
      // The lists are copied into HashSets, which collapses entries that are equal under
      // LiveInfo/GroupInfo equals. The lists must be non-null, because HashSet's copy constructor
      // throws on null.
      delegate.onUpdateLiveInfo(forStartingServices,new HashSet<>(anchorLiveInfoLive), viewerLiveInfo, new HashSet<>(groupInfoList));
    }
  }

  private void setupStreamsBC() {
    AppLogger.info("YLK", "StreamsMonitor | setupStreamsBC");

    final OnStreamsBroadcasting onBC = new OnStreamsBroadcasting(rules,
        new OnStreamsBroadcasting.Callback() {
          @Override
          public void onStreamsBroadcasting(
              long streamVersion,
              List<LiveInfo> anchorLiveInfoLive,
              LiveInfo viewerLiveInfo,
              List<GroupInfo> groups,
              Map<Long, MetaData> metaData
          ) {
            // Live info may be skipped as unchanged, but metadata is forwarded on every broadcast.
            updateSubscriptionIfNeeded(false, streamVersion, anchorLiveInfoLive, viewerLiveInfo, groups);
            delegate.onUpdateMetaData(false, metaData);
          }
        });

    service.register(onBC);
    cleanup.push("unregister streams BC", new Runnable() {
      @Override
      public void run() {
        service.unregister(onBC);
      }
    });
  }

  /**
   * Logs and assigns only on an actual change, so repeated calls with the same state are silent.
   */
  private void changeState(State newState) {
    if (state != newState) {
      AppLogger.info("YLK","StreamsMonitor | state: " + state + " -> " + newState);
      state = newState;
    }
  }

}
