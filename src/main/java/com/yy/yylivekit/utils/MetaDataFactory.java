/*
 * Builds per-user metadata maps from JSON strings keyed by stream name. For each live info it
 * looks up the JSON of the first stream and turns each field into a short key with an integer
 * value. The result is stored under the user's uid. A user whose JSON is missing, empty or
 * unparsable gets no entry.
 */
package com.yy.yylivekit.utils;

import android.util.Log;

import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.model.StreamInfo;
import com.bratevik.utils.ListChecks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

public class MetaDataFactory {

    public static Map<Long, MetaData> make(Map<String, String> streamMetas, List<LiveInfo> liveInfos) {
        AppLogger.info("MetaDataFactory", "MetaDataFactory make:" + streamMetas);

        Map<Long, MetaData> metaDataMap = new HashMap<>();
        for (LiveInfo liveInfo : liveInfos) {
            // Only the first stream is read. An empty stream list throws outside the try and
            // aborts the whole call.
            StreamInfo streamInfo = liveInfo.streamInfoList.get(0);
            String metaJson;

            if (streamInfo.video != null) {
                metaJson = streamMetas.get(streamInfo.video.streamName);
            } else {
                // A stream with neither video nor audio fails this assertion.
                Assert.assertNotNull(streamInfo.audio);
                metaJson = streamMetas.get(streamInfo.audio.streamName);
            }

            MetaData metaData = new MetaData();
            try {
                if (!ListChecks.isEmpty(metaJson)) {
                    JSONObject object = new JSONObject(metaJson);
                    // An empty JSON object adds no entry for this uid.
                    if(object.length() != 0) {
                        Iterator<String> iter = object.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            Object v = object.opt(key);
                            Boolean bool = toBoolean(v);
                            // Booleans and their string forms become 1 or 0. Other values are
                            // parsed from their string form, so "7" and 7 both give 7, while 2.5
                            // fails to parse.
                            long metaValue = bool != null ? (bool ? 1 : 0)
                                    : Long.valueOf(String.valueOf(v));

                            // Keys must parse as shorts and values must fit an int. Any failure,
                            // such as key "abc" or value 3000000000, jumps to the catch, which
                            // skips the put below and drops that uid's whole map.
                            metaData.put(Short.valueOf(key), Integer.valueOf(String.valueOf(metaValue)));
                        }
                        metaDataMap.put(liveInfo.uid, metaData);
                    }
                }
            } catch (Exception e) {
                AppLogger.error("MetaDataFactory","make parse metadata failed!" + Log.getStackTraceString(e));
            }
        }

        return metaDataMap;
    }

    /**
     * Returns true or false for a Boolean or for a case-insensitive "true" or "false" string, and
     * null for anything else, which makes the caller parse the value as a number.
     */
    static Boolean toBoolean(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            String s = (String) v;
            if ("true".equalsIgnoreCase(s)) {
                return true;
            } else if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return null;
    }

    private MetaDataFactory() {
    }
}
