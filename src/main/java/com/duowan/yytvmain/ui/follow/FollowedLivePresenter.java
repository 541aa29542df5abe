/*
 * Loads the followed live list through FollowedLiveUseCase, keeps the latest result and tells the
 * attached FollowedLiveView to redraw. loadFollowedLives starts the use case, its observer swaps
 * the cached list and calls refreshLives, and getDataList hands that list to the
 * ComponentPresenter base.
 */
package com.duowan.yytvmain.ui.follow;

import com.duowan.yytvmain.ui.follow.domain.FollowedLiveUseCase;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

/**
 * 关注的直播列表的Presenter
 */
public class FollowedLivePresenter  extends ComponentPresenter<FollowedLiveItem,FollowedLiveView> {
    private static final String TAG = "FollowedLivePresenter";

    private FollowedLiveUseCase interactor;

    /**
     * 缓存一份关注的直播列表
     */
    private List<FollowedLiveItem> followedLives = new ArrayList<>();

    @Inject
    public FollowedLivePresenter(FollowedLiveUseCase interactor) {
        this.interactor = interactor;
    }

    public void loadFollowedLives() {
        YLog.info(TAG,"[getFollowedLiveInfo]");
        // The null second argument is the request; FollowedLiveUseCase ignores it and reads the
        // login uid itself.
        interactor.execute(
                new DisposableObserver<List<FollowedLiveItem>>() {
                    @Override
                    public void onNext(List<FollowedLiveItem> responses) {
                        YLog.info(TAG,"[getFollowedLiveInfo]" + " onNext, followedLives=" + responses);
                        // The reference is replaced, not merged, so each emission fully replaces
                        // the cached list; errors and completion leave it as it was.
                        followedLives = responses;
                        // With no view attached the list is still cached, so getDataList returns
                        // it later.
                        if (getView() != null) {
                            getView().refreshLives();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, null
        );
    }

    @Override
    public List<FollowedLiveItem> getDataList() {
        return followedLives;
    }
}
