/*
 * A process-wide enum singleton that keeps registered streams and groups in two sets. On execute
 * it turns them into maps keyed by app id and hands them to the current Transfers subscriber.
 * Register and unregister calls only change the sets and return this for chaining; updateStream,
 * switchTransmitters and execute push the full current state. No method is synchronized.
 */
package com.yy.yylivekit.audience;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaEvent;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.Aliases;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

enum SubscribHandler {

    instance;

    /**
     * Closes the current transfers, opens the given one and subscribes again
     */
    public final void switchTransmitters(Transfers transmitters) {
        // Accesses the fields through instance, which is this for the only constant.
        if (instance.trans != null) {
            instance.trans.close();
        }
        instance.trans = transmitters;
        // A null transfer is accepted; execute then skips subscribing until a non-null one is set.
        if (instance.trans != null) {
            instance.trans.open();
        }
        execute();
    }

    /**
     * Audio and video streams cache
     */
    private Set<StreamInfo> streamCache = new HashSet<>();

    /**
     * 正在运营的群组信息
     */
    private Set<GroupInfo> groupCache = new HashSet<>();

    /**
     * Starts as a rapid transfer, so subscriptions made before any switch go through
     * RapidTransfers.
     */
    private Transfers trans = new Transfers.RapidTransfers();

    public final SubscribHandler registerStream(StreamInfo streamInfo) {
        AppLogger.info(this,"SubscribHandler | registerStream: " + streamInfo);
        streamCache.add(streamInfo);
        return this;
    }

    public final SubscribHandler unRegisterStream(StreamInfo streamInfo) {
        AppLogger.info(this,"SubscribHandler | unRegisterStream: " + streamInfo);
        streamCache.remove(streamInfo);
        return this;
    }

    public final void updateStream(StreamInfo oldStream, StreamInfo newStream) {
        AppLogger.info(this,"SubscribHandler | updateStream: from>" + oldStream + ", to>" + newStream);
        // If the old and new streams are equal, one entry remains. Both sets rely on the equals
        // and hashCode of StreamInfo and GroupInfo.
        if(streamCache.contains(oldStream)){
            streamCache.remove(oldStream);
        }
        if(!streamCache.contains(newStream)){
            streamCache.add(newStream);
        }
        AppLogger.info(this,"SubscribHandler | updateStream: streamCache>" + streamCache);
        execute();
    }

    public final SubscribHandler registerGroup(GroupInfo groupInfo) {
        AppLogger.info(this,"registerGroup | GroupInfo:" + groupInfo);
        groupCache.add(groupInfo);
        AppLogger.info(this,"registerGroup | groupCache:" + groupCache);
        return this;
    }

    public final SubscribHandler unRegisterGroup(GroupInfo groupInfo) {
        AppLogger.info(this,"unRegisterGroup | GroupInfo:" + groupInfo);
        groupCache.remove(groupInfo);
        AppLogger.info(this,"unRegisterGroup | groupCache:" + groupCache);
        return this;
    }

    /**
     * 执行订阅流动作
     */
    public final void execute() {
        // Every call sends full snapshots rebuilt from both caches, not only the changes since the
        // last call.
        if (trans != null && (streamCache != null || groupCache != null)) {
            trans.getSubscriber().subscribe(
                playerStreams(), groupStreams());
        }
    }

    /**
     * Groups the cached group infos by app id
     */
    private Aliases.GroupInfoMap groupStreams() {
        Aliases.GroupInfoMap groupInfoMap = new Aliases.GroupInfoMap();

        for (GroupInfo groupInfo : groupCache) {
            // For example, groups (appId 1, "a"), (1, "b") and (2, "c") produce {1=[a, b], 2=[c]}.
            ArrayList<MediaInvoke.LiveGroupInfo> liveGroupInfos = groupInfoMap.get(groupInfo.appId);
            if (liveGroupInfos == null) {
                liveGroupInfos = new ArrayList<>();
                groupInfoMap.put(groupInfo.appId, liveGroupInfos);
            }

            // Each group gets its own map holding a single property, SUBSCRIBE_GROUP set to 1.
            MediaInvoke.LiveGroupInfo liveGroupInfo = new MediaInvoke.LiveGroupInfo(groupInfo.name, new HashMap<Integer, Integer>() {{
                put(MediaEvent.LiveGroupProperty.SUBSCRIBE_GROUP, 1);
            }});
            liveGroupInfos.add(liveGroupInfo);
        }

        AppLogger.info(this,"SubscribHandler | groupStreams:" + groupInfoMap);

        return groupInfoMap;
    }

    /**
     * Groups the cached audio and video streams by app id
     */
    private Aliases.StreamInfoMap playerStreams() {

        Map<String, AudioInfo> audioStreams = new HashMap<>();
        Map<String, VideoInfo> videoStreams = new HashMap<>();

        // Keying by stream name removes duplicates: two StreamInfo objects with the same video
        // name give one video entry, whichever is iterated last.
        for (StreamInfo stream : streamCache) {
            if (stream.video != null) {
                videoStreams.put(stream.video.streamName, stream.video);
            }
            if (stream.audio != null) {
                audioStreams.put(stream.audio.streamName, stream.audio);
            }
        }

        Aliases.StreamInfoMap streamInfoMap = new Aliases.StreamInfoMap();
        // Audio entries are added before video entries, so within one app id the list holds all
        // audio entries first.
        for(AudioInfo audioInfo : audioStreams.values()){

            ArrayList<MediaInvoke.LiveStreamInfo> liveStreamInfos = streamInfoMap.get(audioInfo.appId);
            if(liveStreamInfos == null){
                liveStreamInfos = new ArrayList<>();
                streamInfoMap.put(audioInfo.appId, liveStreamInfos);
            }

            liveStreamInfos.add(audioInfo.liveStreamInfo());
        }

        for(VideoInfo videoInfo : videoStreams.values()){

            ArrayList<MediaInvoke.LiveStreamInfo> liveStreamInfos = streamInfoMap.get(videoInfo.appId);
            if(liveStreamInfos == null){
                liveStreamInfos = new ArrayList<>();
                streamInfoMap.put(videoInfo.appId, liveStreamInfos);
            }

            liveStreamInfos.add(videoInfo.liveStreamInfo());
        }

        AppLogger.info(this,"SubscribHandler | playerStreams: (audio:" + audioStreams + ", video:" + videoStreams + ")");

        return streamInfoMap;
    }
}
