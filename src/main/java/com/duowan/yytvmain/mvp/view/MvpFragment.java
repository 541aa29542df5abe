/*
 * Fragment base that creates its presenter lazily and binds it as the view whenever the view is
 * created. It forwards resume, pause and destroy, and it detaches the presenter when the view is
 * destroyed.
 */
package com.duowan.yytvmain.mvp.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.ui.BaseFragment;

public abstract class MvpFragment<P extends Presenter> extends BaseFragment implements MvpView {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lazy creation means a rebuilt view reattaches to the same presenter and its state.
        if (presenter == null) {
            presenter = createPresenter();
        }
        //赋值给自身
        presenter.attachView(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the fragment's retain setting so the presenter knows whether the fragment
        // instance survives.
        presenter.detachView(getRetainInstance());
    }

}
