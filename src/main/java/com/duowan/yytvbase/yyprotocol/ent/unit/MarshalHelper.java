package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * MarshalContainer under the name some messages use.
 */
public class MarshalHelper extends MarshalContainer {
}
