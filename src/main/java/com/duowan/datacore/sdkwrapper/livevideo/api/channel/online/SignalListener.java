/*
 * Callback given an OnlineCountInfo; SignalManager accepts implementations in its addObserver
 * methods.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.online;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;

public interface SignalListener {

    void onOnlineCount(OnlineCountInfo onlineCountInfo);
}
