/*
 * Converts between Java objects and JSON through one shared Gson instance. That instance writes
 * the protocol integer types Int64, Uint8, Uint16, Uint32 and Uint64 as bare JSON numbers and
 * leaves HTML characters unescaped. The array, map and list readers build the array or generic
 * type that Gson needs, so elements come back typed instead of as Gson's default structures.
 * toJson catches every failure and returns an empty object instead.
 */
package com.duowan.framework.utils.json;

import android.text.TextUtils;

import com.duowan.yytvbase.yyprotocol.ent.unit.Int64;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint64;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint8;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class JsonUtils {

    /**
     * Only serializers are registered for the unit types, so reading JSON into them still uses
     * Gson's default reflective handling.
     */
    public static Gson gson = new GsonBuilder().registerTypeAdapter(Int64.class, new NumberSerializer())
            .registerTypeAdapter(Uint8.class, new NumberSerializer())
            .registerTypeAdapter(Uint16.class, new NumberSerializer())
            .registerTypeAdapter(Uint32.class, new NumberSerializer())
            .registerTypeAdapter(Uint64.class, new NumberSerializer())
            .disableHtmlEscaping().create();

    public static<T> T fromJson(String json, Class<T> classOfT){
        return gson.fromJson(json,classOfT);
    }

    public static <T> T fromJson(JsonElement element, Class<T> classOfT) {
        return gson.fromJson(element, classOfT);
    }

    public static<T> T[] fromJsonArray(String json, Class<T> classOfT){
        // An empty array of the element class is created only to get its array class (String gives
        // String[]), which Gson then fills from a JSON array.
        Type type = Array.newInstance(classOfT, 0).getClass();
        return gson.fromJson(json,type);
    }

    public static<K,V> Map<K,V> fromJsonMap(String json,Class<K> classKey,Class<V> classValue){
        Type type = TypeToken.getParameterized(Map.class, classKey, classValue).getType();
        return gson.fromJson(json, type);
    }

    public static String toJson(Object convertObj){
        String d;
        try {
            d = gson.toJson(convertObj);
        }catch (Throwable e){
            YLog.error("JsonParser","lihua",e);
            // Any Throwable, including errors, yields "{}" even when a list or string was passed,
            // so callers cannot tell a failure from an empty object.
            d = "{}";
        }
        return d;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> vList = new ArrayList<T>();
        // Null or empty input yields an empty mutable list, while a top-level value that is not an
        // array makes getAsJsonArray throw.
        if(!TextUtils.isEmpty(json)){
            JsonElement jelo = new JsonParser().parse(json);
            JsonArray adta = jelo.getAsJsonArray();
            for(JsonElement el : adta){
                T tv = (T)gson.fromJson(el, clazz);
                vList.add(tv);
            }
        }
        return vList;
    }

    public static <T> List<T> fromJsonList(JsonArray jsonArray, Class<T> clazz) {
        List<T> vList = new ArrayList<T>();
        // A null array throws NullPointerException here, and each element is decoded separately
        // with the shared gson.
        for (JsonElement el : jsonArray) {
            T tv = fromJson(el, clazz);
            vList.add(tv);
        }
        return vList;
    }


    /**
     * Wraps the value in a JsonPrimitive so it is written as a number instead of as an object of
     * its fields.
     */
    private static final class NumberSerializer implements JsonSerializer<Number> {

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }
}
