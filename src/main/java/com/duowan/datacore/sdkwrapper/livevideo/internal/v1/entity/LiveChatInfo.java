/*
 * Holds one chat message from a live room: the top, sub and sub-sub channel ids it was posted in,
 * the sender's uid and nickname, the text, an opaque context string and binary extension fields
 * keyed by int. It is a plain mutable carrier with public fields and no checks.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

import android.util.SparseArray;

/**
 * 直播间聊天信息
 */
public class LiveChatInfo {
    /**
     * 客户存放自定义的缓存信息, 用来序列化到下一个信息传输对象
     */
    public String context;

    /**
     * 聊天信息所在的顶级频道ID
     */
    public long topSid;

    /**
     * 聊天信息所在的子频道（文字频道，音视频频道或者游戏频道等）ID
     */
    public long aSid;

    /**
     * 聊天信息所在的子频道的子频道ID
     */
    public long subSid;

    /**
     * 聊天人的用户Id
     */
    public long uid;

    /**
     * 聊天人昵称
     */
    public String nickname;

    /**
     * 聊天文字
     */
    public String text;

    /**
     * 扩展信息
     */
    public SparseArray<byte[]> extInfo;

    /**
     * 构造函数
     */
    public LiveChatInfo(String context, long topSid, long aSid, long subSid, long uid, String nickname, String text, SparseArray<byte[]> extInfo) {
        // Each argument is stored by reference as given, so the caller's extInfo SparseArray stays
        // shared with this object, and null arguments stay null.
        this.context = context;
        this.topSid = topSid;
        this.aSid = aSid;
        this.subSid = subSid;
        this.uid = uid;
        this.nickname = nickname;
        this.text = text;
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // extInfo prints through SparseArray's own toString, so its byte[] values appear as array
        // references rather than their contents.
        return "LiveChatInfo{" +
                "context='" + context + '\'' +
                ", topSid=" + topSid +
                ", aSid=" + aSid +
                ", subSid=" + subSid +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", text='" + text + '\'' +
                ", extInfo=" + extInfo +
                '}';
    }
}
