// Stand-in for the protocol SDK (com.bratevik, vendor, not served by any registry): base of the
// events the SDK modules send to the app's handlers.
package com.bratevik.base;

public class ProtoEvent {
}
