/*
 * Wraps a BaseLiveInfo and forwards each getter to it, so callers read uid, sid, ssid, image,
 * description and user count through one item type.
 */
package com.duowan.datacore.bizapi.c;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;

public class ChannelLiveItem {
    private BaseLiveInfo liveInfo;

    public ChannelLiveItem(BaseLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public BaseLiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(BaseLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * Throws NullPointerException if liveInfo is null, as do the other forwarding getters.
     */
    public long getUid() {
        return liveInfo.getUid();
    }

    public long getSid() {
        return liveInfo.getSid();
    }

    public long getSsid() {
        return liveInfo.getSsid();
    }

    public String getImg() {
        return liveInfo.getImg();
    }

    public String getDesc() {
        return liveInfo.getDesc();
    }

    public long getUsers() {
        return liveInfo.getUsers();
    }
}
