/*
 * Callback interface with one notification for starting and one for stopping.
 */
package com.duowan.framework.danmu.basicgunview.callback;

public interface GunLifecycleListener {

    void onStart();
    void onStop();
}
