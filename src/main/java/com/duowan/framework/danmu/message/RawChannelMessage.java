/*
 * Plain holder of a received text message's sender uid, time, nickname and text.
 */
package com.duowan.framework.danmu.message;

/**
 * 频道里收到的原始文字消息。
 */
public class RawChannelMessage {

    public long uid;
    public long time;
    public String nickname;
    public String text;
}
