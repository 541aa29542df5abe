/*
 * Describes a protocol setup by its name, a changeable version number and an SDK config object.
 */
package com.duowan.datacore.yyprotocol.v2;

import com.yy.mobile.LiveSdk;

public interface ProtocolContext {

    int getVersion();

    void setVersion(int version);

    String getName();
    LiveSdk getConfig();
}
