/*
 * Singleton that hands out LiveVideoManager's LiveSdk as the handler hub.
 */
package com.duowan.datacore.sdkwrapper.handler;

import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.yy.mobile.LiveSdk;

/**
 * Gives the SDK modules' event hub: the one LiveSdk of the process (LiveVideoManager's core), on
 * which the login handler is registered.
 */
public class HandlerManagerHolder {
    private static final HandlerManagerHolder INSTANCE = new HandlerManagerHolder();

    public static HandlerManagerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The core is looked up on every call, not cached, so this returns whatever LiveVideoManager
     * holds at that moment.
     */
    public LiveSdk getHandlerManager() {
        return LiveVideoManager.getInstance().getCore();
    }
}
