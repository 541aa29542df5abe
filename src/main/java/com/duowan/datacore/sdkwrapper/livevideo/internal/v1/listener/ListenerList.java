/*
 * Holds a deduplicated list of listeners. Every add, remove and visit goes through one private
 * lock, so a visit sees no change made by another thread while it runs.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener;

import com.duowan.framework.utils.ItemVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听器存储，保证线程安全
 */
public class ListenerList {

    /**
     * Zero-length array used only as a monitor and never exposed outside this class.
     */
    private final byte[] lock = new byte[0];
    private List<Listener> listeners = new ArrayList<Listener>();

    public void addListener(Listener listener) {
        if (listener != null) {
            synchronized (lock) {
                // contains uses equals, so a listener equal to one already present is not added
                // again.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.remove(listener);
            }
        }
    }

    public void dispatchToListeners(ItemVisitor<Listener> dispatcher) {
        if (dispatcher != null) {
            synchronized (lock) {
                // Visiting a snapshot lets a visitor add or remove listeners on this same list
                // without disturbing the loop, because the lock is reentrant for the same thread.
                List<Listener> temp = new ArrayList<Listener>(listeners);
                for (Listener listener : temp) {
                    dispatcher.visit(listener);
                }
            }
        }
    }

    public void iterateListeners(ItemVisitor<Listener> dispatcher) {
        if (dispatcher != null) {
            synchronized (lock) {
                // Walks the live list, so a visitor must not add or remove listeners here; other
                // threads wait until the walk ends.
                for (Listener listener : listeners) {
                    dispatcher.visit(listener);
                }
            }
        }
    }
}
