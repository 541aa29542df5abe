/*
 * Builds a new EntProtocolManager for each ProtocolContext passed to createProtocol.
 */
package com.duowan.datacore.yyprotocol.v2;

public class DefaultServiceCoreFactory implements ProtocolFactory {

    @Override
    public EntCoreService createProtocol(ProtocolContext app) {
        return new EntProtocolManager(app);
    }
}
