/*
 * Carries one public-screen chat message: DanmuMessage's fields plus the sender uid, receive time
 * and danmu level. It can be cloned field by field.
 */
package com.duowan.framework.danmu.message;

/**
 * 频道公屏消息。content 为消息文字, nickName 为发送者昵称(没有昵称的消息为空串)。
 */
public class ChannelMessage extends DanmuMessage {

    public long uid;            //发送者 uid
    public long time;           //接收时间
    public long level;          //弹幕等级

    /**
     * Starts nickName at EMPTY_TEXT instead of null. The copy constructor skips this step and
     * takes nickName from the source message as it is.
     */
    public ChannelMessage() {
        nickName = EMPTY_TEXT;
    }

    /**
     * 复制全部字段(extraData 共用同一个对象)。
     */
    public ChannelMessage(ChannelMessage msg) {
        this.content = msg.content;
        this.userId = msg.userId;
        this.timeStamp = msg.timeStamp;
        this.sequence = msg.sequence;
        this.ownerId = msg.ownerId;
        this.headUrl = msg.headUrl;
        this.nickName = msg.nickName;
        this.extraData = msg.extraData;
        this.uid = msg.uid;
        this.time = msg.time;
        this.level = msg.level;
    }
}
