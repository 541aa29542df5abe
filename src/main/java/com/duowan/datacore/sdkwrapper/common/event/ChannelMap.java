/*
 * Wraps a TreeMap from Long keys to FetchResult, so iterating getChannelMap() visits entries in
 * ascending key order.
 */
package com.duowan.datacore.sdkwrapper.common.event;

import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.common.FetchResult;

import java.util.TreeMap;

public class ChannelMap {
    private final TreeMap<Long, FetchResult> channelMap;

    public ChannelMap(@NonNull final TreeMap<Long, FetchResult> channelMap) {
        // Keeps the map passed in, not a copy.
        this.channelMap = channelMap;
    }

    public TreeMap<Long, FetchResult> getChannelMap() {
        return channelMap;
    }
}
