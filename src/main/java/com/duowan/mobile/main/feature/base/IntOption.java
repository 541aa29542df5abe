/*
 * Enumerated option whose native value is an Integer kept in the store under the key, read back
 * with the constructor's default when nothing is stored.
 */
package com.duowan.mobile.main.feature.base;

import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.OptionValue;

/**
 * 基于整形值的配置项基础类。
 */
public abstract class IntOption<T extends OptionValue> extends EnumOption {

    @Override
    public Object getValue() {
        return getIntValue();
    }

    @Override
    protected void persistValue(Object t) {
        // Reached from EnumOption.setValue, so the value has already passed the change and
        // registration checks there.
        setIntValue((Integer) t);
    }

    public IntOption(OptionStore store, String key, Integer defaultValue, Class<T> enumClass, int optionCount, String section, String description) {
        super(store, key, defaultValue, enumClass, optionCount, section, description);
    }

	public final Integer getIntValue() {
		return store.getInt(getKey(), (Integer)defaultValue);
	}

	protected final void setIntValue(Integer value) {
		store.putInt(getKey(), value);
	}

	@Override
	public final Class getValueClass() {
		return int.class;
	}
}
