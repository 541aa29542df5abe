/*
 * Loads the content groups for one home navigation tab. The execution params carry the tab and a
 * refresh flag. The tab's id, biz and current sub tab string go to the home data service, and each
 * emitted group list is reordered in place before observers see it. A null tab produces an empty
 * observable, so no list is emitted.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class HomeContentUseCase extends UseCase<List<NavGroup>, HomeContentUseCase.ContentParams> {
    
    /**
     * A plain holder with public mutable fields, built anew for each load by the presenter.
     */
    public static class ContentParams {
        public HomeNaviInfo naviInfo;
        public boolean refresh;
    
        public ContentParams(HomeNaviInfo naviInfo, boolean refresh) {
            this.naviInfo = naviInfo;
            this.refresh = refresh;
        }
    }
    
    private final HomeDataService homeRepository;
    
    @Inject
    HomeContentUseCase(HomeDataService homeRepository, BackgroundExecutor executor, SchedulerProvider threadProvider) {
        super(executor, threadProvider);
        this.homeRepository = homeRepository;
    }

    
    @Override
    protected Observable<List<NavGroup>> buildUseCaseObservable(ContentParams param) {
        return fetchHomeContent(param);
    }
    
    protected Observable<List<NavGroup>> fetchHomeContent(ContentParams params) {
        HomeNaviInfo naviInfo = params.naviInfo;
        if (naviInfo != null) {
            String bizInfo = naviInfo.getCurrentSubTabString();
            return homeRepository.getHomeTabs(naviInfo.getId(), naviInfo.getBiz(), bizInfo, params.refresh)
                    .doOnNext(new Consumer<List<NavGroup>>() {
                        @Override
                        public void accept(List<NavGroup> navGroups) {
                            // Each group's items are sorted by NavItem's natural order, then
                            // numbered with one counter that runs across all groups. For example,
                            // groups of 2 and 3 items get orders 0, 1 and then 2, 3, 4.
                            int position = 0;
                            for (NavGroup group : navGroups) {
                                /*这里做顺序处理*/
                                Collections.sort(group.getItems());
                                for (NavItem item : group.getItems()) {
                                    item.setSortOrder(position++ );
                                }
                            }
                        }
                    });
        } else {
            // This completes without emitting, so observers get onComplete but no list.
            return Observable.empty();
        }
    }
}
