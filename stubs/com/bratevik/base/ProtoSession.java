// Stand-in for the protocol SDK's channel session module (com.bratevik, vendor, not served by any
// registry). A join is answered, asynchronously on the main looper, by one successful JoinEvent
// (message 20001) that echoes the ids asked for; a leave sends nothing.
package com.bratevik.base;

import android.util.SparseArray;

import com.bratevik.events.ProtoEvents;
import com.yy.mobile.LiveSdk;

public class ProtoSession {
    static final int JOIN = 20001;

    private final SdkEvents events = new SdkEvents();

    public void watch(LiveSdk hub) {
        events.add(hub);
    }

    public void setCore(LiveSdk hub) {
        events.add(hub);
    }

    public void join(long topSid, long subSid, SparseArray<byte[]> props, byte[] context) {
        events.send(JOIN, new ProtoEvents.JoinEvent(topSid, topSid, subSid, true, 0));
    }

    public void leave() {
    }
}
