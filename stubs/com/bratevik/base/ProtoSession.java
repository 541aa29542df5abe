// Stand-in for the protocol SDK's channel session module (com.bratevik, vendor, not served by any
// registry). A join goes to the channel server stand-in (localserver.ChannelServer); its answer, a
// JoinEvent (message 20001), and its later events for the joined channel arrive asynchronously on
// the main looper. A leave ends the join.
package com.bratevik.base;

import android.util.SparseArray;

import com.yy.mobile.LiveSdk;

import java.nio.charset.StandardCharsets;

import localserver.ChannelServer;

public class ProtoSession {
    private final SdkEvents events = new SdkEvents();
    private final ChannelServer.Link link = new ChannelServer.Link() {
        @Override
        public void send(int what, Object event) {
            events.send(what, event);
        }
    };

    public void watch(LiveSdk hub) {
        events.add(hub);
    }

    public void setCore(LiveSdk hub) {
        events.add(hub);
    }

    public void join(long topSid, long subSid, SparseArray<byte[]> props, byte[] context) {
        ChannelServer.join(topSid, subSid, context == null ? null : new String(context, StandardCharsets.UTF_8), link);
    }

    public void leave() {
        ChannelServer.leave(link);
    }
}
