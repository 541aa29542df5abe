/*
 * No-op DisposableObserver that subclasses extend to override only the callbacks they need; errors
 * are dropped unless onError is overridden.
 */
package com.duowan.framework.repository.usecase;

import io.reactivex.observers.DisposableObserver;

public class SimpleObserver<T> extends DisposableObserver<T> {


    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
