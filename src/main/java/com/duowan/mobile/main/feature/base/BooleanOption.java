/*
 * Boolean option whose flag lives in the store under its key, with the two states mapped to value
 * objects that are created lazily. getCurrentValue and getNextValue return the object for the
 * current or the flipped flag. setValue, setBooleanFromInt and selectValue all lead into
 * setBoolean, which writes only on a change. A global option reads as true while the store is in
 * debug mode.
 */
package com.duowan.mobile.main.feature.base;

import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.OptionValue;

import java.lang.reflect.Array;

/**
 * 布尔值配置项基础类。
 */
public abstract class BooleanOption<T extends OptionValue> extends BaseOption {
    /**
     * Two-slot cache of value objects: index 0 holds the object for false, index 1 the object for
     * true.
     */
    private final T[] values;
    private final boolean global;

    @Override
    public void setValue(Object aBoolean) {
        setBoolean((Boolean) aBoolean);
    }

    @Override
    public Object getValue() {
        return getBoolean();
    }

    public BooleanOption(OptionStore store, String key, boolean value, Class<T> clazz, String section, String description) {
        this(store, key, value, clazz, section, description, false);
    }

    public BooleanOption(OptionStore store, String key, boolean value, Class<T> clazz, String section, String description, boolean global) {
        super(store, key, value, section, description);

        values = (T[]) Array.newInstance(clazz, 2);

        this.global = global;
    }

    @Override
    public final T getCurrentValue() {
        return getCachedValue(getBoolean());
    }

    /**
     * Builds each state's object once through createValue and returns that same instance
     * afterwards, which lets selectValue match by reference.
     */
    private T getCachedValue(boolean value) {
        final int index = value ? 1 : 0;

        if (values[index] == null) {
            values[index] = createValue(value);
        }

        return values[index];
    }

    protected abstract T createValue(boolean enabled);

    @Override
    public final Class getValueClass() {
        return boolean.class;
    }

    public final Boolean getBoolean() {
        // A global option reports true whenever the store is in debug mode, whatever value
        // is stored under the key.
        return (this.global && this.store.isDebug()) || this.store.getBoolean(this.getKey(), (Boolean) this.defaultValue);
    }

    @Override
    public final T getNextValue() {
        return getCachedValue(!getBoolean());
    }

    /**
     * Skips the write when the value equals what getBoolean reports; for a global option in debug
     * mode, setBoolean(true) therefore stores nothing.
     */
    public final void setBoolean(Boolean value) {
        if (getBoolean().booleanValue() != value.booleanValue()) {
            this.store.putBoolean(this.getKey(), value);
        }
    }

    public final void setBooleanFromInt(Integer value) {
        // Any non-zero number counts as true, so 2 gives true and 0 gives false.
        setBoolean(value != 0);
    }

    @Override
    public final void selectValue(OptionValue value) {
        // Compares by reference with the cached objects; an object that did not come from this
        // option's cache changes nothing.
        if (value == values[0]) {
            setBoolean(false);
        } else if (value == values[1]) {
            setBoolean(true);
        }
    }

    @Override
    public boolean isGlobal() {
        return global;
    }
}
