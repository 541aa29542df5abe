/*
 * Identifies a transfer by uid and a channel's top and sub ids, and also carries mid_no and a
 * metadata string. Equality and hashing use only uid, cid and sid.
 */
package com.yy.yylivekit.model;

import com.yy.yylivekit.utils.DontProguardClass;

import junit.framework.Assert;

@DontProguardClass
public class TransferInfo {

    public final long uid;

    public final long cid;

    public final long sid;

    public final long mid_no;

    public final String meta_data;

    public TransferInfo(long uid, Channel channel, long mid_no, String metaData) {
        // A null channel fails the assertion before any field is read.
        Assert.assertNotNull(channel);
        this.uid = uid;
        // The channel's top id becomes cid, and its sub id becomes sid.
        this.cid = channel.top;
        this.sid = channel.sub;
        this.mid_no = mid_no;
        this.meta_data = metaData;
    }

    @Override
    public boolean equals(Object o) {
        super.equals(o);
        if (o != null) {
            TransferInfo transferInfo = (TransferInfo) o;
            if (uid == transferInfo.uid && cid == transferInfo.cid && sid == transferInfo.sid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields with the 31-multiplier pattern, after folding each long
        // by XOR of its halves.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (cid ^ (cid >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        return result;
    }
}
