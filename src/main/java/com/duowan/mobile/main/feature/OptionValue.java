package com.duowan.mobile.main.feature;

/**
 * 设置值类型的标记接口: 每个开关取值对应一个实现类的实例。
 */
public interface OptionValue {
}
