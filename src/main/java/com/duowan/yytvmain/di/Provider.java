/*
 * Generic interface for any object that hands out a component of type C.
 */
package com.duowan.yytvmain.di;

public interface Provider<C> {

    C getComponent();

}
