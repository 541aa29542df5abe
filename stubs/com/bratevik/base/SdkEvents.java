// Stand-in for the protocol SDK (com.bratevik, vendor, not served by any registry): the hubs
// (LiveSdk) one SDK module reports to. Like the real SDK, events arrive asynchronously: they are
// queued on the main looper and from there sent to every handler of every hub.
package com.bratevik.base;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.LiveSdk;

import java.util.concurrent.CopyOnWriteArraySet;

class SdkEvents {
    private final CopyOnWriteArraySet<LiveSdk> hubs = new CopyOnWriteArraySet<>();
    private Handler mainHandler;

    void add(LiveSdk hub) {
        if (hub != null) {
            hubs.add(hub);
        }
    }

    synchronized void post(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }

    void send(final int what, final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                sendNow(what, event);
            }
        });
    }

    void sendNow(int what, Object event) {
        for (LiveSdk hub : hubs) {
            hub.notifyHandlers(what, event);
        }
    }
}
