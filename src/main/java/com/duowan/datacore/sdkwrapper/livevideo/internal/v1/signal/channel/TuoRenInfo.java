/*
 * Mutable payload for a TuoRen notice holding a user id, an admin id and a pid. Unlike the kick
 * payloads, each field has a setter, so a listener can change the very instance it is handed.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel;

/**
 * 托人回调内容
 */
public class TuoRenInfo {

    private long uid;

    private long admin;

    private long pid;

    public TuoRenInfo(long uid, long admin, long pid) {
        this.uid = uid;
        this.admin = admin;
        this.pid = pid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAdmin() {
        return admin;
    }

    public void setAdmin(long admin) {
        this.admin = admin;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "ChannelTuORenInfo{" +
                "uid=" + uid +
                ", admin=" + admin +
                ", pid=" + pid +
                '}';
    }
}
