/*
 * Lets a view receive its presenter after construction, as MainLoginPresenter does with its
 * LoginView.
 */
package com.duowan.yytvmain.ui.login.presenter;

public interface PresenterReceiver<T> {
    void setPresenter(T presenter);
}
