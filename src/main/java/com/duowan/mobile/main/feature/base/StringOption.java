/*
 * Enumerated option whose native value is a String kept in the store under the key, read back with
 * the constructor's default when nothing is stored.
 */
package com.duowan.mobile.main.feature.base;

import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.OptionValue;

/**
 * 基于字符串值的配置项基础类。
 */
public abstract class StringOption<T extends OptionValue> extends EnumOption {

    @Override
    public Object getValue() {
        return getStringValue();
    }

    @Override
    protected void persistValue(Object t) {
        // Reached from EnumOption.setValue, so the string has already passed the change and
        // registration checks there.
        setStringValue((String) t);
    }

    public StringOption(OptionStore store, String key, String defaultValue, Class<T> enumClass, int optionCount, String section, String description) {
        super(store, key, defaultValue, enumClass, optionCount, section, description);
    }

	public final String getStringValue() {
		return store.getString(getKey(), (String) defaultValue);
	}

	protected final void setStringValue(String value) {
		store.putString(getKey(), value);
	}

	@Override
	public final Class getValueClass() {
		return String.class;
	}
}
