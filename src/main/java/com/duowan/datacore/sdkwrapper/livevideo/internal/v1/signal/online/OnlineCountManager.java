/*
 * Contract for reading the latest online-count snapshot and for registering listeners that receive
 * pushed counts, optionally throttled to at most one update per given time window.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.online;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.online.SignalListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;

import java.util.concurrent.TimeUnit;

public interface OnlineCountManager {
    public OnlineCountInfo getOnlineCount();
    public void addObserverWithDuration(long updateDuration, TimeUnit timeUnit, SignalListener signalListener);
    public void addObserver(SignalListener signalListener);
    public void removeObserver(SignalListener signalListener);
}
