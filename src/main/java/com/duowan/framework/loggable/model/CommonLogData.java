/*
 * Gson model for a common log record, with each field written under the short JSON key in its
 * @SerializedName. Extra key-value details go into an InfoMap that putInfo and putAllInfo create
 * on first use. InfoMapTypeAdapter turns that map into a single flat string instead of a nested
 * JSON object.
 */
package com.duowan.framework.loggable.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommonLogData {

    /**
     * 平台
     */
    @SerializedName("plat")
    public String platform;

    /**
     * 用户账号id
     */
    @SerializedName("uid")
    public long uid;

    /**
     * 电话号码
     */

    @SerializedName("phoneNum")
    public String phoneNumber;


    /**
     * 应用id
     */
    @SerializedName("app")
    public String app;

    /**
     * 应用版本号
     */
    @SerializedName("ver")
    public String version;

    /**
     * 上报时间
     */
    @SerializedName("time")
    public String time;

    /**
     * 设备id
     */
    @SerializedName("devId")
    public String deviceId;

    /**
     * 保留字段
     */
    @SerializedName("rev1")
    public String reserved1;

    /**
     * 保留字段
     */
    @SerializedName("rev2")
    public String reserved2;

    /**
     * 存放特定的key-value信息
     */
    @SerializedName("info")
    public InfoMap<String, String> info;

    /**
     * 状态码
     */
    @SerializedName("scode")
    public int statusCode = 0;

    /**
     * 日志类型
     */
    @SerializedName("datatype")
    private int dataType = 0;

    /**
     * 注意：手机型号
     */
    @SerializedName("model")
    public String model;

    /**
     * 操作系统
     */
    @SerializedName("osVer")
    public String osVersion;

    /**
     * 联网方式
     */
    @SerializedName("net")
    public String network;


    public int getDataType() {
        return dataType;
    }

    /**
     * Creates the map on first use; putting an existing key replaces its value, as HashMap does.
     */
    public void putInfo(String key, String value) {
        if(info == null){
            info = new InfoMap<>();
        }
        info.put(key, value);
    }

    /**
     * Creates the map on first use; a null otherInfo throws NullPointerException from
     * HashMap.putAll.
     */
    public void putAllInfo(Map<String, String> otherInfo){
        if(info == null){
            info = new InfoMap<>();
        }
        info.putAll(otherInfo);
    }

    /**
     * InfoMapTypeAdapter is typed to this subclass and not to HashMap in general.
     */
    public static class InfoMap<K, V> extends HashMap<K, V>{

    }

    public static class InfoMapTypeAdapter extends TypeAdapter<InfoMap<String, String>>{
        @Override
        public void write(JsonWriter out, InfoMap<String, String> value) throws IOException {
            writeInfoMap(out, value);
        }

        @Override
        public InfoMap<String, String> read(JsonReader in) {
            return readInfoMap(in);
        }

        /**
         * Writes each entry as key:value followed by a semicolon, for example {a=1, b=2} becomes
         * "a:1;b:2" in HashMap iteration order. A null map is written as an empty string.
         */
        public void writeInfoMap(JsonWriter out, InfoMap<String, String> value) throws IOException {
            if(value != null){
                StringBuilder sb = new StringBuilder();
                for(Map.Entry<String, String> entry : value.entrySet()){
                    sb.append(entry.getKey()).append(":").append(entry.getValue());
                    sb.append(";");
                }
                // 去掉末尾的分号
                if(sb.length() != 0){
                    // Drops the last semicolon; an empty map leaves the builder empty and writes
                    // "".
                    sb.deleteCharAt(sb.length() - 1);
                }
                out.value(sb.toString());
            }else {
                out.value("");
            }
        }

        public InfoMap<String, String> readInfoMap(JsonReader in){
            return null;
        }
    }
}
