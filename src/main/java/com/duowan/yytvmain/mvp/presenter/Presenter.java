package com.duowan.yytvmain.mvp.presenter;

import com.duowan.yytvmain.mvp.view.MvpView;

/**
 * Presenter lifecycle driven by the Mvp base views. BasePresenter leaves initialize to subclasses.
 */
public interface Presenter<V extends MvpView> {

    void attachView(V view);

    void detachView(boolean retainPresenterInstance);

    V getView();

    void onResume();

    void onPause();

    void onDestroy();

    void initialize();
}
