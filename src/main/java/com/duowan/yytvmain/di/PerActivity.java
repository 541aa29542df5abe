/*
 * Declares a javax.inject scope annotation, kept at runtime so it can be read reflectively.
 */
package com.duowan.yytvmain.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
