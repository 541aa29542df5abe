package com.duowan.datacore.bizapi.c;

import io.reactivex.Observable;

import java.util.List;

/**
 * Storage for channel live items. Reads return Observable so that callers receive results asynchronously.
 */
public interface LiveInfoDao {
    void saveHistoryLiveInfo(ChannelLiveItem item);

    void saveLives(List<ChannelLiveItem> items);

    Observable<Integer> clearHistory();

    Observable<Boolean> hasHistory();

    Observable<Integer> getHistoryCount();

    Observable<List<ChannelLiveItem>> getHistoryLives();

    /**
     * The ssids are given as strings, not as the long ids the items hold.
     */
    Observable<List<ChannelLiveItem>> getLivesBySsids(List<String> ssids);
}
