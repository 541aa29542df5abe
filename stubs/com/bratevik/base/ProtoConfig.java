// Stand-in for the protocol SDK's start-up configuration (com.bratevik, vendor, not served by any
// registry). The media SDK init reads the same parameters.
package com.bratevik.base;

public class ProtoConfig {

    public static class InitParams {
        /** Opaque client data the SDK passes on to the media library. */
        public byte[] extraData;
    }
}
