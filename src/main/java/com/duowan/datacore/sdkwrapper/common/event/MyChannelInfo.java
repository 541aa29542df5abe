/*
 * Mutable bean for one channel entry, read and written through plain getters and setters that do
 * no validation, and Serializable so instances can go through Java serialization.
 */
package com.duowan.datacore.sdkwrapper.common.event;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class structure, so adding,
 * removing or retyping fields changes it and instances serialized before the change then fail to
 * deserialize.
 */
public class MyChannelInfo implements Serializable {
    private String channelLogo;
    private String channelName;
    private int onlineCount;
    private long topSid;
    private long topAsid;
    private long subSid;
    private String templateid;
    /**
     * Numeric fields start at 0, the boolean at false and the strings at null until their setters
     * are called; nothing marks which ones were set.
     */
    private int role;
    //是否是直播间
    private boolean isLiving;

    public long getTopSid() {
        return topSid;
    }

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getTopAsid() {
        return topAsid;
    }

    public void setTopAsid(long topAsid) {
        this.topAsid = topAsid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    public boolean isLiving() {
        return isLiving;
    }

    /**
     * The boolean field is named isLiving, so its accessors follow bean naming as isLiving() and
     * setLiving().
     */
    public void setLiving(boolean living) {
        isLiving = living;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // Prints every field, strings wrapped in single quotes; a string that was never set
        // appears as null.
        return "MyChannelInfo{" +
                "channelLogo='" + channelLogo + '\'' +
                ", channelName='" + channelName + '\'' +
                ", onlineCount=" + onlineCount +
                ", topSid=" + topSid +
                ", topAsid=" + topAsid +
                ", subSid=" + subSid +
                ", templateid='" + templateid + '\'' +
                ", role=" + role +
                ", isLiving=" + isLiving +
                '}';
    }
}
