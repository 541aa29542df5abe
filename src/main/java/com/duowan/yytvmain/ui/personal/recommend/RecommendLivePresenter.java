/*
 * Holds the recommended live list for RecommendLiveView and starts loading it as soon as it is
 * constructed. Each LiveItemUseCase result replaces liveItems as a whole, and then the attached
 * view, if any, is told to refresh. getDataList hands out the current list.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class RecommendLivePresenter extends ComponentPresenter<RecommendLiveItem, RecommendLiveView> {

    public List<RecommendLiveItem> liveItems;

    private final LiveItemUseCase liveListUseCase;

    private static final String TAG = "RecommendLivePresenter";

    @Inject
    public RecommendLivePresenter(LiveItemUseCase useCase) {
        liveListUseCase = useCase;
        // Starts empty so getDataList returns a non-null list before the first result arrives.
        liveItems = new ArrayList<>();
        loadRecommendLives();
    }

    @Override
    public List<RecommendLiveItem> getDataList() {
        return liveItems;
    }

    private void loadRecommendLives() {
        YLog.info(TAG, "[getRecommendLiveInfo]");
        LiveItemUseCase.LiveRequest request = new LiveItemUseCase.LiveRequest(0, 3);
        liveListUseCase.execute(new DisposableObserver<List<RecommendLiveItem>>() {

            @Override
            public void onNext(List<RecommendLiveItem> liveItems) {
                YLog.info(TAG, "[getRecommendLiveInfo] :onNext");
                // Assigns the list reference without copying it; this must come before the refresh
                // so the view reads the new data.
                RecommendLivePresenter.this.liveItems = liveItems;
                if (getView() != null) {
                    getView().refreshRecommendLiveData();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, request);
    }
}
