/*
 * Exposes the home configuration map as a use case. The Boolean given at execution goes straight
 * to the home data service as its refresh flag, and the service's observable of string-to-string
 * entries is returned unchanged. The executor and scheduler provider are passed to the UseCase
 * base class.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class HomeConfigUseCase extends UseCase<Map<String, String>, Boolean> {

    private final HomeDataService homeRepository;

    @Inject
    protected HomeConfigUseCase(BackgroundExecutor executor, SchedulerProvider threadProvider,
                                HomeDataService homeRepository) {
        super(executor, threadProvider);
        this.homeRepository = homeRepository;
    }

    @Override
    protected Observable<Map<String, String>> buildUseCaseObservable(Boolean param) {
        return fetchConfig(param);
    }

    /**
     * This is an overridable hook, so a subclass can change the fetch without touching
     * buildUseCaseObservable.
     */
    protected Observable<Map<String, String>> fetchConfig(Boolean refresh) {
        return homeRepository.getConfigMap(refresh);
    }
}
