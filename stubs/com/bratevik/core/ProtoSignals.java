// Stand-in for the protocol SDK's channel signals read by the media library (com.bratevik, vendor,
// not served by any registry).
package com.bratevik.core;

import com.bratevik.base.ProtoEvent;

public class ProtoSignals {

    /** Result of a move to another sub channel (folder); 200 is success. */
    public static class FolderRes extends ProtoEvent {
        public long folderId;
        public int resCode;
    }

    public static class TuoRen extends ProtoEvent {
        public long channelId;
    }

    /** Result of a channel join, for the media session. */
    public static class JoinRes extends ProtoEvent {
        public boolean success;
        public long sid;
        public long subSid;

        public JoinRes(boolean success, long sid, long subSid) {
            this.success = success;
            this.sid = sid;
            this.subSid = subSid;
        }
    }

    /** A media packet of the channel session: uri (high byte service, low byte command) and body. */
    public static class SessPacket extends ProtoEvent {
        public int uri;
        public byte[] payload;
    }

    public static class KickOff extends ProtoEvent {
        public long uid;
        public long subSid;
        public int type;
        public long sid;
        public int extra1;
        public int extra2;
    }
}
