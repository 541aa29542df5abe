/*
 * Decides whether the history screen shows stored history or recommendations. initialize
 * subscribes an observer to the count use case and records it in disposables. Each count result
 * calls back into the attached fragment. detachView disposes every recorded observer, and
 * clearHistory runs the clear use case with an observer that is not recorded.
 */
package com.duowan.yytvmain.ui.history;

import com.duowan.framework.repository.usecase.SimpleObserver;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.history.loader.ClearHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.HistoryCountUseCase;
import com.duowan.yytvmain.ui.history.loader.LoadHistoryUseCase;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class HistoryLiveMainPresenter implements Presenter {
    private static final String TAG = "HistoryLiveMainPresenter";

    LoadHistoryUseCase historyDataSource;
    ClearHistoryUseCase clearHistoryUseCase;
    HistoryCountUseCase historyCountUseCase;
    List<Disposable> disposables;
    /**
     * Set through attachView or setView; the count callbacks dereference it, so it must be set
     * before initialize delivers a result.
     */
    HistoryLiveMainFragment view;

    @Override
    public void attachView(MvpView view) {
        setView((HistoryLiveMainFragment) view);
    }

    @Override
    public MvpView getView() {
        return getFragmentView();
    }


    @Inject
    public HistoryLiveMainPresenter(LoadHistoryUseCase historyDataSource, ClearHistoryUseCase clearHistoryUseCase, HistoryCountUseCase historyCountUseCase) {
        this.historyDataSource = historyDataSource;
        this.clearHistoryUseCase = clearHistoryUseCase;
        this.historyCountUseCase = historyCountUseCase;
        this.disposables = new ArrayList<>();
    }

    public void setView(HistoryLiveMainFragment view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        YLog.debug(TAG, "[detachView]");
        // Disposes every observer that initialize registered, then drops the list.
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }

        disposables = null;
    }

    // The attached fragment is only used for callbacks and is not exposed.
    public HistoryLiveMainFragment getFragmentView() {
        return null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        YLog.debug(TAG, "[pause]");
    }

    @Override
    public void initialize() {
        YLog.info(TAG, "[initialize]");

        DisposableObserver disposableObserver = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                YLog.infoFormat(TAG, "[initialize] :execute, integer=%s", new Object[]{integer});

                // A count above zero shows the list and anything else shows recommendations, e.g.
                // 3 picks the history panel while 0 picks the empty one.
                if (integer > 0) {
                    view.showHistoryNotEmptyComponent();
                } else {
                    view.showHistoryEmptyComponent();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed count is handled like empty history, so the user sees recommendations
                // instead of an error.
                view.showHistoryEmptyComponent();
            }

            @Override
            public void onComplete() {

            }
        };
        // The use case gets no parameters; the count comes back through onNext.
        historyCountUseCase.execute(disposableObserver, null);
        // Recorded so detachView can dispose it; detachView sets this list to null, so initialize
        // has to run before that.
        disposables.add(disposableObserver);
    }

    @Override
    public void onDestroy() {

    }

    public void clearHistory() {
        // The SimpleObserver is not added to disposables, so detachView does not cancel a clear
        // already under way.
        clearHistoryUseCase.execute(new SimpleObserver(), null);
    }

}
