/*
 * Keeps one EntCoreService per app id, created on demand by a ProtocolFactory that is instantiated
 * reflectively, plus a default core for the default context. Registering an app subscribes its id
 * through SvcUtils and creates its core. Changing an id cancels the old subscription, releases and
 * drops the old core, then subscribes and creates a core under the new id. The static helpers use
 * a shared instance, so getInstance must run before register or getCurrentDefaultCore.
 */
package com.duowan.datacore.yyprotocol.v2;

import android.util.SparseArray;

import com.duowan.datacore.yyprotocol.utils.SvcUtils;

import tv.yy.com.ylog.YLog;

public class ServiceCoreManager {
    private static ServiceCoreManager instance;
    protected SparseArray<EntCoreService> cores = new SparseArray<>();
    protected ProtocolFactory factory;
    private ProtocolContext defaultApp;
    private EntCoreService defaultCore;


    /**
     * Any failure, such as a factory class without an accessible no-arg constructor, is only
     * logged; factory may then stay null, and getOrCreateCore returns null.
     */
    public ServiceCoreManager(Class<? extends ProtocolFactory> entCoreFactory, ProtocolContext defaultApp) {
        try {
            this.defaultApp = defaultApp;
            factory = entCoreFactory.newInstance();
            registerService(defaultApp);
        } catch (Exception e) {
            YLog.errorFormat("EntCoreManagerV2", "Init error.", e);
        }
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance.
     */
    public synchronized static ServiceCoreManager getInstance(Class<? extends ProtocolFactory> entCoreFactory, ProtocolContext defaultApp) {
        if (instance == null) {
            synchronized (ServiceCoreManager.class) {
                if (instance == null) {
                    instance = new ServiceCoreManager(entCoreFactory, defaultApp);
                }
            }
        }
        return instance;
    }

    public synchronized void registerService(ProtocolContext app) {
        YLog.info("EntCoreManagerV2", "Register service:" + app);
        SvcUtils.subscribe(app.getVersion());
        getOrCreateCore(app);
    }

    /**
     * Changes the app id: releases the old core, re-subscribes under the new id.
     */
    public synchronized void changeAppId(ProtocolContext app, int appId) {
        if (app.getVersion() != appId) {
            YLog.info("EntCoreManagerV2", "Register service:" + app);
            SvcUtils.cancelSubscribe(app.getVersion());
            EntCoreService core = getOrCreateCore(app);
            core.release();
            cores.remove(app.getVersion());
            // Clearing it makes getDefaultCore look the core up again under the new id instead of
            // returning the released one.
            if (core == defaultCore) {
                defaultCore = null;
            }
            app.setVersion(appId);
            SvcUtils.subscribe(app.getVersion());
        }
        getOrCreateCore(app);
    }


    public synchronized EntCoreService getOrCreateCore(ProtocolContext app) {
        // For example, for a context with id 3, the first call creates and stores a core at key 3,
        // and later calls return that same core.
        EntCoreService service = cores.get(app.getVersion());
        if (service == null) {
            YLog.info("EntCoreManagerV2", "Create new service core :" + app);
            if (factory != null) {
                service = factory.createProtocol(app);
                cores.put(app.getVersion(), service);
            } else {
                YLog.error("EntCoreManagerV2", "mEntCoreFactory is null");
            }
        }
        return service;
    }

    public synchronized EntCoreService getDefaultCore() {
        if (defaultApp == null) {
            throw new IllegalStateException("plz setDefaultService first!");
        }
        // The core is looked up once and kept until changeAppId releases it.
        if (defaultCore == null) {
            defaultCore = getOrCreateCore(defaultApp);
        }
        return defaultCore;
    }

    public SparseArray<EntCoreService> getCores() {
        return cores;
    }


    public static void register(ProtocolContext app) {
        instance.registerService(app);
    }

    public static EntCoreService getCurrentDefaultCore() {
        return instance.getDefaultCore();
    }
}
