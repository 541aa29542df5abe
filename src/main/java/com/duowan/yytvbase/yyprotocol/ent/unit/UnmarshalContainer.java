/*
 * Decodes count-prefixed maps and lists. Each method reads a 32-bit entry count, then reads that
 * many entries and adds them to the caller's collection without clearing it first.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.util.Collection;
import java.util.Map;

/**
 * Reads what MarshalContainer wrote, adding the entries to the map or list passed in. The other
 * helper names the messages use (UnmarshalHelper, UnpackHelper, MapUnpacker) are this class.
 */
public class UnmarshalContainer {

    public static void unmarshalStringMap(Unpack unpack, Map<String, String> map) {
        // A repeated key overwrites the earlier entry, so the map can end up with fewer new
        // entries than the count says.
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            // The key is popped in its own statement, so it is read before its value, matching the
            // order on the wire.
            String key = unpack.popString();
            map.put(key, unpack.popString());
        }
    }

    public static void unmarshalMap(Unpack unpack, Map<Uint16, String> map) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Uint16 key = unpack.popUint16();
            map.put(key, unpack.popString());
        }
    }

    public static void unmarshalUint32Map(Unpack unpack, Map<Uint32, Uint32> map) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Uint32 key = unpack.popUint32();
            map.put(key, unpack.popUint32());
        }
    }

    public static void unmarshalUint32List(Unpack unpack, Collection<Uint32> list) {
        // A count larger than the remaining bytes allow ends in UnpackException partway through,
        // and the entries read so far stay in the list.
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            list.add(unpack.popUint32());
        }
    }

    public static void unmarshalUint64List(Unpack unpack, Collection<Uint64> list) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            list.add(unpack.popUint64());
        }
    }
}
