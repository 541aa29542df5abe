/*
 * Holds a name, a numeric id and a LiveSdk as a ProtocolContext, and uses the id as its version,
 * so setVersion rewrites the same id that ServiceCoreManager keys its cores by.
 */
package com.duowan.datacore.yyprotocol.v2;

import com.yy.mobile.LiveSdk;

/**
 * <p/>
 * Default ServiceApp.
 */
public class DefaultServiceApp implements ProtocolContext {
    private LiveSdk host;
    private String appName;
    private int appId;

    public DefaultServiceApp(String appName, int appId, LiveSdk host) {
        this.appName = appName;
        this.appId = appId;
        this.host = host;
    }

    @Override
    public int getVersion() {
        return appId;
    }

    @Override
    public void setVersion(int version) {
        this.appId = version;
    }

    @Override
    public String getName() {
        return appName;
    }

    /**
     * The config handed out is the LiveSdk given at construction.
     */
    @Override
    public LiveSdk getConfig() {
        return host;
    }


    @Override
    public String toString() {
        return "DefaultServiceApp{" +
                "mAppName='" + appName + '\'' +
                ", mAppid=" + appId +
                '}';
    }
}
