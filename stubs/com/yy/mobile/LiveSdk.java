// Stand-in for the protocol SDK's event hub com.yy.mobile.LiveSdk (vendor SDK, not served by any
// registry): holds the app's handlers; the SDK modules watching it send each event to every one of
// them, on the handler's own looper.
package com.yy.mobile;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveSdk {
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<Handler> channelHandlers = new CopyOnWriteArrayList<>();

    public void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void addChannelHandler(Handler handler) {
        if (handler != null && !channelHandlers.contains(handler)) {
            channelHandlers.add(handler);
        }
    }

    public void removeChannelHandler(Handler handler) {
        channelHandlers.remove(handler);
    }

    /**
     * Called by the SDK modules: queues (what, obj) once on each handler, whichever list holds it.
     */
    public void notifyHandlers(int what, Object obj) {
        Set<Handler> targets = new LinkedHashSet<>(handlers);
        targets.addAll(channelHandlers);
        for (Handler handler : targets) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}
