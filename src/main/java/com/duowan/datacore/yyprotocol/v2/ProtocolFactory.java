package com.duowan.datacore.yyprotocol.v2;

public interface ProtocolFactory {
    /**
     * For EntProtocolManager, the context's version selects which channel's data it accepts.
     */
    EntCoreService createProtocol(ProtocolContext context);
}
