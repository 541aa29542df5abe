/*
 * Use case that calls HistoryRepository.clearHistory and maps the removed count to a Boolean.
 * Scheduling comes from the UseCase base through the executor and the scheduler provider.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import javax.inject.Inject;

/**
 * Clears the history and reports whether any entries were removed. It takes no request, so the
 * Void input is ignored.
 */
public class ClearHistoryUseCase extends UseCase<Boolean, Void> {

    private final HistoryRepository historyRepo;

    @Inject
    public ClearHistoryUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                               HistoryRepository historyRepository) {

        // The base class receives the executor and the scheduler provider, and this class keeps
        // only the repository.
        super(backgroundExecutor, schedulerProvider);
        this.historyRepo = historyRepository;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(Void request) {
        // Void can only be null, and clearHistory never reads it.
        return this.clearHistory(request);
    }

    protected Observable<Boolean> clearHistory(Void input) {

        // The repository's count arrives unchanged and is only compared with zero, so the exact
        // number is lost.
        return this.historyRepo.clearHistory().map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) {
                // Only a count of one or more gives true; zero or a negative count gives false.
                return integer > 0;
            }
        });
    }
}
