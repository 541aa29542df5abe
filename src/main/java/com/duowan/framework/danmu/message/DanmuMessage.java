/*
 * Extends the base message with a sequence number, owner id, avatar address, nickname and
 * int-keyed byte-array extras, plus named constants for the message type codes 1 to 8.
 */
package com.duowan.framework.danmu.message;

import android.util.SparseArray;

public class DanmuMessage extends BaseDanmuMessage {

    public static final int MESSAGE_TYPE_1 = 1;//消息类型1（普通弹幕）
    public static final int MESSAGE_TYPE_2 = 2;//消息类型2（礼物弹幕
    public static final int MESSAGE_TYPE_3 = 3;//消息类型3（顶麦弹幕）
    public static final int MESSAGE_TYPE_4 = 4;//消息类型4（直接送礼弹幕）
    public static final int MESSAGE_TYPE_5 = 5;//消息类型5（普通消息展示）
    public static final int MESSAGE_TYPE_6 = 6;//消息类型6（礼物消息展示）
    public static final int MESSAGE_TYPE_7 = 7;//消息类型7 （联赛信息弹幕）
    public static final int MESSAGE_TYPE_8 = 8;//消息类型8 直接送礼弹幕 (主播评论）

    public static final String EMPTY_TEXT = "";

    public long sequence;                 //消息序列号
    public long ownerId;                //主播ID
    public String headUrl;             //头像地址
    public String nickName;            //用户昵称
    /**
     * Created empty with each message, so callers can read or put extras without a null check.
     */
    public SparseArray<byte[]> extraData = new SparseArray<>();     //存储单个key value扩展数据
}
