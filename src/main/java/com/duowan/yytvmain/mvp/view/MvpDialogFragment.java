/*
 * Dialog fragment base that creates its presenter once, attaches itself as the view on each view
 * creation and forwards resume, pause and destroy. Detaching in onDestroyView keeps the presenter
 * for a later view.
 */
package com.duowan.yytvmain.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.ui.BaseDialogFragment;

//继承基础 BaseDialogFragment
public abstract class MvpDialogFragment<P extends Presenter> extends BaseDialogFragment implements MvpView {

    protected P presenter;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A second onViewCreated on the same fragment reuses the existing presenter instead of
        // creating a new one.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    protected abstract P createPresenter();

    @Override
    public void onResume() {
        super.onResume();
        // Assumes onViewCreated already ran; before that the presenter is still null.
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
        presenter.detachView(getRetainInstance());
    }

    @Override
    public Context getViewContext() {
        // Returns null while the fragment is not attached to a context.
        return getContext();
    }
}
