/*
 * Holds the fields shared by danmu messages, namely content text, user id and timestamp, as public
 * fields with setters and getters; content starts as an empty string rather than null.
 */
package com.duowan.framework.danmu.message;

public class BaseDanmuMessage {
    public String content = "";     //礼物弹幕或普通弹幕的相应内容
    public long userId;             //用户id
    public long timeStamp;          //消息时间戳

    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return content;
    }

    public void setUserId(long userId){
        this.userId = userId;
    }

    public long getUserId(){
        return userId;
    }

    public void setTimeStamp(long timeStamp){
        this.timeStamp = timeStamp;
    }
}
