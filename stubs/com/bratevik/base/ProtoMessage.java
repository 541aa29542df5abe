// Stand-in for the protocol SDK (com.bratevik, vendor, not served by any registry): base of the
// requests the app hands to the SDK modules.
package com.bratevik.base;

public class ProtoMessage {
}
