// Stand-in for the video player's hook (com.yy.videoplayer.decoder.ISetThreadToPool) through which
// it runs work on the host's thread; MediaVideoImp implements it.
package com.yy.videoplayer.decoder;

public interface ISetThreadToPool {

    void runOnYYMobileThread(Runnable task);
}
