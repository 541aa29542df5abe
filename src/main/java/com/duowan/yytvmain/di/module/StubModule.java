package com.duowan.yytvmain.di.module;

/**
 * Dagger module declaring no bindings; a component that lists it gains nothing from it.
 */
@dagger.Module
public class StubModule {
}
