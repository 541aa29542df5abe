/*
 * Callbacks a model receives: start and stop for its life, plus login and logout notices.
 */
package com.duowan.mobile.service;

/**
 * A business model run by YService: started and stopped with the service, told of login and
 * logout.
 */
public interface BizModel {

    void start();

    void stop();

    void onLogin();

    void onLogout();
}
