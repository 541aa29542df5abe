/*
 * Unchecked error that Unpack raises when a read needs more bytes than remain.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * A packet shorter than its fields say. Unchecked, so decoders need not declare it.
 */
public class UnpackException extends RuntimeException {
    public UnpackException(String message) {
        super(message);
    }
}
