/*
 * Loads the lives offered for switching from one of two sources and exposes them as
 * SwitchLiveItems. loadHomeLives asks HomeContentUseCase for nav groups of a biz and subBiz pair,
 * flattens them, keeps at most 20, and moves the current channel's live to the front.
 * loadRecommendLives asks LiveInfoUseCase using a request built from a uid. Both append to
 * liveInfos and call showLiveList, and any failure calls showError. getDataList converts liveInfos
 * on demand. The use cases are injected inside the constructor, so the view passed in must already
 * return working component getters.
 */
package com.duowan.yytvmain.ui.live.switchlive;

import com.duowan.datacore.bizapi.follow.FollowRepo;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.live.LiveInfoMapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.framework.utils.StringUtils;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.di.component.HomeComponentImpl;
import com.duowan.yytvmain.ui.follow.domain.LiveInfoUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;
import com.duowan.yytvmain.ui.home.presenter.HomeContentUseCase;
import com.duowan.yytvmain.ui.live.LivingEntranceParam;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class SwitchLivePresenter extends ComponentPresenter<SwitchLiveItem, SwitchLiveView> {
    public static final String TAG = "SwitchLivePresenter";
    private SwitchLiveView switchLiveView;
    /**
     * Only ever appended to in this class, so each successful load adds to the lives already held.
     */
    private List<BaseLiveInfo> liveInfos;
    private List<SwitchLiveItem> switchLives;

    @Inject
    public HomeContentUseCase homePresenter;
    /**
     * Not injected; the constructor assigns a new FollowLiveRepository directly.
     */
    public FollowRepo statisticsReporter;
    @Inject
    public LiveInfoUseCase followPresenter;
    /**
     * Set only after a successful recommendation result; later loadRecommendLives calls then
     * return early. The home-content path never touches this flag.
     */
    private boolean hasGotRecommendLive = false;


    public SwitchLivePresenter(SwitchLiveView view){
        switchLiveView = view;
        liveInfos = new ArrayList<>();
        switchLives = new ArrayList<>();
        // Builds a component from the view's AppComponent and ActivityModule and fills
        // homePresenter and followPresenter. This has to happen before either load method runs,
        // since both use those fields.
        HomeComponentImpl.builder().appComponent(switchLiveView.getAppComponent()).dialogDelegate(switchLiveView.getComponent()).build().injectSwitchLive(this);
        statisticsReporter = new FollowLiveRepository();
    }

    @Override
    public List<SwitchLiveItem> getDataList() {
        // Rebuilt from liveInfos on every call, so each call returns new item objects covering
        // everything loaded so far.
        switchLives = SwitchLiveConverter.convert(liveInfos);
        YLog.debug(TAG, "getData: mSwitchLives:%s", switchLives);
        return switchLives;
    }


    public void loadHomeLives(LivingEntranceParam param) {
        // The request model carries biz, plus exactly one child HomeNaviInfo that carries subBiz.
        final HomeNaviInfo model = new HomeNaviInfo();
        model.setBiz(param.biz);
        final HomeNaviInfo subModel = new HomeNaviInfo();
        subModel.setBiz(param.subBiz);
        List<HomeNaviInfo> subModelList = new ArrayList<>();
        subModelList.add(subModel);
        model.setSubNaviInfo(subModelList);
        HomeContentUseCase.ContentParams contentParams = new HomeContentUseCase.ContentParams(model, true);
        homePresenter.execute(new DisposableObserver<List<NavGroup>>() {
            @Override
            public void onNext(List<NavGroup> homeRowInfos) {
                YLog.info(TAG, "[initialize] homeRowInfos=" + homeRowInfos.size());
                resolveRowInfos(homeRowInfos);
            }

            @Override
            public void onError(Throwable e) {
                YLog.info(TAG, "[initialize] :onError e=" + e);
                switchLiveView.showError();
            }

            @Override
            public void onComplete() {
                YLog.info(TAG, "[initialize] :onComplete");
            }
        }, contentParams);
    }

    private void resolveRowInfos(List<NavGroup> homeRowInfos) {
        // Null or empty results return without calling showLiveList, so the view keeps whatever it
        // showed before.
        if (homeRowInfos == null || homeRowInfos.size() == 0) {
            return;
        }
        List<NavItem> navItems = new ArrayList<>();
        for (NavGroup rowInfo : homeRowInfos) {
            navItems.addAll(rowInfo.getItems());
        }
        List<BaseLiveInfo> baseLiveInfoList = LiveInfoMapper.toLiveInfoList(navItems);
        YLog.info(TAG, "[resolveRowInfos] baseLiveInfoList.size=" + baseLiveInfoList.size());
        // For example, 35 mapped lives keep the first 20, while 12 keep all 12.
        int minCount = Math.min(baseLiveInfoList.size(), 20);
        // subList is a view of baseLiveInfoList, so the reorder below also rearranges that backing
        // list. Only showList is used afterwards.
        List<BaseLiveInfo> showList = baseLiveInfoList.subList(0, minCount);
        // For example, sids [5, 9, 7] with a current top sid of 9 become [9, 5, 7].
        moveCurrentLiveToFront(showList); // 排列顺序
        liveInfos.addAll(showList);
        if (switchLiveView != null) {
            switchLiveView.showLiveList();
        }
    }

    private void moveCurrentLiveToFront(List<BaseLiveInfo> showList) {
        if (StringUtils.isEmpty(showList)) {
            return;
        }
        // Without channel info the order is left unchanged.
        ChannelInfo channelInfo = ChannelWrapper.getInstance().getChannelInfo();
        if (channelInfo == null) {
            return;
        }
        long topSid = channelInfo.getTopSid();
        BaseLiveInfo currentLiveInfo = null;
        for (BaseLiveInfo baseLiveInfo : showList) {
            // The first live whose sid equals the channel's top sid wins; if none matches, the
            // list is not touched.
            if (baseLiveInfo.getSid() == topSid) {
                currentLiveInfo = baseLiveInfo;
                break;
            }
        }
        if (currentLiveInfo != null) {
            showList.remove(currentLiveInfo);
            showList.add(0, currentLiveInfo);
        }
    }

    /**
     *  获取推荐直播间信息
     * @param uid uid
     */
    public void loadRecommendLives(long uid) {
        YLog.info(TAG, "[getRecommendLiveInfo]");
        if (hasGotRecommendLive) {
            YLog.info(TAG, "[getRecommendLiveInfo] hasGotRecommendLive");
            return;
        }
        // The request carries the given uid and 20.
        LiveItemUseCase.LiveRequest liveRequest = new LiveItemUseCase.LiveRequest(uid, 20);
        followPresenter.execute(new DisposableObserver<List<BaseLiveInfo>>() {
            @Override
            public void onNext(List<BaseLiveInfo> baseLiveInfos) {
                YLog.info(TAG, "[getRecommendLiveInfo] onNext recommendLiveInfos.size" + baseLiveInfos.size());
                liveInfos.addAll(baseLiveInfos);
                // An error leaves the flag false, so a later call tries again.
                hasGotRecommendLive = true;
                // This path checks getView(), while the error path uses switchLiveView directly.
                if(getView() != null) {
                    getView().showLiveList();
                }
            }
            @Override
            public void onError(Throwable e) {
                switchLiveView.showError();
            }

            @Override
            public void onComplete() {

            }
        }, liveRequest);
    }

    /**
     * Intentionally empty; the component still calls it before starting a load.
     */
    @Override
    public void initialize() {

    }


}
