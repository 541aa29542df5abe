/*
 * Singleton owning one LiveSdk, created in the private constructor.
 */
package com.duowan.datacore.sdkwrapper.livevideo;

import com.yy.mobile.LiveSdk;

public class LiveVideoManager {
    /**
     * The JVM initializes Holder on the first getInstance() call, once and thread-safely, with no
     * explicit locking.
     */
    private static final class Holder {
        private static final LiveVideoManager INSTANCE = new LiveVideoManager();
    }

    private LiveSdk core;

    private LiveVideoManager() {
        core = new LiveSdk();
    }

    public static LiveVideoManager getInstance() {
        return Holder.INSTANCE;
    }

    public LiveSdk getCore() {
        return core;
    }
}
