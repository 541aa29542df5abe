// Stand-in for the media SDK's signal payloads (com.norletix.video.SignalMessages): the ping
// payload the engine echoes through the signal link.
package com.norletix.video;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SignalMessages {

    /** The payload starts with the little-endian send stamp; shorter payloads leave it 0. */
    public static class PingMessage {
        public int stamp;

        public void unmarshall(byte[] payload) {
            if (payload != null && payload.length >= 4) {
                stamp = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt();
            }
        }
    }
}
