// Stand-in for the video player's statistics hub (com.yy.videoplayer.decoder.ViewLiveStatManager):
// holds the host hook its reports run on.
package com.yy.videoplayer.decoder;

public class ViewLiveStatManager {

    private static final ViewLiveStatManager INSTANCE = new ViewLiveStatManager();

    private ISetThreadToPool threadPool;

    public static ViewLiveStatManager getInstace() {
        return INSTANCE;
    }

    public void setISetThreadToPool(ISetThreadToPool pool) {
        threadPool = pool;
    }

    public ISetThreadToPool getISetThreadToPool() {
        return threadPool;
    }
}
