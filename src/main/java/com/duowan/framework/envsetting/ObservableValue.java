/*
 * Holds one value and tells listeners when it changes. setValue compares with equals, treating two
 * nulls as equal, and notifies only on a real change. addListener replays the current value to a
 * new listener when that value is not null.
 */
package com.duowan.framework.envsetting;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ObservableValue<T> {
    private T value;
    private List<ValueListener<T>> listeners;

    public interface ValueListener<T> {
        void onChanged(@Nullable T value);
    }

    public ObservableValue() {
        value = null;
        listeners = new ArrayList<>();
    }

    synchronized public void setValue(T value) {
        boolean equals = (value == null || this.value == null) ? (value == null && this.value == null) : value.equals(this.value);
        if (!equals) {
            // The first assignment from null is heard too: a listener added while the value was
            // null got nothing from addListener.
            for (ValueListener<T> listener : listeners)
                listener.onChanged(value);
            // The value is stored after the listeners run, so a listener calling getValue inside
            // onChanged still sees the old value.
            this.value = value;
        }
    }

    public void addListener(ValueListener<T> listener) {
        if (listener != null) {
            if (this.value != null) {
                listener.onChanged(this.value);
            }
            listeners.add(listener);
        }
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "null" : value.toString();
    }
}
