package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * The name some messages use for Pack; same wire form.
 */
public class Packer extends Pack {
}
