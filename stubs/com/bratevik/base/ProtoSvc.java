// Stand-in for the protocol SDK's service module (com.bratevik, vendor, not served by any
// registry). A service subscription makes the service channel ready; a service data packet goes to
// the local service stand-in (localserver.ProtocolServer) and its answer comes back as a
// SvcDataEvent on the main looper, like a packet from the server.
package com.bratevik.base;

import com.yy.mobile.LiveSdk;

import localserver.ProtocolServer;

public class ProtoSvc {
    static final int SVC_DATA = 1;
    static final int CHANNEL_STATE = 3;
    static final int STATE_READY = 2;
    /** 127.0.0.1, first octet in the low byte. */
    static final int LOCAL_AP_IP = 0x0100007F;

    /** Subscribes to the given services (app ids or service types). */
    public static class SubscribeRequest extends ProtoMessage {
        public final int[] serviceTypes;

        public SubscribeRequest(int... serviceTypes) {
            this.serviceTypes = serviceTypes;
        }
    }

    public static class CancelSubscribeRequest extends ProtoMessage {
        public final int[] serviceTypes;

        public CancelSubscribeRequest(int... serviceTypes) {
            this.serviceTypes = serviceTypes;
        }
    }

    /** One packet for service appId. */
    public static class SvcDataMessage extends ProtoMessage {
        public final int appId;
        public final long cid;
        public final long packetId;
        public final byte[] data;

        public SvcDataMessage(int appId, long cid, byte[] data) {
            this(appId, cid, 0, data);
        }

        public SvcDataMessage(int appId, long cid, long packetId, byte[] data) {
            this.appId = appId;
            this.cid = cid;
            this.packetId = packetId;
            this.data = data;
        }
    }

    private final SdkEvents events = new SdkEvents();

    public void addWatcher(LiveSdk hub) {
        events.add(hub);
    }

    /**
     * Returns the number of bytes sent, 0 for requests without data.
     */
    public int sendRequest(ProtoMessage request) {
        if (request instanceof SubscribeRequest) {
            events.send(CHANNEL_STATE, new ProtoStreamConfig.ChannelStateEvent(STATE_READY, LOCAL_AP_IP));
        } else if (request instanceof SvcDataMessage) {
            final SvcDataMessage message = (SvcDataMessage) request;
            events.post(new Runnable() {
                @Override
                public void run() {
                    byte[] answer = ProtocolServer.answer(message.appId, message.data);
                    if (answer != null) {
                        events.sendNow(SVC_DATA, new ProtoStreamConfig.SvcDataEvent(message.appId, answer));
                    }
                }
            });
            return message.data == null ? 0 : message.data.length;
        }
        return 0;
    }

    public int send(ProtoMessage request) {
        return sendRequest(request);
    }
}
