package com.duowan.framework.danmu.message;

/**
 * 频道公屏消息。uid/time/nickname/text 来自频道文字消息, content/nickName 为弹幕显示用。
 */
public class ChannelMessage extends DanmuMessage {

    public long uid;            //发送者 uid
    public long time;           //接收时间
    public String nickname;     //发送者昵称
    public String text;         //消息文字
    public long level;          //弹幕等级

    public ChannelMessage() {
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
        this.nickname = msg.nickname;
        this.text = msg.text;
        this.level = msg.level;
    }
}
