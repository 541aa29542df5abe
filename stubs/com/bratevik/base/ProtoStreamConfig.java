// Stand-in for the protocol SDK's stream and service-channel events (com.bratevik, vendor, not
// served by any registry).
package com.bratevik.base;

public class ProtoStreamConfig {

    /** One speaker of a mic configuration. */
    public static class StreamInfo {
        public String nick;
        public long uid;
    }

    /** A packet from a subscribed service (message 1). */
    public static class SvcDataEvent extends ProtoEvent {
        public int svcType;
        public byte[] data;

        public SvcDataEvent(int svcType, byte[] data) {
            this.svcType = svcType;
            this.data = data;
        }
    }

    /** State of the service channel (message 3): 0 init, 1 connected, 2 ready, 3 error. */
    public static class ChannelStateEvent extends ProtoEvent {
        public int state;
        /** Access point address, first octet in the low byte. */
        public int apIp;

        public ChannelStateEvent(int state, int apIp) {
            this.state = state;
            this.apIp = apIp;
        }

        public String getApIpString() {
            return (apIp & 0xFF) + "." + ((apIp >>> 8) & 0xFF) + "." + ((apIp >>> 16) & 0xFF) + "." + ((apIp >>> 24) & 0xFF);
        }
    }
}
