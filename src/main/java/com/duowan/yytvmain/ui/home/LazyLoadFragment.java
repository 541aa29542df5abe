/*
 * Delays the subclass's loadData until the activity is created and the fragment is visible, then
 * runs it once; either event may come last, so both run the same check.
 */
package com.duowan.yytvmain.ui.home;

import android.os.Bundle;

import com.duowan.yytvmain.mvp.presenter.Presenter;

/**
 * 延迟加载
 *
 */
public abstract class LazyLoadFragment<P extends Presenter> extends com.duowan.yytvmain.mvp.view.MvpFragment<P> {

    protected boolean isActivityCreated;
    protected boolean isVisibleToUser;

    protected boolean isLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    /**
     * Returns the locally tracked flag, which only setUserVisibleHint changes.
     */
    @Override
    public boolean getUserVisibleHint() {
        return isVisibleToUser;
    }

    /**
     * 懒加载
     */
    public boolean lazyLoad() {
        return tryLoad(false);
    }

    /**
     * 尝试加载数据
     *
     * @param forceLoad 是否强制加载
     */
    public boolean tryLoad(boolean forceLoad) {
        // For example, if the hint turns visible before onActivityCreated, that lazyLoad does
        // nothing and the call from onActivityCreated loads; later hints reload only with
        // forceLoad true, since isLoaded is never cleared here.
        if (isVisibleToUser && isActivityCreated && (!isLoaded || forceLoad)) {
            loadData();
            isLoaded = true;
            return true;
        }
        return false;
    }

    public abstract void loadData();
}
