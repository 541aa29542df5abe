/*
 * Base presenter for the live-item components: it stores the attached view and leaves every
 * lifecycle hook empty. Subclasses only have to supply the item list through getDataList.
 */
package com.duowan.yytvmain.ui.personal.component;

import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;

import java.util.List;

public abstract class ComponentPresenter<D extends LiveItem, V extends MvpView> implements Presenter<V> {

    private V view;
    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Read by the component both to build its adapter and to decide whether the status text shows.
     */
    public abstract List<D>  getDataList();

}
