/*
 * A packet-marshallable message that also reports its uri as a low and a high Uint32.
 */
package com.duowan.datacore.yyprotocol.protos;

import com.duowan.yytvbase.yyprotocol.ent.unit.PacketMarshallable;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;

public interface MobMessage extends PacketMarshallable {
    Uint32 getUriLow();

    Uint32 getUriHigh();
}
