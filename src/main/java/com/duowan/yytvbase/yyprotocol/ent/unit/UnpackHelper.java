package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * UnmarshalContainer under the name some messages use.
 */
public class UnpackHelper extends UnmarshalContainer {
}
