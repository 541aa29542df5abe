package com.duowan.datacore.yyprotocol.v2;

import android.util.SparseArray;

public interface ProtocolProvider {
    /*
     * Get protocol
     */
    EntCoreService getProtocol(ProtocolContext context);

    SparseArray<EntCoreService> getProtocolMap();
    
    EntCoreService getDefaultProtocol();
}
