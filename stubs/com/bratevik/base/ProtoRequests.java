// Stand-in for the protocol SDK's login-module requests (com.bratevik, vendor, not served by any
// registry).
package com.bratevik.base;

public class ProtoRequests {

    /** A marshalled sign-in request for the auth service. */
    public static class AuthRequestMessage extends ProtoMessage {
        public byte[] payload;
    }

    public static class AppStatusMessage extends ProtoMessage {
        public final boolean foreground;

        public AppStatusMessage(boolean foreground) {
            this.foreground = foreground;
        }
    }

    public static class AnonymousLoginMessage extends ProtoMessage {
    }

    public static class LogoutMessage extends ProtoMessage {
    }

    public static class SignalTunnelMessage extends ProtoMessage {
        public final String fromKey;
        public final boolean reliable;
        public final long toUid;
        public final byte[] data;

        public SignalTunnelMessage(String fromKey, boolean reliable, long toUid, byte[] data) {
            this.fromKey = fromKey;
            this.reliable = reliable;
            this.toUid = toUid;
            this.data = data;
        }
    }

    public static class ApplyTempChannelMessage extends ProtoMessage {
        public final String ip;
        public final String port;

        public ApplyTempChannelMessage(String ip, String port) {
            this.ip = ip;
            this.port = port;
        }
    }

    public static class DestroyTempChannelMessage extends ProtoMessage {
        public final long channelId;

        public DestroyTempChannelMessage(long channelId) {
            this.channelId = channelId;
        }
    }
}
