/*
 * Loads the home navigation tab list and shows it on a HomeTabFragment. initialize starts the
 * single load through HomeTabUseCase. The result is stored for getNaviInfoList and passed to the
 * fragment, while a null or empty list, or an error, shows the fragment's error state. detachView
 * clears the fragment and each display method checks for that, so results arriving after detach
 * are stored but not shown.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.home.HomeTabFragment;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class HomeTabPresenter implements Presenter {
    
    private static final String TAG = "HomeTabPresenter";
    
    private HomeTabFragment fragment;
    private final HomeTabUseCase useCase;
    /**
     * This is null until the first result arrives, and is kept even when empty.
     */
    private List<HomeNaviInfo> naviInfoList;
    
    @Override
    public void attachView(MvpView view) {
        setFragment((HomeTabFragment) view);
    }
    
    @Override
    public MvpView getView() {
        return getFragment();
    }
    
    @Inject
    public HomeTabPresenter(HomeTabUseCase useCase) {
        this.useCase = useCase;
    }
    
    public void setFragment(HomeTabFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void detachView(boolean retain) {
        this.fragment = null;
    }
    
    public HomeTabFragment getFragment() {
        return fragment;
    }
    
    @Override
    public void initialize() {
        loadNaviInfo();
    }
    
    @Override
    public void onResume() {
        
    }
    
    @Override
    public void onPause() {
    }
    
    @Override
    public void onDestroy() {
        useCase.dispose();
    }
    
    private void showNaviInfo(List<HomeNaviInfo> naviInfoList) {
        if (fragment == null) {
            return;
        }
        fragment.showTabs(naviInfoList);
    }
    
    private void showEmpty() {
        if (fragment == null) {
            return;
        }
        fragment.showError();
    }
    
    private void loadNaviInfo() {
        // The use case takes no input, so null is passed as its Void argument.
        useCase.execute(new DisposableObserver<List<HomeNaviInfo>>() {
            @Override
            public void onNext(List<HomeNaviInfo> homeNaviInfos) {
                naviInfoList = homeNaviInfos;
                // The list is stored before the empty check, so getNaviInfoList can return an
                // empty list while the view shows an error.
                if (homeNaviInfos == null || homeNaviInfos.size() == 0) {
                    showEmpty();
                    return;
                }
                showNaviInfo(homeNaviInfos);
            }
    
            @Override
            public void onError(Throwable e) {
                // Errors are logged, then shown the same way as an empty result.
                YLog.ln("[loadNaviInfo] e=", e);
                showEmpty();
            }
    
            @Override
            public void onComplete() {
    
            }
        }, null);
    }
    
    public List<HomeNaviInfo> getNaviInfoList() {
        return naviInfoList;
    }
}
