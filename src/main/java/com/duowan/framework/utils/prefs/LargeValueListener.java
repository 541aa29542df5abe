/*
 * Callback that receives a stored key, its oversized value and the preferences file name.
 */
package com.duowan.framework.utils.prefs;

public interface LargeValueListener {
    void onLargeValue(String key, String value, String monitorPrefName);
}
