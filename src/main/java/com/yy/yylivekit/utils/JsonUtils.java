/*
 * Reads a Gson JsonObject defensively: it checks for required keys and fetches string or int
 * values, using a default when a key is absent.
 */
package com.yy.yylivekit.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtils {

    public static boolean validateJsonObject(JsonElement element, String[] keys) {
        boolean r = false;
        // A non-object element gives false. An object that has every key gives true, and so does
        // any object when the key array is empty.
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : keys) {
                if (!object.has(key)) {
                    return r;
                }
            }
            r = true;
        }
        return r;
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        // Only a missing key falls back to the default; a present value that Gson cannot convert,
        // such as JSON null, throws.
        return object.has(key) ? object.get(key).getAsString() : defaultValue;
    }

    public static int getInteger(JsonObject object, String key, int defaultValue) {
        return object.has(key) ? object.get(key).getAsInt() : defaultValue;
    }
}
