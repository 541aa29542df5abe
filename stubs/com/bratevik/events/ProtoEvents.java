// Stand-in for the protocol SDK's channel session events (com.bratevik, vendor, not served by any
// registry), sent to the app's handlers under the message ids noted on each class.
package com.bratevik.events;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;

import java.util.TreeMap;

public class ProtoEvents {

    /** Events about one channel: top channel (actual and logical id) and sub channel. */
    public static class SessionEvent extends ProtoEvent {
        public long topAsid;
        public long topSid;
        public long subSid;

        public long getTopAsid() {
            return topAsid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getSubSid() {
            return subSid;
        }
    }

    /** 20001: result of a join. */
    public static class JoinEvent extends ProtoEvent {
        public long topAsid;
        public long topSid;
        public long subSid;
        public boolean success;
        public int errorId;

        public JoinEvent(long topAsid, long topSid, long subSid, boolean success, int errorId) {
            this.topAsid = topAsid;
            this.topSid = topSid;
            this.subSid = subSid;
            this.success = success;
            this.errorId = errorId;
        }
    }

    /** 20006: online counts, total and per sub channel. */
    public static class LineStatEvent extends SessionEvent {
        public boolean success;
        public int totalCount;
        public TreeMap<Long, Integer> sidAndOnlineCountArray;
    }

    /** 20003: a chat message in the channel. */
    public static class ChatEvent extends SessionEvent {
        public long senderUid;
        public String senderName;
        public String content;
        public int type;
        public SparseArray<byte[]> extra;
    }

    /** 20014: the user was moved to another sub channel. */
    public static class TuoRenEvent extends SessionEvent {
        public long uid;
        public long admin;
        public long pid;
    }

    /** 20018: the user was signed in elsewhere and is leaving this channel. */
    public static class MultiKickNotifyEvent extends SessionEvent {
        public long uid;
        public long admin;
        public long pid;
        public byte[] reason;
    }

    /** 20017: this client will push out another client of the same user. */
    public static class KickEvent extends SessionEvent {
        public long uid;
        public byte[] pid;
    }

    /** 20016: the user was kicked out of the channel. */
    public static class KickOffEvent extends SessionEvent {
        public long uid;
        public long sid;
        public long admin;
        public long toChannel;
        public int secs;
        public int kickType;
        public byte[] reason;
    }
}
