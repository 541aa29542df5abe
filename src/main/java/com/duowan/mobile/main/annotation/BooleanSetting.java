/*
 * Runtime-visible type annotation declaring a boolean switch: its default, title, key path, and
 * whether a change needs a restart (false unless given).
 */
package com.duowan.mobile.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个布尔开关的设置值类型: 默认值、标题、存储路径(即开关的 key)、修改后是否需要重启。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BooleanSetting {

    boolean defaultValue();

    String title();

    String path();

    boolean needRestart() default false;
}
