/*
 * Keeps one process-wide set of LivingListener objects and calls onNotify on each of them in
 * notifyListeners. The holder class creates the instance on the first getInstance call. In the
 * HashSet a listener added twice is kept once, null is ignored, and call order is not fixed.
 */
package com.duowan.yytvmain.ui.live.room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 功能：
 * <pre>
 * 注册监听器，用来通知UI界面
 * </pre>
 */
public class ListenerRegistry {
    /**
     * 静态内部类
     */
    private static final class SingletonHolder {
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    }


    /**
     * 单例
     */
    public static ListenerRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Set<LivingListener> listeners = new HashSet<LivingListener>();

    private ListenerRegistry() {
    }

    public void addListener(LivingListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(LivingListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

	public void notifyListeners() {
		if (!listeners.isEmpty()) {
			// Iterates a copy, so a listener may add or remove listeners inside onNotify without
			// breaking this loop; such changes apply from the next notification.
			Collection<LivingListener> collection = new ArrayList<>(listeners);
			Iterator iterator = collection.iterator();

			while (iterator.hasNext()) {
				LivingListener listener = (LivingListener) iterator.next();
				listener.onNotify();
			}
		}
	}
}
