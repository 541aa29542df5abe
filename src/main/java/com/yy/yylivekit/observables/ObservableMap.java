/*
 * Wraps a HashMap and announces each put and remove to observers grouped by owner. The
 * will-callbacks fire before the map changes; the did-callbacks and updated, with the whole map,
 * fire after. Replacing an existing key is done as a full remove followed by an add, so observers
 * see the old entry leave before the new one arrives.
 */
package com.yy.yylivekit.observables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class ObservableMap<KeyType, ValueType> {
    public static abstract class Observer<InnerKey, InnerValue> {
        public void willAdd(InnerKey key, InnerValue value) {
        }

        public void didAdd(InnerKey key, InnerValue value) {
        }

        public void willRemove(InnerKey key, InnerValue value) {
        }

        public void didRemove(InnerKey key, InnerValue value) {
        }

        public void updated(Map<InnerKey, InnerValue> dictionary) {
        }
    }

    private HashMap<KeyType, ValueType> dictionary;
    private HashMap<Object, ArrayList<Observer<KeyType, ValueType>>> observers;

    public ObservableMap() {
        this.dictionary = new HashMap<KeyType, ValueType>();
        this.observers = new HashMap<Object, ArrayList<Observer<KeyType, ValueType>>>();
    }

    private interface Iterator<InnerKey, InnerValue> {
        void iterate(Observer<InnerKey, InnerValue> observer);
    }

    /**
     * Owners come out of a HashMap, so their order is unspecified; each owner's observers run in
     * registration order.
     */
    private void forAllObservers(Iterator<KeyType, ValueType> iterator) {
        for (ArrayList<Observer<KeyType, ValueType>> observs : this.observers.values()) {
            for (Observer<KeyType, ValueType> observer : observs) {
                iterator.iterate(observer);
            }
        }
    }

    public int size() {
        return this.dictionary.size();
    }

    /**
     * keySet() and values() are live views of the backing map; changes made through them send no
     * notifications.
     */
    public Set<KeyType> keySet() {
        return this.dictionary.keySet();
    }

    public Collection<ValueType> values() {
        return this.dictionary.values();
    }

    public void put(final KeyType key, final ValueType value) {
        // e.g. putting k twice sends willRemove and didRemove for the old value before willAdd and
        // didAdd for the new one.
        if (dictionary.containsKey(key)) {
            this.remove(key);
        }

        forAllObservers(new Iterator<KeyType, ValueType>() {
            @Override
            public void iterate(Observer<KeyType, ValueType> observer) {
                observer.willAdd(key, value);
            }
        });

        this.dictionary.put(key, value);
        forAllObservers(new Iterator<KeyType, ValueType>() {
            @Override
            public void iterate(Observer<KeyType, ValueType> observer) {
                observer.didAdd(key, value);
                // updated gets the backing map itself, not a copy.
                observer.updated(dictionary);
            }
        });
    }

    public ValueType get(KeyType key) {
        return this.dictionary.get(key);
    }

    public Boolean contains(KeyType key) {
        // Tests the value, not the key, so a key mapped to null reports false.
        return this.dictionary.get(key) != null;
    }

    public void remove(final KeyType key) {
        // Removing a missing key fails this assertion before any observer is told.
        Assert.assertTrue(this.dictionary.containsKey(key));
        final ValueType value = this.dictionary.get(key);

        forAllObservers(new Iterator<KeyType, ValueType>() {
            @Override
            public void iterate(Observer<KeyType, ValueType> observer) {
                observer.willRemove(key, value);
            }
        });

        this.dictionary.remove(key);
        forAllObservers(new Iterator<KeyType, ValueType>() {
            @Override
            public void iterate(Observer<KeyType, ValueType> observer) {
                observer.didRemove(key, value);
                observer.updated(dictionary);
            }
        });
    }

    public void clear() {
        Set<KeyType> keys = this.dictionary.keySet();
        // 先复制出键，避免边遍历边删除
        for (Object key : keys.toArray()) {
            // Each key goes through remove(), so every entry sends its own will, did and updated
            // callbacks.
            this.remove((KeyType) key);
        }
    }

    /**
     * Observers of one owner share a list, so unregister(owner) drops them all at once. With
     * immediately set, updated is sent at once with the current map.
     */
    public void register(Object owner, Boolean immediately, Observer<KeyType, ValueType> observer) {
        ArrayList<Observer<KeyType, ValueType>> observs = this.observers.get(owner);
        if (observs == null) {
            observs = new ArrayList<Observer<KeyType, ValueType>>();
            this.observers.put(owner, observs);
        }
        observs.add(observer);
        if (immediately) {
            observer.updated(this.dictionary);
        }
    }

    public void unregister(Object owner) {
        this.observers.remove(owner);
    }
}
