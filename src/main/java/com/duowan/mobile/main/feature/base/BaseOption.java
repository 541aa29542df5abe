/*
 * Holds the store, key, default value, section and description shared by every option subclass,
 * and answers the key, section and global queries of Option. Reading and writing the value is left
 * to subclasses through the protected store, key and defaultValue.
 */
package com.duowan.mobile.main.feature.base;

import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.OptionValue;

/**
 * 配置项基础类。
 */
abstract class BaseOption<T extends OptionValue, TYPE> implements Option<T, TYPE> {
	protected final OptionStore store;

	protected final String key;

	protected final TYPE defaultValue;

	private final String section;

	private final String description;

	protected BaseOption(OptionStore store, String key, TYPE defaultValue, String section, String description) {
		this.store = store;

		this.key = key;
		this.defaultValue = defaultValue;
		this.section = section;
		this.description = description;
   	}

	@Override
	public final String getKey() {
		return this.key;
	}

	@Override
	public final String getSection() {
		return this.section;
	}

	/**
	 * Non-global by default; BooleanOption overrides this with its constructor flag.
	 */
	@Override
	public boolean isGlobal() {
		return false;
	}
}
