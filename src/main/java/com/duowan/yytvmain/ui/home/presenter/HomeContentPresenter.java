/*
 * Drives the content list of one home navigation tab. setNaviInfoAndLoad stores the tab and starts
 * a load, and selectSubTab and reload repeat the load for the stored tab, so setNaviInfoAndLoad
 * must run first. Each load shows progress, then runs HomeContentUseCase with the tab and a
 * refresh flag. A delivered group list is flattened into one mixed list of tab header, live
 * session item, section titles and nav items, reported to statistics and handed to the fragment. A
 * failure shows the fragment's error state.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.framework.http.exception.ExceptionErrorInfo;
import com.duowan.framework.http.exception.ErrorInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.home.HomeContentFragment;
import com.duowan.yytvmain.ui.home.react.HomeSessionItem;
import com.duowan.yytvmain.ui.home.react.TitleItem;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeContentPresenter implements Presenter {

    private HomeContentFragment fragment;
    private final HomeContentUseCase useCase;
    private HomeNaviInfo naviInfo;
    /**
     * This list is reused between loads: showHomeData clears and refills it, and the same instance
     * goes to showList each time.
     */
    private ArrayList items = new ArrayList();


    @Override
    public void attachView(MvpView view) {
        setFragment((HomeContentFragment) view);
    }

    @Override
    public MvpView getView() {
        return getFragment();
    }

    @Inject
    public HomeContentPresenter(HomeContentUseCase useCase) {
        this.useCase = useCase;
    }

    public void setFragment(HomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void detachView(boolean retain) {
    }

    public HomeContentFragment getFragment() {
        return fragment;
    }

    @Override
    public void initialize() {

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

    public void selectSubTab(int position) {
        // Sub tab changes are ignored for tabs without sub tabs. Otherwise the new index is stored
        // on the shared tab object before reloading with refresh off.
        if (naviInfo.containSubTab()) {
            naviInfo.setSubTabIndex(position);
            loadContentInfo(naviInfo, false);
        }
    }

    private void loadContentInfo(HomeNaviInfo navi, boolean refresh) {

        new StringBuilder("loadContentInfo:").append(navi);
        fragment.showProgress();
        HomeContentUseCase.ContentParams param = new HomeContentUseCase.ContentParams(navi, refresh);
        useCase.execute(new DisposableObserver<List<NavGroup>>() {
            @Override
            public void onNext(List<NavGroup> groupList) {
                showHomeData(groupList);
            }

            @Override
            public void onError(Throwable e) {
                showError(new ExceptionErrorInfo((Exception) e));
            }

            @Override
            public void onComplete() {

            }
        }, param);
    }

    public void setNaviInfoAndLoad(HomeNaviInfo naviInfo) {
        this.naviInfo = naviInfo;
        loadContentInfo(naviInfo, false);
    }

    public void reload(boolean refresh) {
        loadContentInfo(naviInfo, refresh);
    }

    private void showError(ErrorInfo errorInfo) {
        new StringBuilder("showErrorMessage:").append(errorInfo);
        fragment.showError();
    }

    private void showHomeData(List<NavGroup> groupList) {
        new StringBuilder("showHomeDataInView:").append(groupList.size());
        items.clear();
        if (naviInfo.containSubTab()) {
            items.add(naviInfo);
        }

        // order becomes 1 only for the tvIndex biz, where an empty live session item is placed
        // first. Title items above other groups are added only in that case.
        int order = 0;
        HomeSessionItem itemLive = new HomeSessionItem(new NavGroup());
        if ("tvIndex".equals(naviInfo.getBiz())) {
            items.add(itemLive);
            order++;
        }

        // Example: a tvIndex tab with groups [live group, group of 3 items] gives the placeholder
        // session item updated from the live group, then one title item, then the 3 items. For
        // another biz the same input gives a new session item and the 3 items with no title.
        for (NavGroup group : groupList) {
            if (group.getGroupType() == 1001) {//直播
                if (items.contains(itemLive)) {
                    itemLive.update(group);
                } else {
                    itemLive = new HomeSessionItem(group);
                    items.add(itemLive);
                }
            } else {
                if (order != 0) {
                    TitleItem titleItem = new TitleItem(group.getGroupName(), group.getGroupId(), group.getGroupType());
                    titleItem.setIconRes(R.mipmap.icon_home_hot);
                    items.add(titleItem);
                }

                // Items in groups starting at index 1, and in groups of type 1118, get 16 by 9
                // paging. Type 1118 items are also marked checked.
                if (group.getStartIndex() == 1) {
                    for (NavItem it : group.getItems()) {
                        it.setPaging(16, 9);
                    }
                }

                if (group.getGroupType() == 1118) {
                    for (NavItem item : group.getItems()) {
                        item.setPaging(16, 9);
                        item.setChecked(true);
                    }
                }


                items.addAll(group.getItems());
            }
        }

        // The sub tab used for statistics is null when the tab has no sub tabs, and otherwise is
        // the one at the current sub tab index.
        HomeNaviInfo subNaviInfo = (naviInfo.getSubNaviInfo() == null || naviInfo.getSubNaviInfo().size() <= 0) ? null : naviInfo.getSubNaviInfo().get(naviInfo.getSubTabIndex());

        BizStatisticReporter.reportEvent50001(BizStatisticReporter.buildBizKey(naviInfo, subNaviInfo));

        fragment.showList(items);
    }

}
