/*
 * Tracks which user holds mic position 0 and tells registered MicUserListener instances when that
 * user changes. onStreamConfigInfo parses incoming MediaCallbackData with StreamConfigInfoParser,
 * picks the first entry at position 0 and copies it into the single micUserInfo object that
 * getMicUserInfo returns. While that object's uid is still 0, getMicUserInfo fills it from
 * ChannelUserTracker's media session instead. addListener registers this manager with
 * MediaListenerRegistry so stream config callbacks arrive.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.mic;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.streamconfig.StreamConfigInfoParser;
import com.norletix.video.MediaCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.yy.com.ylog.YLog;

public class MicUserInfoManager implements MediaCallbacks.StreamConfigListener {
    private static final String TAG = "MicUserInfoManager";

    /**
     * Shared object handed to callers and listeners; it is updated in place rather than replaced,
     * so a reference a caller holds sees later changes. uid 0 means no user is known yet.
     */
    private MicUserInfo micUserInfo = new MicUserInfo(0);
    private Set<MicUserListener> listeners = new HashSet<>();

    public MicUserInfo getMicUserInfo() {
        if (micUserInfo.getUserUid() == 0) {
            MicUserInfo microUser = parseMicUser(0, ChannelUserTracker.getInstance().getMediaSession());
            if (microUser != null) {
                micUserInfo.setUserUid(microUser.getUserUid());
                micUserInfo.setMicPos(microUser.getMicPos());
            }
        }

        return micUserInfo;
    }

    public void addListener(MicUserListener listener) {
        if (listener != null) {
            MediaListenerRegistry.addStreamConfigListener(this);
            listeners.add(listener);
        }
    }

    public void removeListener(MicUserListener listener) {
        if (listener != null) {
            MediaListenerRegistry.removeStreamConfigListener(this);
            listeners.remove(listener);
        }
    }

    private void notifyListeners(MicUserInfo anchorInfo) {
        YLog.info(TAG, "notifyAnchorInfoChanged: anchorInfo:%s", anchorInfo);
        if (anchorInfo != null && !listeners.isEmpty()) {
            // Iterates over a copy so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException from the HashSet.
            List<MicUserListener> micUserListeners = new ArrayList<>(listeners);

            for (MicUserListener micUserListener : micUserListeners) {
                micUserListener.onAnchorInfoChanged(anchorInfo);
            }
        }
    }

    private MicUserInfo parseMicUser(int requestMicPos, StreamConfigInfo streamConfigInfo) {
        MicUserInfo microUser = null;
        if (streamConfigInfo != null) {
            UserStreamInfo userStreamInfo = null;

            // Takes the first entry whose micPos matches and ignores later ones at the same
            // position; a null list would throw here.
            for (UserStreamInfo userInfo : streamConfigInfo.userStreamInfoList) {
                if (userInfo.micPos == requestMicPos) {
                    userStreamInfo = userInfo;
                    break;
                }
            }

            if (userStreamInfo != null) {
                microUser = new MicUserInfo(userStreamInfo.uid);
                microUser.setMicPos(userStreamInfo.micPos);
            } else {
                YLog.warn(TAG, "onStreamConfigInfoArrive find no firstMicUser");
            }
        } else {
            YLog.error(TAG, "onStreamConfigInfoArrive null configInfo");
        }
        // Null when the config is null or has no entry at the requested position.
        return microUser;
    }

    private StreamConfigInfo fetchStreamConfig(MediaCallback.MediaCallbackData mediaCallbackData) {
        StreamConfigInfo configInfo = new StreamConfigInfoParser().parseStreamConfig(mediaCallbackData);
        if (configInfo == null) {
            YLog.error(TAG, "onStreamConfigInfoArrive null configInfo");
            return null;
        }
        return configInfo;
    }

    @Override
    public void onStreamConfigInfo(MediaCallback.MediaCallbackData mediaCallbackData) {
        MicUserInfo microUser = parseMicUser(0, fetchStreamConfig(mediaCallbackData));
        // equals compares uid only, so a micPos change for the same uid neither updates the stored
        // object nor notifies anyone; a null result keeps the previous user.
        if (microUser != null && !microUser.equals(this.micUserInfo)) {
            this.micUserInfo.setUserUid(microUser.getUserUid());
            this.micUserInfo.setMicPos(microUser.getMicPos());
            notifyListeners(this.micUserInfo);
        }
    }
}
