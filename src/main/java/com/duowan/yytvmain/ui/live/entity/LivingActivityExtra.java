/*
 * Serializable holder for uid, sid and subSid that is passed to the live page as a parameter. Its
 * toString formats the three fields for log output.
 */
package com.duowan.yytvmain.ui.live.entity;

import java.io.Serializable;

/**
 * 直播页面传参数
 */
public class LivingActivityExtra implements Serializable {

    public long uid;

    public long sid;

    public long subSid;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LivingActivityExtra{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", sid=").append(sid);
        sb.append(", subSid=").append(subSid);
        sb.append('}');
        return sb.toString();
    }
}
