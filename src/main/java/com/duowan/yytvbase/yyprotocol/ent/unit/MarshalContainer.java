/*
 * Each method writes the element count as a Uint32 through Pack, then the elements in the
 * collection's iteration order. A null collection writes count 0 and nothing else, which gives the
 * same bytes as an empty one.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.util.Collection;
import java.util.Map;

/**
 * Writes maps and lists: a 32-bit count, then each element (key before value). The other helper
 * names the messages use (MarshalHelper, PackHelper, MapPacker) are this class.
 * UnmarshalContainer reads the same form.
 */
public class MarshalContainer {

    public static void marshalStringMap(Pack pack, Map<String, String> map) {
        // Example: {"a": "b"} becomes 01 00 00 00, then 01 00 and the byte of a, then 01 00 and
        // the byte of b, ten bytes in all.
        pack.push(new Uint32(map == null ? 0 : map.size()));
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pack.pushString(entry.getKey());
                pack.pushString(entry.getValue());
            }
        }
    }

    public static void marshalMap(Pack pack, Map<Uint16, String> map) {
        // Uint16 keys take two bytes each, and values are length-prefixed strings.
        pack.push(new Uint32(map == null ? 0 : map.size()));
        if (map != null) {
            for (Map.Entry<Uint16, String> entry : map.entrySet()) {
                pack.push(entry.getKey());
                pack.pushString(entry.getValue());
            }
        }
    }

    public static void marshalUint32Map(Pack pack, Map<Uint32, Uint32> map) {
        pack.push(new Uint32(map == null ? 0 : map.size()));
        if (map != null) {
            for (Map.Entry<Uint32, Uint32> entry : map.entrySet()) {
                pack.push(entry.getKey());
                pack.push(entry.getValue());
            }
        }
    }

    public static void marshalUint32List(Pack pack, Collection<Uint32> list) {
        pack.push(new Uint32(list == null ? 0 : list.size()));
        if (list != null) {
            for (Uint32 value : list) {
                pack.push(value);
            }
        }
    }

    public static void marshalUint64List(Pack pack, Collection<Uint64> list) {
        // The count stays four bytes, and each Uint64 element takes eight.
        pack.push(new Uint32(list == null ? 0 : list.size()));
        if (list != null) {
            for (Uint64 value : list) {
                pack.push(value);
            }
        }
    }
}
