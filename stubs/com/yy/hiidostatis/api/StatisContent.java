// Stand-in for the statistics SDK: the key/value content of one report. A null value is kept as "";
// getContent() gives the "key=value&..." form the SDK sends, leaving out empty values.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {

    private final Map<String, String> content = new LinkedHashMap<String, String>();

    public synchronized void put(String key, String value) {
        content.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public synchronized String get(String key) {
        return content.get(key);
    }

    public synchronized Map<String, String> toMap() {
        return new LinkedHashMap<String, String>(content);
    }

    public synchronized String getContent() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : content.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getContent();
    }
}
