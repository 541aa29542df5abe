/*
 * Loads watch history in two stages and holds the result for the grid. initialize runs the list
 * use case with a LocalHistoryObserver, which passes the locally stored items to the sync use
 * case. The sync stage's FullHistoryInfoObserver then replaces historyItems and tells the view to
 * refresh. onDestroy clears the list and disposes both use cases, and the null check on the sync
 * use case skips the second stage if a local result arrives after that.
 */
package com.duowan.yytvmain.ui.history;

import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.history.loader.LoadHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.SyncHistoryUseCase;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class HistoryShowPresenter extends ComponentPresenter implements Presenter{
    private static final String TAG = "HistoryShowPresenter";

    private LoadHistoryUseCase historyListUseCase;
    private SyncHistoryUseCase historyDetailUseCase;
    /**
     * Starts as an empty list, so getDataList returns empty rather than null before the first full
     * load; each load then swaps in the delivered list without copying it.
     */
    private List<HistoryLiveItem> historyItems;
    private HistoryShowView view;

    @Override
    public void attachView(MvpView view) {
        setView((HistoryShowView) view);
    }

    @Override
    public MvpView getView() {
        return getHistoryView();
    }

    @Inject
    public HistoryShowPresenter(LoadHistoryUseCase historyListUseCase, SyncHistoryUseCase historyDetailUseCase) {
        this.historyListUseCase = historyListUseCase;
        this.historyDetailUseCase = historyDetailUseCase;
        this.historyItems = new ArrayList<>();
    }

    public void setView(HistoryShowView view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        YLog.debug(TAG, "[detachView]");
    }

    public HistoryShowView getHistoryView() {
        return view;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        YLog.debug(TAG, "[pause]");
    }

    @Override
    public void onDestroy() {
        if (historyItems != null) {
            historyItems.clear();
        }

        if (historyListUseCase != null) {
            historyListUseCase.dispose();
        }
        historyListUseCase = null;

        if (historyDetailUseCase != null) {
            historyDetailUseCase.dispose();
        }
        historyDetailUseCase = null;
    }

    @Override
    public void initialize() {
        loadLocalHistory();
    }


    private void loadLocalHistory() {
        YLog.info(TAG, "[getHistoryLiveData]");
        // Passes no parameters; the local list arrives through LocalHistoryObserver.onNext.
        historyListUseCase.execute(new LocalHistoryObserver(), null);
    }

    @Override
    public List<HistoryLiveItem> getDataList() {
        // Returns the held reference itself, so callers see whichever list the last full load
        // stored.
        return historyItems;
    }

    private class FullHistoryInfoObserver extends DisposableObserver<List<HistoryLiveItem>> {

        @Override
        public void onNext(List<HistoryLiveItem> historys) {
            onHistoryLoaded(historys);
        }

        public void onHistoryLoaded(List<HistoryLiveItem> historys) {
            YLog.info(TAG, "[FullHistoryInfoObserver]");
            // Replaces the field rather than merging, so items missing from a later result
            // disappear from the grid.
            historyItems = historys;

            // With no view attached, the data is still stored but nothing is refreshed.
            if (view != null) {
                view.onHistoryChanged();
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

    // Loads the locally stored history first, then fetches the full info for those items.
    private final class LocalHistoryObserver extends FullHistoryInfoObserver {
        @Override
        public void onHistoryLoaded(List<HistoryLiveItem> historyItems) {
            YLog.info(TAG, "[LocalHistoryInfoObserver]");
            if (historyDetailUseCase != null) {
                historyDetailUseCase.execute(new FullHistoryInfoObserver(), historyItems);
            }
        }
    }
}
