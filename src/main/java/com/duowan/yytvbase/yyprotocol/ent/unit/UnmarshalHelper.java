package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * UnmarshalContainer under the name some messages use.
 */
public class UnmarshalHelper extends UnmarshalContainer {
}
