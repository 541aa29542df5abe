/*
 * Use case with no parameters that emits the hot-word list from SearchRepository. The executor and
 * scheduler provider go to the UseCase base class, which runs buildUseCaseObservable when execute
 * is called.
 */
package com.duowan.yytvmain.ui.search.hotword;

import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.datacore.bizapi.search.ads.AdItem;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class HotWordRepository extends UseCase<List<AdItem>, Void> {

    private final SearchRepository dataSource;

    @Override
    protected Observable buildUseCaseObservable(Void params) {
        // The parameters are passed through, but loadHotWords does not use them.
        return loadHotWords(params);
    }

    @Inject
    protected HotWordRepository(BackgroundExecutor executor, SchedulerProvider scheduler, SearchRepository dataSource) {
        super(executor, scheduler);
        this.dataSource = dataSource;
    }

    protected Observable<List<AdItem>> loadHotWords(Void params) {

        return dataSource.getResultList();
    }
}
