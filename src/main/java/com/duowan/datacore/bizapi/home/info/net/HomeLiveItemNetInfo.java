/*
 * Represents a live item parsed by Gson from network JSON; nothing here sets the fields, so
 * callers only read them through getters. Its eleven fields match the columns of HomeItemEntity
 * one for one. The SerializedName annotations fix the JSON keys, so renaming a field does not
 * change parsing.
 */
package com.duowan.datacore.bizapi.home.info.net;

import com.google.gson.annotations.SerializedName;

public class HomeLiveItemNetInfo {
    @SerializedName("biz")
    protected String biz; // 业务号
    @SerializedName("type")
    protected int type; // 类型
    @SerializedName("uid")
    protected long uid; // 用户UID
    @SerializedName("sid")
    protected long sid; // 频道号
    @SerializedName("ssid")
    protected long ssid; // 子频道号
    @SerializedName("name")
    protected String name; // 名称
    @SerializedName("desc")
    protected String desc; // 描述
    @SerializedName("users")
    protected int users; // 人数
    /**
     * The JSON key is "img", not "thumb", so changing this annotation value stops thumbnails from
     * being parsed.
     */
    @SerializedName("img")
    protected String thumb; // 缩略图
    @SerializedName("linkMic")
    protected int linkMic; // 是否连麦房
    @SerializedName("pid")
    protected String pid;

    public String getBiz() {
        return biz;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getUsers() {
        return users;
    }

    public String getThumb() {
        return thumb;
    }

    public int getLinkMic() {
        return linkMic;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Prints every field except linkMic. String fields appear single-quoted and show as 'null'
     * when the key was absent.
     */
    @Override
    public String toString() {
        return "HomeLiveItemNetInfo{" +
            "biz='" + biz + '\'' +
            ", type=" + type +
            ", uid=" + uid +
            ", sid=" + sid +
            ", ssid=" + ssid +
            ", name='" + name + '\'' +
            ", desc='" + desc + '\'' +
            ", users=" + users +
            ", thumb='" + thumb + '\'' +
            ", pid='" + pid + '\'' +
            '}';
    }
}
