/*
 * Runtime-visible type annotation marking which boolean value an implementation class stands for;
 * both members default to false.
 */
package com.duowan.mobile.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记布尔开关在某个取值下使用的实现类。调用处写作 value 或 defaultValue, 两者同义。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BooleanValue {

    boolean value() default false;

    boolean defaultValue() default false;
}
