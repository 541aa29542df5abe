package com.duowan.framework.repository.usecase;

import android.support.v4.util.Preconditions;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 */
public abstract class UseCase<T, Params> {

    /**
     * Holds every subscription made by execute so that dispose can end them together.
     */
    private final CompositeDisposable compositeDisposable;
    private final BackgroundExecutor threadExecutor;
    private final SchedulerProvider postExecutionThread;

    /**
     * Constructor of the base class.
     *
     * @param threadExecutor executor wrapped into the scheduler passed to the observable.
     * @param postExecutionThread An {@link SchedulerProvider} whose scheduler is passed to the
     * observable as well.
     */
    protected UseCase(BackgroundExecutor threadExecutor,
                      SchedulerProvider postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * Builds a {@link Observable} which will be used when executing the current {@link UseCase}.
     *
     * @param params Parameters (Optional) used to build/execute this use case.
     */
    protected abstract Observable<T> buildUseCaseObservable(Params params);

    /**
     * Executes the current use case.
     *
     * @param observer {@link DisposableObserver} The {@link DisposableObserver} which
     * will be listening to the observable build
     * by {@link #buildUseCaseObservable(Object)} method.
     * @param params Parameters (Optional) used to build/execute this use case.
     */
    @SuppressWarnings("unchecked")
    public void execute(DisposableObserver<T> observer, Params params) {
        // A null observer fails here, before buildUseCaseObservable runs.
        Preconditions.checkNotNull(observer);
        // buildUseCaseObservable itself runs on the calling thread; only the returned observable
        // gets the two schedulers.
        final Observable<T> observable = this.buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler());
        // subscribeWith returns the observer passed in, so the observer itself is what dispose
        // later ends.
        addDisposable(observable.subscribeWith(observer));
    }

    /**
     * Disposes the subscriptions made by {@link #execute}, unless already disposed.
     */
    public void dispose() {
        // A second dispose call skips the work.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Registers a disposable with the current {@link CompositeDisposable}.
     */
    private void addDisposable(Disposable disposable) {
        Preconditions.checkNotNull(disposable);
        Preconditions.checkNotNull(compositeDisposable);
        compositeDisposable.add(disposable);
    }
}
