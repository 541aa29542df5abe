/*
 * Wraps the home data service's navigation list request as a use case with no input. The Void
 * parameter is ignored and the service observable is returned unchanged, while the executor and
 * scheduler provider go to the UseCase base class.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class HomeTabUseCase extends UseCase<List<HomeNaviInfo>, Void> {
    
    private final HomeDataService homeRepository;
    
    @Inject
    HomeTabUseCase(HomeDataService homeRepository, BackgroundExecutor executor, SchedulerProvider threadProvider) {
        super(executor, threadProvider);
        this.homeRepository = homeRepository;
    }
    
    @Override
    protected Observable<List<HomeNaviInfo>> buildUseCaseObservable(Void param) {
        return fetchNaviInfo(param);
    }
    
    /**
     * This is an overridable hook, so a subclass can replace the fetch without touching
     * buildUseCaseObservable.
     */
    protected Observable<List<HomeNaviInfo>> fetchNaviInfo(Void unused) {
        return homeRepository.getNaviList();
    }
}
