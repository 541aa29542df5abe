/*
 * Pack writes fields untagged and in sequence, so unmarshal must read them in marshal's order.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * A part of a packet that writes itself into a Pack and reads itself back from an Unpack.
 */
public interface Marshallable {
    void marshal(Pack pack);

    void unmarshal(Unpack unpack);
}
