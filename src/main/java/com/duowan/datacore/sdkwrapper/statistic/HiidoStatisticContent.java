/*
 * Collects string key-value statistics in a key-sorted map and renders them as a URL-encoded query
 * string. The put overloads turn numbers into their decimal strings, reject null or empty keys
 * with a warning, and store null values as empty strings. getContent then walks the map in key
 * order, while the reporter reads the same map directly through getTreeMapContent.
 */
package com.duowan.datacore.sdkwrapper.statistic;

import com.duowan.framework.utils.DontProguardClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import tv.yy.com.ylog.YLog;

@DontProguardClass
public class HiidoStatisticContent {

    private final static String TAG = "HiidoStatisticContent";

    /**
     * Sorted by key, so getContent emits pairs alphabetically whatever the insertion order.
     */
    protected TreeMap<String, String> raw = new TreeMap<String, String>();

    public String put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public String get(String key) {
        return raw.get(key);
    }

    public boolean containsKey(String key) {
        return raw.containsKey(key);
    }


    /**
     * Returns the value previously held under key, or null if there was none; an empty key stores
     * nothing and also returns null.
     */
    public String put(String key, String value) {
        if (empty(key)) {
            YLog.warn(TAG, "key is invalid for value %s", value);
            return null;
        }


        value = asEmptyOnNull(value);
        return raw.put(key, value);
    }

    /**
     * With overwrite false an existing entry is kept and its value returned, e.g. putting a=2 over
     * a=1 leaves a=1 and returns "1".
     */
    public String put(String key, String value, boolean overwrite) {
        if (empty(key)) {
            YLog.warn(TAG, "key is invalid for value %s", value);
            return null;
        }

        value = asEmptyOnNull(value);

        return overwrite ? raw.put(key, value)
                : (raw.containsKey(key) ? raw.get(key) : raw.put(key, value));
    }


    public boolean isEmpty() {
        return raw.isEmpty();
    }

    private boolean empty(String kvalue) {
        return kvalue == null || kvalue.length() == 0;
    }

    private String asEmptyOnNull(String kvalue) {
        return kvalue == null ? "" : kvalue;
    }

    /**
     * Returns the backing map itself, so changes made through it alter this content.
     */
    public TreeMap<String, String> getTreeMapContent() {
        return raw;
    }


    @Override
    public String toString() {
        return getContent();
    }

    /**
     * Entries with an empty value are left out, including ones stored from null. For {a="1 2",
     * b=""} the result is "a=1+2&hd_p=E"; with no non-empty values it returns null instead of a
     * string.
     */
    public String getContent() {
        final StringBuilder raw_buf = new StringBuilder();
        for (Map.Entry<String, String> p : raw.entrySet()) {
            final String v = p.getValue();
            if (v == null || v.length() == 0)
                continue;

            raw_buf.append(p.getKey()).append("=");
            try {
                raw_buf.append(URLEncoder.encode(v, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            raw_buf.append("&");
        }

        if (raw_buf.length() == 0)
            return null;

        if (raw_buf.length() > 0) {
            // The fixed hd_p=E pair is always added after all data pairs.
            raw_buf.append("hd_p=E").append("&");
        }
        // drop the trailing '&'
        raw_buf.replace(raw_buf.length() - 1, raw_buf.length(), "");

        String result = raw_buf.toString();
        raw_buf.setLength(0);

        return result;
    }
}
