/*
 * Throttles incoming channel messages per sender uid, keeping a last-accepted time and a backoff
 * multiplier for up to 200 uids in an LRU cache. shouldFilter accepts a message when no record
 * exists or its window has passed, and resets the multiplier to 1. Otherwise it rejects the
 * message and doubles the multiplier up to 16, so a sender who keeps posting waits longer each
 * time. clearRecords drops all state.
 */
package com.duowan.framework.danmu.chat;

import android.util.LruCache;

import com.duowan.framework.danmu.message.ChannelMessage;

/**
 * @brief This class used for debouncing consecutive messages from the same resource.
 */

public class ChannelMsgRecvFilter {

    private static final String TAG = "ChannelMsgRecvFilter";

    public static final int CACHE_SIZE = 200;
    public static final int MAX_PUNISH_RATIO = 16;

    private RecordCache recordCache = new RecordCache();

    private class RecordCache extends LruCache<Long, FilterRecord> {
        RecordCache() {
            super(CACHE_SIZE);
        }

        /**
         * Each record counts as one unit, so the cache holds at most CACHE_SIZE uids before
         * evicting the least recently used one.
         */
        @Override
        protected int sizeOf(Long key, FilterRecord value) {
            return 1;
        }
    }

    public static class FilterRecord {
        public long    timeStamp;
        public long     uid;
        public int     punishRatio = 1;

        public String toString () {
            return "Message{" +
                    "timeStamp=" + timeStamp +
                    ", uid=" + uid +
                    ", punishRatio=" + punishRatio +
                    '}';
        }

    }

    /**
     * @param frequency 频率限制, 即x秒内只可接收1条
     */
    public boolean shouldFilter(ChannelMessage item, int frequency) {
        // Null items and a zero frequency are never filtered and leave no record behind.
        if(item == null || frequency == 0) {
            return false;
        }

        if(recordCache.get(item.uid) == null) {
            // no record for item.uid
            FilterRecord rec = new FilterRecord();
            rec.uid = item.uid;
            rec.timeStamp = currentTime();
            rec.punishRatio = 1;
            recordCache.put(rec.uid, rec);
            return false;
        } else {
            // check record
            FilterRecord rec = recordCache.get(item.uid);

            // The window is frequency seconds times the multiplier: with frequency 2 and ratio 4,
            // a message within 8000 ms of the last accepted one is filtered.
            boolean toFilter = currentTime() - rec.timeStamp < frequency * 1000 * rec.punishRatio;
            if (toFilter) {
                // Ratios go 1, 2, 4, 8, 16 and then stay at 16; the timestamp is left alone, so
                // the window keeps counting from the last accepted message.
                rec.punishRatio <<= 1;
                rec.punishRatio = Math.min(rec.punishRatio, MAX_PUNISH_RATIO);
                return true;
            } else {
                rec.timeStamp = currentTime();
                rec.punishRatio = 1;
                recordCache.put(rec.uid, rec);
                return false;
            }
        }
    }

    public void clearRecords() {
        recordCache.evictAll();
    }

    private long currentTime () {
        return System.currentTimeMillis();
    }
}
