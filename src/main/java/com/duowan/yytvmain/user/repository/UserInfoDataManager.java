/*
 * Singleton that turns user-info results, which arrive on the EventBus as ChannelGroup events,
 * into UserInfo objects and hands them to one registered UserInfoListener. The constructor
 * subscribes once, so the first getInstance call starts listening, and events seen before
 * setListener are converted but not delivered. Each event with a count of zero is moved to an IO
 * thread. Its items pass through UserInfoMapper and fillIconUrls and are delivered per user
 * through onUserInfoUpdated and as a batch through onBatchLoaded.
 */
package com.duowan.yytvmain.user.repository;

import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.bizapi.user.UserInfoMapper;
import com.duowan.datacore.sdkwrapper.common.UserInfoFields;
import com.duowan.datacore.sdkwrapper.common.event.ChannelGroup;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.TextUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class UserInfoDataManager {
    public static final String TAG = "UserInfoDataManager";
    /**
     * Created lazily in getInstance, with a second null check inside the class lock so that
     * concurrent first calls build one instance.
     */
    public static UserInfoDataManager instance;
    /**
     * Read from the IO thread during conversion. When it is null, results are converted and then
     * dropped.
     */
    UserInfoListener listener;
    /**
     * Compared as a prefix of the group name: a name like "1..." marks a basic batch, and any
     * other name, or a null name, is handled as detail.
     */
    private static final String TYPE_BASIC = "1";
    private static final String TYPE_DETAIL = "2";

    public static UserInfoDataManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoDataManager.class) {
                if (instance == null) {
                    instance = new UserInfoDataManager();
                }
            }
        }
        return instance;
    }

    private UserInfoDataManager() {
        registerQueryUserInfoResp();
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The bus stream is observed on the main thread, and each accepted event is then re-dispatched
     * to an IO thread for conversion. An error on the bus stream goes to RxJava's missing-error
     * handler and ends this subscription.
     */
    private void registerQueryUserInfoResp() {
        EventBus.getDefault().toObservable(ChannelGroup.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelGroup>() {
                    @Override
                    public void accept(@NonNull ChannelGroup event) {
                        // Only events whose count is zero are converted, and all others are
                        // ignored.
                        if (event.getCount()==0){
                            YLog.info(TAG,"[registerQueryUserInfoResp] onIMUInfo ctx:"+ event.getName()+", uinfos.size="+ event.getItems().size());
                            Observable.just(event)
                                    .subscribeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .subscribe(new Consumer<ChannelGroup>() {
                                        @Override
                                        public void accept(ChannelGroup channelGroup) {

                                            final boolean isBasic = channelGroup.getName() != null && channelGroup.getName().startsWith(TYPE_BASIC);

                                            List<UserInfoFields> uinfos = channelGroup.getItems();
                                            List<Long> idList = new ArrayList<Long>();
                                            List<UserInfo> userList = new ArrayList<UserInfo>();

                                            // idList is handed to UserInfoMapper.fillFromMap,
                                            // which is its only source of entries here.
                                            for (UserInfoFields uinfo : uinfos) {
                                                final UserInfo userInfo = new UserInfo();
                                                UserInfoMapper.fillFromMap(uinfo, userInfo, idList);
                                                fillIconUrls(userInfo);

                                                if (listener != null) {
                                                    // The timestamp is set only when a listener exists,
                                                    // just before the per-user callback.
                                                    userInfo.updateTime = new Date().getTime();
                                                    listener.onUserInfoUpdated(userInfo.userId, userInfo);
                                                }
                                                userList.add(userInfo);

                                                // For a detail group, the first item triggers
                                                // onBatchLoaded with lists holding just that item
                                                // and then returns, so a three-item detail group
                                                // yields one onUserInfoUpdated call and a
                                                // one-element batch. A basic group converts every
                                                // item before one final batch call, and an empty
                                                // group always reaches that final call with empty
                                                // lists.
                                                if (isBasic) {//基本信息返回
                                                } else {//详细信息返回
                                                    YLog.info(TAG, "onRequestDetailUserInfo uid:" + userInfo.userId + " "
                                                            + "nickName:" + userInfo.nickName + ", ctx:" + channelGroup.getName());
                                                    if (listener != null){
                                                        listener.onBatchLoaded(idList, userList);
                                                    }
                                                    return;
                                                }
                                            }
                                            YLog.info(TAG, "onRequestBasicUserInfo idList.size() = " + idList.size()
                                                    + " userList.size():" + userList.size() + ", ctx:" + channelGroup.getName());
                                            if (listener != null){
                                                listener.onBatchLoaded(idList, userList);
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        // Conversion errors are only logged, and the listener
                                        // receives nothing for that event.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            YLog.info(TAG, "[registerQueryUserInfoResp] :accept Throwable="+throwable);
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            YLog.info(TAG, "[registerQueryUserInfoResp] :Action :run");
                                        }
                                    });
                        }

                    }
                }, Functions.ON_ERROR_MISSING);
    }

    public interface UserInfoListener {
        void onUserInfoUpdated(long id, UserInfo userInfo);

        void onBatchLoaded(List<Long> idList, List<UserInfo> userList);
    }

    /**
     * fill in iconUrl for fallback logics
     */
    final void fillIconUrls(UserInfo result) {
        //  if a sized iconUrl is not set, fall back to iconUrl
        if (TextUtils2.isEmpty(result.iconUrl_100_100)) {
            // Fallback ordering matters: this copy happens first, so the iconIndex check below can
            // still override it.
            result.iconUrl_100_100 = result.iconUrl;
        }
        // A nonzero iconIndex clears the 100x100 URL even if one was supplied. For example,
        // iconIndex 3 with iconUrl "a" leaves 100x100 empty while 144x144 and 640x640 become "a".
        if (result.iconIndex != 0) {
            result.iconUrl_100_100 = "";
        }

        // The 144x144 and 640x640 sizes fall back to iconUrl regardless of iconIndex.
        if (TextUtils2.isEmpty(result.iconUrl_144_144)) {
            result.iconUrl_144_144 = result.iconUrl;
        }

        if (TextUtils2.isEmpty(result.iconUrl_640_640)) {
            result.iconUrl_640_640 = result.iconUrl;
        }
    }


}
