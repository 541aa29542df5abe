// Stand-in for the protocol SDK's timeout events (com.bratevik, vendor, not served by any
// registry).
package com.bratevik.events;

import com.bratevik.base.ProtoEvent;

public class ProtoTimeoutEvents {

    /** 30004: a join got no answer; context is the one given to the join. */
    public static class JoinTimeoutEvent extends ProtoEvent {
        public String context;

        public JoinTimeoutEvent(String context) {
            this.context = context;
        }
    }
}
