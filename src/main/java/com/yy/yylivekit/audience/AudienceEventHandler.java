/*
 * Callback contract through which Audience reports added, updated and removed live entries and
 * broadcast groups, metadata changes and the empty-live state, plus media link, first-frame and
 * loss events. Audience posts each call to the main thread once for every registered handler.
 */
package com.yy.yylivekit.audience;

import com.norletix.video.MediaEvent;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;

import java.util.Map;
import java.util.Set;

public interface AudienceEventHandler {

    void didAddLiveInfoSet(Set<LiveInfo> liveInfoSet);

    void didUpdateLiveInfoSet(Set<LiveInfo> liveInfoSet);

    void didRemoveLiveInfoSet(Set<LiveInfo> liveInfoSet);

    void didAddGroupInfoSet(Set<GroupInfo> groupInfoSet);

    void didRemoveGroupInfoSet(Set<GroupInfo> groupInfoSet);

    void onUpdateMetaData(final Map<Long, MetaData> map);

    void onNoLiveInfoNotify();

    void onAudioLinkInfoNotity(MediaEvent.AudioLinkInfo info);

    void onVideoLinkInfoNotity(MediaEvent.VideoLinkInfo videoLinkInfo);

    void onFirstFrameSeeNotify(MediaEvent.VideoFirstFrameInfo videoFirstFrameInfo);

    void onVideoViewerLossNotifyInfo(MediaEvent.VideoViewerLossInfo videoViewerLossInfo);
}
