package com.duowan.datacore.bizapi.c;

import io.reactivex.br;

import java.util.List;

/**
 * Storage for channel live items. Reads return br so that callers receive results asynchronously.
 */
public interface LiveInfoDao {
    void saveLive(ChannelLiveItem item);

    void saveLives(List<ChannelLiveItem> items);

    br<Integer> getLiveCount();

    br<Boolean> hasHistory();

    br<Integer> getHistoryCount();

    br<List<ChannelLiveItem>> getHistoryLives();

    /**
     * The ssids are given as strings, not as the long ids the items hold.
     */
    br<List<ChannelLiveItem>> getLivesBySsids(List<String> ssids);
}
