/*
 * unpackStringMap only passes its Unpack and target map on to the inherited unmarshalStringMap.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.util.Map;

/**
 * UnmarshalContainer under the name some messages use.
 */
public class MapUnpacker extends UnmarshalContainer {

    public static void unpackStringMap(Unpack unpack, Map<String, String> map) {
        unmarshalStringMap(unpack, map);
    }
}
