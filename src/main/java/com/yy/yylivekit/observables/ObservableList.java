/*
 * Wraps an ArrayList so that every add and remove is announced to registered observers. Each
 * change first sends willAdd or willRemove to all observers, then changes the list, then sends
 * didAdd or didRemove followed by updated with the whole list. Observers are grouped under an
 * owner key, so one unregister call drops every observer that owner registered. All notifications
 * run synchronously on the calling thread.
 */
package com.yy.yylivekit.observables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * UI 层观察 Model 使用的集合，ArrayList 的一个轻量级 wrapper
 */
public class ObservableList<ValueType> {
    public static abstract class Observer<InnerValue> {
        public void willAdd(InnerValue item) {
        }

        public void didAdd(InnerValue item) {
        }

        public void willRemove(InnerValue item) {
        }

        public void didRemove(InnerValue item) {
        }

        public void updated(boolean initial, List<InnerValue> /* Readonly */ items) {
        }
    }

    final private List<ValueType> list = new ArrayList<ValueType>();
    /**
     * Maps each owner to its observers; because this is a HashMap, owners are visited in no fixed
     * order, while one owner's observers run in registration order.
     */
    final private HashMap<Object, ArrayList<Observer<ValueType>>> observers =
            new HashMap<Object, ArrayList<Observer<ValueType>>>();

    private void forAllObservers(Iterator<ValueType> iterator) {
        // Fully qualified because the private Iterator interface below hides java.util.Iterator
        // inside this class.
        java.util.Iterator<ArrayList<Observer<ValueType>>> iter = observers.values().iterator();
        while (iter.hasNext()) {
            ArrayList<Observer<ValueType>> observs = iter.next();
            for (Observer<ValueType> observer : observs) {
                iterator.iterate(observer);
            }
        }
    }

    /**
     * Returns the live backing list, not a copy, so callers see later changes; changing it
     * directly would bypass the observers.
     */
    public List<ValueType> /* ReadOnly */ get() {
        return this.list;
    }

    public int size() {
        return this.list.size();
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    public void add(final ValueType object) {
        forAllObservers(new Iterator<ValueType>() {
            @Override
            public void iterate(Observer<ValueType> observer) {
                observer.willAdd(object);
            }
        });
        this.list.add(object);
        forAllObservers(new Iterator<ValueType>() {
            @Override
            public void iterate(Observer<ValueType> observer) {
                observer.didAdd(object);
                // updated receives the backing list itself, which already holds the new item.
                observer.updated(false, ObservableList.this.list);
            }
        });
    }

    public void add(int position, final ValueType object) {
        forAllObservers(new Iterator<ValueType>() {
            @Override
            public void iterate(Observer<ValueType> observer) {
                observer.willAdd(object);
            }
        });
        this.list.add(position, object);
        forAllObservers(new Iterator<ValueType>() {
            @Override
            public void iterate(Observer<ValueType> observer) {
                observer.didAdd(object);
                observer.updated(false, ObservableList.this.list);
            }
        });
    }

    public void remove(ValueType object) {
        // The assertion fails when the item is absent. When it is present, only the first equal
        // element, found by indexOf, is removed.
        Assert.assertTrue(this.list.contains(object));
        if (this.list.contains(object)) {
            this.remove(this.list.indexOf(object));
        }
    }

    public void remove(int position) {
        Assert.assertTrue(this.list.size() > position);
        // Read before notifying so that willRemove and didRemove both receive the removed element.
        final ValueType object = this.list.get(position);
        forAllObservers(new Iterator<ValueType>() {
            @Override
            public void iterate(Observer<ValueType> observer) {
                observer.willRemove(object);
            }
        });
        this.list.remove(position);
        forAllObservers(new Iterator<ValueType>() {
            @Override
            public void iterate(Observer<ValueType> observer) {
                observer.didRemove(object);
                observer.updated(false, ObservableList.this.list);
            }
        });
    }

    public ValueType at(int indexPath) {
        return this.list.get(indexPath);
    }

    public void clear() {
        // Removes from the front one element at a time, so each element produces its own will, did
        // and updated calls; e.g. three elements give three updated calls, the last with an empty
        // list.
        while (!this.list.isEmpty()) {
            remove(this.list.get(0));
        }
    }

    public Boolean contains(ValueType object) {
        return this.list.contains(object);
    }

    /**
     * Registering the same observer again adds it a second time, so it is then notified twice per
     * change. With immediately set, updated(true, list) fires at once.
     */
    public void register(Object owner, Boolean immediately, Observer<ValueType> observer) {
        ArrayList<Observer<ValueType>> observs = this.observers.get(owner);
        if (observs == null) {
            observs = new ArrayList<Observer<ValueType>>();
            this.observers.put(owner, observs);
        }
        observs.add(observer);
        if (immediately) {
            observer.updated(true, this.list);
        }
    }

    public void unregister(Object owner) {
        this.observers.remove(owner);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Shows the owner count, then one item per line; e.g. one owner with items a and b gives
        // "(ObservableList[1]", a newline, then a and b each followed by a newline, then ")".
        builder.append("(ObservableList[").append(this.observers.size()).append("]");
        if (this.list.size() == 0) {
            builder.append(" <empty> ");
        } else if (this.list.size() > 1) {
            builder.append("\n");
        }
        for (Object object : this.list) {
            builder.append(object).append("\n");
        }
        builder.append(")");
        return builder.toString();
    }

    private interface Iterator<InnerValue> {
        void iterate(Observer<InnerValue> observer);
    }
}
