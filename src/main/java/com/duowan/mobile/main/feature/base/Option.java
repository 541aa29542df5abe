/*
 * Contract for a configurable option: T is the value object shown for a choice and TYPE is the
 * stored native value, and the objects from getCurrentValue and getNextValue are what selectValue
 * accepts back.
 */
package com.duowan.mobile.main.feature.base;

import com.duowan.mobile.main.feature.OptionValue;

/**
 * 配置项基本接口。
 */
public interface Option<T extends OptionValue, TYPE> {
	/**
	 * 获取配置项键值。
	 */
	public String getKey();

	/**
	 * 获取配置项所属的配置节。
	 */
	public String getSection();

	/**
	 * 是否为全局选项。
	 */
	public boolean isGlobal();

	public abstract T getCurrentValue();

	public abstract Class getValueClass();

	public abstract T getNextValue();

    public abstract void selectValue(T value);

    public abstract void setValue(TYPE type);

    public abstract TYPE getValue();
}
