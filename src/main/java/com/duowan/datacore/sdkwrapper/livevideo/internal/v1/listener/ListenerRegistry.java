/*
 * Maps each listener type to its own ListenerList, creating that list on the first add for the
 * type. Subclasses use it through protected methods. Remove, dispatch and iterate do nothing for a
 * type that was never added. Lists are never taken out of the map, so a type's list stays once
 * created, even after its last listener is removed.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener;

import com.duowan.framework.utils.ItemVisitor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听器容器
 * @param <Type> 监听类型
 */
public class ListenerRegistry<Type> {

    private ConcurrentHashMap<Type, ListenerList> listenerLists = new ConcurrentHashMap<Type, ListenerList>();
    /**
     * Serializes list creation only; the map itself is concurrent.
     */
    private final byte[] lock = new byte[0];

    protected void addListener(Type type, Listener listener) {
        if (type != null && listener != null) {
            ensureList(type);
            // get cannot return null here, because ensureList has put an entry and nothing removes
            // one.
            listenerLists.get(type).addListener(listener);
        }
    }

    protected void removeListener(Type type, Listener listener) {
        if (type != null && listener != null && listenerLists.containsKey(type)) {
            listenerLists.get(type).removeListener(listener);
        }
    }

    protected void dispatchToListeners(Type type, ItemVisitor<Listener> action) {
        if (type != null && action != null && listenerLists.containsKey(type)) {
            listenerLists.get(type).dispatchToListeners(action);
        }
    }

    protected void iterateListeners(Type type, ItemVisitor<Listener> action) {
        if (type != null && action != null && listenerLists.containsKey(type)) {
            listenerLists.get(type).iterateListeners(action);
        }
    }

    private void ensureList(Type type) {
        // Checked again inside the lock so that two threads adding the first listener of a type do
        // not each put a list, which would lose one thread's listener.
        if (!listenerLists.containsKey(type)) {
            synchronized (lock) {
                if (!listenerLists.containsKey(type)) {
                    ListenerList list = new ListenerList();
                    listenerLists.put(type, list);
                }
            }
        }
    }
}
