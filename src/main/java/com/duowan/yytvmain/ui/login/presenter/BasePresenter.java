/*
 * Minimal presenter contract with a single start entry point; MainLoginPresenter calls it from its
 * constructor.
 */
package com.duowan.yytvmain.ui.login.presenter;

public interface BasePresenter {
    void start();
}
