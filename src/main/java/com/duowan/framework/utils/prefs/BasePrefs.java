/*
 * Stores every value in SharedPreferences as a string. Each typed put converts its value to text
 * and goes through putValue. Each typed get reads through getValue, which returns null for a
 * missing key, then parses the text, falling back to the caller's default when it is missing,
 * empty or unparseable. Integer lists are kept as one comma-joined string. Writes use apply, so
 * they reach memory at once and disk asynchronously, and objects are stored as JSON produced by a
 * fresh Gson.
 */
package com.duowan.framework.utils.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public abstract class BasePrefs {

    private static final String TAG = "YSharedPref";

    protected final SharedPreferences preferences;

    private static final String SEPARATOR = ",";

    public BasePrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putString(String key, String value)
    {
        putValue(key, value);
    }

    public String getString(String key){
        return getValue(key);
    }

    public String getStringOrDefault(String key,String defaultValue){
        // Returns defaultValue only when the key is absent, and a stored empty string is returned
        // as is.
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        putValue(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getValue(key);
        if(!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean returns true only for "true" in any letter case, so any other
                // non-empty text, such as "1", yields false rather than defValue.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                YLog.error(TAG, "failed to parse boolean value for key %s, %s", key, e);
                return defValue;
            }
        }

        return defValue;
    }

    public int getInt(String key, int defValue) {
        String value = getValue(key);
        if(!TextUtils.isEmpty(value)) {
            return parseInt(value, defValue);
        }
        return defValue;
    }

    private int parseInt(String str, int defValue) {
        int intValue = defValue;
        try {
            intValue = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            YLog.error(TAG, "zmk failed to parse value for key %s, %s", str, e);
        }

        return intValue;
    }

    public int getInt(String key){
        // The default is -1, so a stored -1 cannot be told apart from a missing or unparseable
        // value.
        return getInt(key,-1);
    }

    public void putLong(String key, long value) {
        putValue(key, String.valueOf(value));
    }

    public long getLong(String key, long defValue) {
        long result = defValue;

        String encodedLongValue = getValue(key);
        if(!TextUtils.isEmpty(encodedLongValue)) {
            try {
                result = Long.parseLong(encodedLongValue);
            } catch (NumberFormatException e) {
                YLog.error(TAG, "zmk failed to parse %s as long, for key %s, ex : %s", encodedLongValue, key, e);
            }
        }

        return result;
    }

    public long getLong(String key){
        return getLong(key,-1);
    }

    public void putIntArray(String key, Integer[] intArray) {

        List<Integer> intList = Arrays.asList(intArray);

        putIntList(key, intList);
    }

    public int[] getIntArray(String key) {
        return getIntArrayOrDefault(key,null);
    }

    public int[] getIntArrayOrDefault(String key,int[] result){
        List<Integer> list = getIntList(key);
        // A missing or empty list returns the array passed in, null for getIntArray.
        if (list == null || list.size() == 0) {
            return result;
        }
        // The passed array is reused when it is large enough, and its extra slots keep their old
        // values: result {9,9,9} with stored "1,2" returns {1,2,9}.
        if (result == null || list.size() > result.length) {
            result = new int[list.size()];
        }
        int i = 0;
        for (int integer : list) {
            result[i] = integer;
            i++;
        }
        return result;
    }

    public void putIntList(String key, List<Integer> intList) {
        // Null or empty lists are not written, so the previous value under the key stays, and
        // remove is needed to clear it.
        if (intList == null || intList.size() == 0) {
            return;
        }

        // The list [1, 2, 3] is stored as "1,2,3".
        String  value = TextUtils.join(SEPARATOR, intList);

        putValue(key, value);
    }

    public List<Integer> getIntList(String key){
        String value = getValue(key);
        if(!TextUtils.isEmpty(value)) {
            String[] valueArr= TextUtils.split(value, SEPARATOR);
            if (valueArr == null || valueArr.length == 0) {
                return null;
            }
            List<Integer> intList = new ArrayList<Integer>();
            for (String itemValue : valueArr) {
                try {
                    // Items that fail to parse are logged and dropped, so "1,x,3" reads back as
                    // [1, 3] and the list can be shorter than the split result.
                    intList.add(Integer.parseInt(itemValue));
                } catch (NumberFormatException e) {
                    YLog.error(TAG, "zmk failed to parse value for key: %s, value: %s, exception: %s", key, itemValue, e);
                }
            }
            return intList;
        }
        return null;
    }

    /**
     * Final, so subclasses cannot change how the typed puts reach storage or the string format
     * they share.
     */
    public final void putValue(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }

    public final String getValue(String key)
    {
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public Map<String,?> getAll() { return preferences.getAll(); }

    public boolean contains(String key) {
        // A null or empty key returns false without querying the preferences.
        return (key != null && key.length() != 0 && preferences.contains(key));
    }

    public void putObject(String key,Object obj){
        // A new default Gson is used instead of JsonUtils.gson, so protocol integer types are not
        // flattened and HTML characters are escaped.
        String value = new Gson().toJson(obj);
        putValue(key, value);
    }

    public Object getObject(String key,Class clz){
        Gson gson = new Gson();
        // A missing key reads as "", for which Gson returns null, and the caller must cast the
        // result to clz.
        return gson.fromJson(getStringOrDefault(key, ""),clz);
    }
}
