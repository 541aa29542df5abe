/*
 * packStringMap forwards to marshalStringMap, which writes a 32-bit count, then each key string
 * and value string.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.util.Map;

/**
 * MarshalContainer under the name some messages use.
 */
public class MapPacker extends MarshalContainer {

    public static void packStringMap(Pack pack, Map<String, String> map) {
        marshalStringMap(pack, map);
    }
}
