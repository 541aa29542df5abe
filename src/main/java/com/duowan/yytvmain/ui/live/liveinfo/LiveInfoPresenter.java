/*
 * Drives the live-room info panel by reading and writing the shared state in LivingModel, whose
 * user-info and follow-state LiveData the view observes. Construction injects services and
 * subscribes to user-info result and login events on the event bus; start() then queries the
 * anchor's fan count and the viewer's follow state. Follow and unfollow requests write the new
 * state, adjust the fan count by one locally and report the outcome through the callback's
 * onMessage. Subscriptions gathered in a list are disposed by release(), which also nulls the
 * list, so start() must not run after release().
 */
package com.duowan.yytvmain.ui.live.liveinfo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.duowan.datacore.bizapi.b.a.QueryUserFansResult;
import com.duowan.datacore.bizapi.follow2.FollowStateChangeEvent;
import com.duowan.datacore.bizapi.follow.FollowRepo;
import com.duowan.datacore.bizapi.follow.result.BatchQueryAnchorStateResult;
import com.duowan.datacore.bizapi.follow.result.UpdateFollowStateResult;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.user.repository.model.RequestUserInfoResultArgs;
import com.duowan.yytvmain.di.component.LiveInfoComponentImpl;
import com.duowan.yytvmain.ui.live.LivingModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class LiveInfoPresenter {

    public static final String TAG = "LiveInfoPresenter";

    /**
     * Receives result messages and also supplies the DI module, through getComponent, during
     * construction.
     */
    private LiveInfoCallback view;


    /**
     * Subscriptions owned by this presenter; the list is null once release() has run.
     */
    private List<Disposable> disposables;

    /**
     * Filled by the injectLiveInfo call in the constructor, not by the caller.
     */
    @Inject
    public LoginRepository loginService;
    @Inject
    public UserIdCallback userService;
    /**
     * Not injected; the constructor creates it after injection runs.
     */
    public FollowRepo followService;
    /**
     * Shared state holder; its user-info value must be non-null before any query or follow request
     * reads the anchor id.
     */
    private LivingModel livingModel;


    public LiveInfoPresenter(LiveInfoCallback callback, @NonNull LivingModel livingModel) {
        this.view = callback;
        this.livingModel = livingModel;
        // The callback's getComponent must already be usable here, since injection happens before
        // anything else in the constructor.
        LiveInfoComponentImpl.builder()
                .appComponent((AppBootstrap.getInstance().getComponent()))
                .liveInfoModule(callback.getComponent())
                .build().injectLiveInfo(this);
        followService = new FollowLiveRepository();

        // Must exist before the two registrations below, because each adds its subscription to
        // this list.
        disposables = new ArrayList<>();

        initRegisterDetailUserInfo();
        initRegisterLoginResult();
    }

    /**
     * Fires the fan-count query and the follow-state query independently; neither waits for the
     * other.
     */
    public void start() {


        queryAnchorInfo();
        queryFollowState();


    }

    private void queryAnchorInfo() {
        // 查询主播的关注数
        final long anchorUserId = livingModel.getUserInfo().getValue().userId;
        // Hands the anchor id to the injected userService before the fan query is subscribed.
        userService.onUserId(anchorUserId);
        Disposable disposable1 = followService.getBookStatus(anchorUserId)
                .subscribe(new Consumer<QueryUserFansResult>() {
                    @Override
                    public final void accept(QueryUserFansResult queryUserFansResult) throws Exception {
                        YLog.debug(TAG, "[queryAnchorInfo] onNext queryUserFansResult=" + queryUserFansResult);
                        // Only result code 0 applies the count; any other code leaves fans
                        // unchanged.
                        if (queryUserFansResult.result == 0) {
                            UserInfo currentLiveUserInfo = livingModel.getUserInfo().getValue();
                            currentLiveUserInfo.fans = queryUserFansResult.count;
                            // Writing back the same mutated UserInfo object is what makes
                            // observers of the user-info LiveData fire.
                            livingModel.getUserInfo().setValue(currentLiveUserInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        YLog.info(TAG, "[queryAnchorInfo] onError Throwable=" + throwable);
                    }
                }, new Action() {
                    @Override
                    public final void run() throws Exception {
                        YLog.info(TAG, "[queryAnchorInfo] onComplete");
                    }
                });
        disposables.add(disposable1);
    }

    /**
     * Merges avatar URLs and display name from broadcast user-info results into the current
     * anchor's UserInfo.
     */
    private void initRegisterDetailUserInfo() {
        Disposable requestUserInfoResultDisposable = EventBus.getInstance().observe(RequestUserInfoResultArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestUserInfoResultArgs>() {
                    @Override
                    public final void accept(RequestUserInfoResultArgs arg1) throws Exception {
                        YLog.info(TAG, "[initRegisterDetailUserInfo] :accept");
                        for (UserInfo info : arg1.userInfos) {
                            // Entries with userId 0 are skipped, so an anchor id of 0 can never
                            // match.
                            if (info.userId != 0 && info.userId == livingModel.getUserInfo().getValue().userId) {
                                UserInfo currentLiveUserInfo = livingModel.getUserInfo().getValue();
                                currentLiveUserInfo.iconUrl = info.iconUrl;
                                currentLiveUserInfo.iconUrl_100_100 = info.iconUrl_100_100;
                                currentLiveUserInfo.iconUrl_144_144 = info.iconUrl_144_144;
                                currentLiveUserInfo.iconUrl_640_640 = info.iconUrl_640_640;
                                // A non-empty reserve1 wins over nickName; for example reserve1 ""
                                // or null falls back to nickName.
                                currentLiveUserInfo.nickName = !TextUtils.isEmpty(info.reserve1) ? info.reserve1 : info.nickName;
                                livingModel.getUserInfo().setValue(currentLiveUserInfo);

                            }
                        }
                    }
                });
        disposables.add(requestUserInfoResultDisposable);
    }

    /**
     * Only logs the login outcome; it does not re-run the follow-state query.
     */
    private void initRegisterLoginResult() {
        Disposable disposable2 = EventBus.getInstance().observe(LoginResultEvent.class)
                .subscribe(new Consumer<LoginResultEvent>() {
                    @Override
                    public final void accept(LoginResultEvent loginResultEventArgs) throws Exception {
                        YLog.info(TAG, "[initRegisterLoginResult] accept: loginResultEventArgs=" + loginResultEventArgs.success);
                    }
                });
        disposables.add(disposable2);
    }

    /**
     * Offline viewers are marked as not following at once, with no network call; online viewers
     * get a batch query holding just the anchor id.
     */
    private void queryFollowState() {
        final long userId = livingModel.getUserInfo().getValue().userId;
        if (!loginService.isOnline()) {
            YLog.info(TAG, "[queryFollowState] not login");
            this.updateFollowState(userId, false);
        } else {
            List<Long> anchorIds = new ArrayList<>();
            anchorIds.add(userId);
            Disposable disposable = followService.queryBookAnchors(anchorIds)
                    .subscribe(new Consumer<BatchQueryAnchorStateResult>() {
                        @Override
                        public final void accept(BatchQueryAnchorStateResult stateResult) throws Exception {
                            YLog.debug(TAG, "[queryFollowState] stateResult=" + stateResult);
                            // A non-zero result or a missing map leaves the follow state
                            // untouched.
                            if (stateResult.result == 0 && stateResult.anchorList != null) {
                                for (Map.Entry<Long, Integer> entry : stateResult.anchorList.entrySet()) {
                                    if (entry.getKey().longValue() == userId) {
                                        // A value of 1 means following; for example an entry
                                        // (anchorId, 0) sets the state to false.
                                        updateFollowState(userId, entry.getValue() == 1);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) throws Exception {
                            YLog.debug(TAG, "[queryFollowState] onError Throwable=" + throwable);
                        }
                    }, new Action() {
                        @Override
                        public final void run() throws Exception {
                            YLog.debug(TAG, "[queryFollowState] onComplete");
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Success needs both action 1 and result 0; message code 1 tags the follow action for the
     * view.
     */
    public void requestFollowAnchor() {
        final long userId = livingModel.getUserInfo().getValue().userId;
        followService.bookAnchor(userId)
                .subscribeWith(new DisposableSubscriber<UpdateFollowStateResult>() {
                    @Override
                    public final void onNext(UpdateFollowStateResult stateResult) {
                        YLog.info(TAG, "[requestFollowAnchor] stateResult=" + stateResult);
                        if (stateResult.action == 1 && stateResult.result == 0) {
                            updateFollowState(userId, true);
                            view.onMessage(1, true, "关注成功");

                            // Adjusts the fan count locally by one instead of querying the server
                            // again.
                            updateFansCount(true);
                        } else {
                            view.onMessage(1, false, parseErrorMessage(stateResult.extendInfo));
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        YLog.info(TAG, "[requestFollowAnchor] Throwable=" + throwable);
                    }

                    @Override
                    public final void onComplete() {
                        YLog.info(TAG, "[requestFollowAnchor] onComplete");
                    }
                });
    }

    // Prefers the server-provided ATMSG text over the default failure message.
    private String parseErrorMessage(Map<String, String> extInfos) {
        // A null map or one without the key falls back to the fixed failure text; a key mapped to
        // null yields null.
        if (extInfos != null && extInfos.containsKey("ATMSG")) {
            return extInfos.get("ATMSG");
        }
        return "关注失败";
    }

    /**
     * Mirrors requestFollowAnchor with action 2 and message code 2, but always shows the fixed
     * failure text.
     */
    public void requestUnFollowAnchor() {
        final long userId = livingModel.getUserInfo().getValue().userId;
        followService.unbookAnchor(userId)
                .subscribeWith(new DisposableSubscriber<UpdateFollowStateResult>() {
                    @Override
                    public final void onNext(UpdateFollowStateResult stateResult) {
                        YLog.info(TAG, "[requestUnFollowAnchor] stateResult=" + stateResult);
                        if (stateResult.action == 2 && stateResult.result == 0) {
                            updateFollowState(userId, false);
                            view.onMessage(2, true, "取消关注成功");

                            updateFansCount(false);
                        } else {
                            view.onMessage(2, false, "取消关注失败");
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        YLog.info(TAG, "[requestUnFollowAnchor] Throwable=" + throwable);
                    }

                    @Override
                    public final void onComplete() {
                        YLog.info(TAG, "[requestUnFollowAnchor] onComplete");
                    }
                });
    }

    /**
     * Reads fans, steps it by one and writes the same object back to notify observers; for example
     * 10 becomes 11 on follow and 9 on unfollow.
     */
    private void updateFansCount(boolean follow) {
        long fansCount = livingModel.getUserInfo().getValue().fans;

        if (follow) {
            fansCount++;
        } else {
            // No lower bound is enforced, so 0 becomes -1.
            fansCount--;
        }

        UserInfo value = livingModel.getUserInfo().getValue();
        value.fans = fansCount;
        livingModel.getUserInfo().setValue(value);

    }


    /**
     * Disposes every live subscription in the list; calling release() a second time throws,
     * because the list is null by then.
     */
    public void release() {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        disposables.clear();
        // Any later query that adds a subscription will throw a NullPointerException.
        disposables = null;
    }


    // Updates the local follow state and broadcasts the change on the event bus.
    private void updateFollowState(long userId, boolean isFollow) {
        // The local LiveData is updated first, then other screens learn of the change through the
        // bus event.
        livingModel.getFollowState().setValue(isFollow);
        EventBus.getInstance().post(new FollowStateChangeEvent(userId, isFollow));
    }

}
