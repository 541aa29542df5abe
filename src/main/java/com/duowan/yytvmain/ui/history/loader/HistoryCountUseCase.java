/*
 * Supplies the number of history entries as an Observable by passing the call straight through to
 * the history repository; the Void request carries no data.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class HistoryCountUseCase extends UseCase<Integer, Void> {

    /**
     * The only data source, set once in the constructor.
     */
    private final HistoryRepository historyRepo;

    @Inject
    public HistoryCountUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                               HistoryRepository historyRepository) {

        super(backgroundExecutor, schedulerProvider);
        this.historyRepo = historyRepository;
    }

    @Override
    protected Observable<Integer> buildUseCaseObservable(Void request) {
        // The request is passed along, but fetchCount ignores it, so any value, including null,
        // gives the same count stream.
        return this.fetchCount(request);
    }

    protected Observable<Integer> fetchCount(Void input) {

        return this.historyRepo.getHistoryCount();
    }
}
