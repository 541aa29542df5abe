package com.duowan.yytvmain.di.module;

/**
 * Dagger module with no bindings; listing it in a component adds nothing.
 */
@dagger.Module
public class EmptyModule {

}
