// Stand-in for the protocol SDK's link events read by the media library (com.bratevik, vendor, not
// served by any registry).
package com.bratevik.core;

import com.bratevik.base.ProtoEvent;

public class ProtoEvents {

    /** Answer to a media ping relayed through the signal link, with the link's timing metrics. */
    public static class PingResponse extends ProtoEvent {
        public byte[] payload;
        public long sjrReq;
        public long scrReq;
        public long sjrRsp;
        public int metric1;
        public int metric2;
        public int metric3;
        public int metric4;
        public boolean flag;
    }

    public static class LoginWanIpEvent extends ProtoEvent {
        public int wanIp;
        public int isp;
    }

    /** Result of the link sign-in; 200 is success. */
    public static class LoginNgRes extends ProtoEvent {
        public int resCode;
        public int wanIp;
    }

    public static class ServiceTypeRes extends ProtoEvent {
        public int serviceType;
    }

    /** A media packet relayed by the server: uri (high byte service, low byte command) and body. */
    public static class TransmitMsg extends ProtoEvent {
        public int uri;
        public byte[] payload;
    }
}
