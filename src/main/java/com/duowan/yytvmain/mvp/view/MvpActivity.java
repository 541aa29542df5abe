/*
 * Activity base that ties a presenter to the activity lifecycle. It attaches itself as the view in
 * onCreate and forwards resume and pause. On destroy it detaches the presenter and then destroys
 * it.
 */
package com.duowan.yytvmain.mvp.view;

import android.content.Context;
import android.os.Bundle;

import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.ui.BaseActivity;

public abstract class MvpActivity<V extends MvpView, P extends Presenter<V>> extends BaseActivity implements MvpView {

    /**
     * Called again in every lifecycle callback rather than stored, so attach, pause, resume and
     * destroy reach one presenter only if this returns the same instance each time.
     */
    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //赋值给自身
       createPresenter().attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        createPresenter().detachView(shouldRetainPresenter());
        createPresenter().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        createPresenter().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        createPresenter().onResume();
    }


    public boolean shouldRetainPresenter() {
        return false;
    }

    @Override
    public Context getViewContext() {
        return getApplicationContext();
    }
}
