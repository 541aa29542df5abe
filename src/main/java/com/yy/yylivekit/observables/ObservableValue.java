/*
 * Holds one value and notifies observers when set() replaces it with a different reference. Each
 * observer gets willChange and then updated, and each call is routed through that observer's own
 * Dispatcher. Observers are filed both in a flat list, used for notification, and in a per-owner
 * group, with null owners in a separate group, so they can be removed one by one or by owner.
 */
package com.yy.yylivekit.observables;

import com.yy.yylivekit.threading.Dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

/**
 * UI 层观察 Model 使用的可观察值
 */
public class ObservableValue<ValueType> {
    /**
     * Runs the task at once on the calling thread; used when no dispatcher is given.
     */
    private static Dispatcher directDispatcher = new Dispatcher() {
        @Override
        public final void dispatch(Runnable task) {
            task.run();
        }
    };

    public static abstract class Observer<InnerType> {
        private Dispatcher dispatcher;
        /**
         * The group this observer was filed in, kept so that removeObserver(Observer) can take it
         * out of that group too.
         */
        private List<Observer<InnerType>> group;

        public void willChange(InnerType oldValue, InnerType updatedValue) {
        }

        public void updated(boolean initial, InnerType oldValue, InnerType updatedValue) {
        }
    }

    private ValueType value;
    private Map<Object, List<Observer<ValueType>>> groups = new HashMap<Object, List<Observer<ValueType>>>();
    private List<Observer<ValueType>> observers = new ArrayList<Observer<ValueType>>();
    private List<Observer<ValueType>> nullGroup = new ArrayList<Observer<ValueType>>();

    public ObservableValue(ValueType value) {
        this.value = value;
    }

    public ValueType get() {
        return this.value;
    }

    public void set(final ValueType value) {
        // This is a reference comparison: an equal but distinct object still notifies, while
        // setting the same instance, including null to null, does nothing.
        if (value == this.value) {
            return;
        }
        // Copied so that observers added or removed during the callbacks do not change who is
        // notified this time.
        final List<Observer<ValueType>> observs = new ArrayList<>(this.observers);
        final ValueType oldValue = this.value;
        for (final Observer<ValueType> o : observs) {
            o.dispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    o.willChange(oldValue, value);
                }
            });
        }
        // All willChange dispatches are issued before the store and all updated ones after it, so
        // with the direct dispatcher every willChange still sees the old value through get().
        this.value = value;
        for (final Observer<ValueType> observer : observs) {
            observer.dispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    observer.updated(false, oldValue, value);
                }
            });
        }
    }

    public void addObserver(Object owner, boolean immediately, Dispatcher dispatcher, final Observer<ValueType> observer) {
        // A null dispatcher falls back to running callbacks directly.
        observer.dispatcher = dispatcher == null ? directDispatcher : dispatcher;
        List<Observer<ValueType>> group;
        if (owner == null) {
            group = this.nullGroup;
        } else {
            group = this.groups.get(owner);
            if (group == null) {
                group = new ArrayList<Observer<ValueType>>();
                this.groups.put(owner, group);
            }
        }
        observer.group = group;
        group.add(observer);
        this.observers.add(observer);
        if (immediately) {
            observer.dispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    // The initial call passes the current value as both the old and the new value.
                    observer.updated(true, value, value);
                }
            });
        }
    }

    public void addObserver(Object owner, boolean immediately, Observer<ValueType> observer) {
        this.addObserver(owner, immediately, directDispatcher, observer);
    }

    /**
     * Only owners that have a group are handled; observers added with a null owner sit in
     * nullGroup and leave only through removeObserver(Observer).
     */
    public void removeObserver(Object owner) {
        List<Observer<ValueType>> group = this.groups.get(owner);
        if (group != null) {
            this.observers.removeAll(group);
            group.clear();
            this.groups.remove(owner);
        }
    }

    public void removeObserver(Observer<ValueType> observer) {
        // Removing an observer that is not registered fails this assertion.
        Assert.assertTrue("无法移除一个已经不存在的观察者", this.observers.contains(observer));
        observer.group.remove(observer);
        this.observers.remove(observer);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(makeGroupString(this.nullGroup, ""));
        Set<Object> groupKeys = this.groups.keySet();
        for (Object groupKey : groupKeys) {
            List<Observer<ValueType>> group = this.groups.get(groupKey);
            String className = groupKey.getClass().getSimpleName();
            builder.append(", ").append(makeGroupString(group, className));
        }
        return builder.toString();
    }

    /**
     * e.g. an owner of class Foo with two observers renders as {Foo: 2}; the null-owner group has
     * an empty name.
     */
    private String makeGroupString(List<Observer<ValueType>> group, String className) {
        return "{" + className + ": " + String.valueOf(group.size()) + "}";
    }
}
