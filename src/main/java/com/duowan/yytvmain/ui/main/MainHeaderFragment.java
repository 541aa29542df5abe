/*
 * Shows the home screen's header row: search, personal-centre and refresh buttons, plus a clock
 * and a Wi-Fi signal icon. onCreateView inflates the layout and wires the buttons. It also loads
 * the avatar off the main thread, subscribes to login, user-info and kick-off events until detach,
 * and registers a broadcast receiver for minute ticks and network changes. The refresh button and
 * a network callback go through the MainHeaderListener that the host sets. onDestroy unregisters
 * the receiver and drops that listener.
 */
package com.duowan.yytvmain.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.BitmapUtils;
import com.duowan.framework.utils.TimeUtils;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.user.repository.model.RequestUserInfoResultArgs;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.main.receiver.TimeWifiChangeReceiver;
import com.duowan.yytvmain.ui.main.receiver.TimeWifiCallback;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.yy.com.ylog.YLog;

/**
 * 主页头部的button
 */
public class MainHeaderFragment extends BaseFragment {
    public static final String TAG = "MainHeaderFragment";
    private View rootView;

    private Button searchButton;
    private Button personCenterButton;
    private Button refreshButton;
    private TextView timeView;
    private ImageView wifiIcon;

    /**
     * Registered with the host activity in onCreateView and unregistered in onDestroy; its
     * callbacks write timeView and wifiIcon.
     */
    private TimeWifiChangeReceiver timeWifiReceiver;
    /**
     * Set by the host through setHeaderListener and cleared in onDestroy; the refresh button
     * checks it for null before use.
     */
    private MainHeaderListener headerListener;

    public static MainHeaderFragment newInstance() {
        MainHeaderFragment fragment = new MainHeaderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_header, container, false);
        // Order matters: initData writes the personal-centre label, and registerTimeWifiReceiver's
        // callbacks write timeView and wifiIcon, so all views must be looked up first.
        initViews();
        initData();
        registerTimeWifiReceiver();
        return rootView;
    }

    private void initViews() {
        searchButton = (Button)rootView.findViewById(R.id.btn_entrance_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BizStatisticReporter.reportNavi0002();
                NavigationUtils.navToSearch(getContext());
            }
        });
        searchButton.setOnFocusChangeListener(focusListener);
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here to
        // a 32 dp square; at density 1.5 that is 48 by 48 pixels.
        Drawable drawable= getResources().getDrawable(R.mipmap.icon_search);
        int len = (int)DensityUtil.dpToPx(getContext(), 32);
        drawable.setBounds(0, 0, len, len);
        searchButton.setCompoundDrawables(drawable, null, null, null);

        personCenterButton = (Button)rootView.findViewById(R.id.btn_entrance_person_center);
        personCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BizStatisticReporter.reportNavi0003();
                NavigationUtils.navToPersonal(getContext());
            }
        });
        loadAvatar();
        personCenterButton.setOnFocusChangeListener(focusListener);

        refreshButton = (Button)rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tabs are refreshed only when the host has set a listener; the statistic is
                // reported either way.
                if (headerListener != null)
                    headerListener.refreshTabs();
                BizStatisticReporter.reportNavi0004();
            }
        });
        refreshButton.setOnFocusChangeListener(focusListener);

        wifiIcon = (ImageView)rootView.findViewById(R.id.tv_wifi_state);
        timeView = (TextView)rootView.findViewById(R.id.tv_current_time);
        // Shows the time at once; after this it changes only on the receiver's minute ticks.
        timeView.setText(TimeUtils.getCurrentTime());
    }

    /**
     * Only a gain of focus is handled. The view is scaled to 1.1 through the base fragment's
     * scaleFocusXY, with y at half its height: for example 30 for a 60-pixel-tall button. Losing
     * focus calls nothing here.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                int y = view.getHeight() / 2;
                scaleFocusXY(view,1.1f,y);
            }
        }
    };

    private void loadAvatar() {
        // Decoding and transforming the bundled bitmap run on the io scheduler. The result is
        // applied on the main thread because views may only be changed there.
        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                int len = (int)DensityUtil.dpToPx(getContext(), 52);
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.yy_logo_bear);
                Drawable drawable= new BitmapDrawable(getResources(), BitmapUtils.transformBitmap(getContext(), pic));
                // setCompoundDrawables needs these bounds; 52 dp gives a square, for example 104
                // pixels at density 2.
                drawable.setBounds(0, 0, len, len);
                emitter.onNext(drawable);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) throws Exception {
                        personCenterButton.setCompoundDrawables(drawable, null, null, null);
                    }
                });
    }

    private void initData() {
        refreshLoginInfo();//刷新一次

        initLoginResultListener();
        initUserInfoListener();
        initKickOffListener();
    }

    private void refreshLoginInfo() {
        updateUserInfo(null);
    }

    /**
     * Reads the login uid and state from the LoginAccountStore singleton to log them, then sets
     * the personal-centre label to a fixed text.
     */
    private void updateUserInfo(String nickName) {
        long uid = LoginAccountStore.INSTANCE.getLoginUid();
        boolean isLogined = LoginAccountStore.INSTANCE.isLogined();
        YLog.infoFormat(TAG, "[initData] uid=%s, isLogined=%s", uid, isLogined);
        personCenterButton.setText("我的");
    }

    private void initLoginResultListener() {
        // Bound to the DETACH event, so the subscription ends when the fragment leaves its
        // activity. It is observed on the main thread because the handler changes a button label.
        EventBus.getInstance().observe(LoginResultEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResultEvent>() {
                    @Override
                    public void accept(LoginResultEvent loginResultEventArgs) throws Exception {
                        YLog.debug(TAG, "[initRegisterLoginResult] accept: loginResultEventArgs=" + loginResultEventArgs.success);
                        refreshLoginInfo();
                    }
                });
    }

    private void initUserInfoListener() {
        EventBus.getInstance().observe(RequestUserInfoResultArgs.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestUserInfoResultArgs>() {
                    @Override
                    public void accept(RequestUserInfoResultArgs userInfoResultArgs) throws Exception {
                        YLog.debug(TAG, "[initRegisterDetailUserInfo] :accept");
                        // Events are ignored while logged out. Otherwise each entry whose userId
                        // matches the logged-in uid triggers an update, so duplicates update more
                        // than once and no match leaves the label as it is.
                        if(LoginAccountStore.INSTANCE.isLogined()){
                            for (UserInfo userInfo : userInfoResultArgs.userInfos) {
                                if (LoginAccountStore.INSTANCE.getLoginUid() == userInfo.userId){
                                    updateUserInfo(userInfo.nickName);
                                }
                            }
                        }
                    }
                });
    }

    private void initKickOffListener() {
        // Follows the same lifetime and thread rules as the login-result subscription; a kick-off
        // simply re-reads the login state.
        EventBus.getInstance().observe(LoginKickOffArgs.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginKickOffArgs>() {
                    @Override
                    public void accept(LoginKickOffArgs loginKickOffArgs) throws Exception {
                        YLog.debug(TAG, "[initLoginKickOffEvent] :accept");
                        refreshLoginInfo();
                    }
                });
    }

    /**
     * 注册一个wifi和时间变化的广播接收器，用于显示wifi信号的情况和时间
     */
    private void registerTimeWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK); // 每分钟的改变
        intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        timeWifiReceiver = TimeWifiChangeReceiver.create(new TimeWifiCallback() {
            @Override
            public void onTimeTick() {
                timeView.setText(TimeUtils.getCurrentTime());
            }

            @Override
            public void onWifiLevelChanged(int resId) {
                // The receiver passes a drawable resource id, so this only swaps the image.
                wifiIcon.setImageResource(resId);
            }

            @Override
            public void onNetworkLost() {
                // The receiver calls this when the network is connected (again): the current tab
                // content is refreshed through the header listener.
                headerListener.refreshTabs();
            }
        });
        // Registered on the host activity rather than on the fragment, so it must be unregistered
        // from that same activity, which onDestroy does.
        getActivity().registerReceiver(timeWifiReceiver, intentFilter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering must happen while getActivity still returns the host. Clearing the
        // listener afterwards stops the fragment pointing at the presenter after teardown.
        getActivity().unregisterReceiver(timeWifiReceiver);
        headerListener = null;
    }

    public void setHeaderListener(MainHeaderListener listener) {
        // MainActivity calls this right after setContentView; the last listener set wins.
        headerListener = listener;
    }
}
