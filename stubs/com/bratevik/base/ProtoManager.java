// Stand-in for the protocol SDK's entry point com.bratevik.base.ProtoManager (vendor, not served by
// any registry); the SDK's base, core and b ProtoManager are this one class. It holds the session,
// login and service modules; each module reports to the hubs (com.yy.mobile.LiveSdk) watching it.
package com.bratevik.base;

import android.content.Context;

import java.util.concurrent.Executor;

public class ProtoManager {
    private static final ProtoManager INSTANCE = new ProtoManager();

    private final ProtoSession session = new ProtoSession();
    private final ProtoLoginManager login = new ProtoLoginManager();
    private final ProtoSvc svc = new ProtoSvc();
    private Executor executor;
    private Context context;
    private ProtoConfig.InitParams params;

    public static ProtoManager getInstance() {
        return INSTANCE;
    }

    public static ProtoManager instance() {
        return INSTANCE;
    }

    public synchronized void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public synchronized void init(Context context, ProtoConfig.InitParams params) {
        this.context = context;
        this.params = params;
    }

    public ProtoSession getSession() {
        return session;
    }

    public ProtoSession getSessionModule() {
        return session;
    }

    public ProtoLoginManager getLogin() {
        return login;
    }

    public ProtoLoginManager getLoginModule() {
        return login;
    }

    public ProtoSvc getSvc() {
        return svc;
    }

    public ProtoSvc getServiceModule() {
        return svc;
    }

    /**
     * What the media session is built on: the channel session module.
     */
    public ProtoSession getSessionConfig() {
        return session;
    }
}
