/*
 * Contract for a whole message that writes itself into a PacketBuffer and reads itself back from
 * one.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * A whole message: marshal puts its bytes into the buffer, unmarshal reads them from it.
 */
public interface PacketMarshallable {
    void marshal(PacketBuffer buffer);

    void unmarshal(PacketBuffer buffer);
}
