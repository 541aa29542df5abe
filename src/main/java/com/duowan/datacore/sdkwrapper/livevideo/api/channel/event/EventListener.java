/*
 * Callback for a kick-off notice, receiving a boolean flag and its KickOffNotifyInfo; registered
 * through EventWrapper.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.event;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;

public interface EventListener {
    void onKickOff(boolean b,KickOffNotifyInfo kickOffNotifyInfo);
}
