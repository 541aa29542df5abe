/*
 * Declares a javax.inject qualifier, kept at runtime, that tells apart injected values of one type
 * by an optional name.
 */
package com.duowan.yytvmain.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Producer {
    String name() default "";
}
