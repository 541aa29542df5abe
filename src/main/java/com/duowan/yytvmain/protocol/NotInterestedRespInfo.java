/*
 * Mutable holder for a decoded "not interested" response. NotInterestedResp.unmarshal fills it
 * through the setters in wire order, and callers read it through the getters.
 */
package com.duowan.yytvmain.protocol;

import java.util.HashMap;
import java.util.Map;

public class NotInterestedRespInfo {
    int resultCode;
    String msg;
    int position;
    String userInfo;
    /**
     * Starts empty and is filled in place by unmarshal. getExtendInfo returns this live map, not a
     * copy.
     */
    Map<String, String> extendInfo = new HashMap<>();

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public Map<String, String> getExtendInfo() {
        return this.extendInfo;
    }

    /**
     * Swaps in the caller's map; a later unmarshal on the owning response would fill that map
     * instead.
     */
    public void setExtendInfo(Map<String, String> extendInfo) {
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        // msg and userInfo are wrapped in single quotes; a null value prints as null inside the
        // quotes.
        return "NotInterestedRespInfo{resultCode=" + this.resultCode + ", msg='" + this.msg + '\'' + ", position=" + this.position + ", userInfo='" + this.userInfo + '\'' + ", extendInfo=" + this.extendInfo + '}';
    }

}
