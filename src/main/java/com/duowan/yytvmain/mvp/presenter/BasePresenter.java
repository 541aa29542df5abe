/*
 * Base presenter that keeps its view in a weak reference, so getView may return null once the view
 * is collected. The lifecycle hooks are empty, and initialize is left to subclasses.
 */
package com.duowan.yytvmain.mvp.presenter;

import com.duowan.yytvmain.mvp.view.MvpView;

import java.lang.ref.WeakReference;

//封装通用逻辑
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    //可以防止内存泄漏
    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {  //初始化弱引用
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView(boolean retainPresenterInstance) {
        // Does nothing if already detached or never attached; the retain flag is not used here.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public V getView() {
        return viewRef == null ? null : viewRef.get();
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

    //判断view是否绑定
    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

}
