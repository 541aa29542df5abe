/*
 * Hosts the TV home screen: it builds a HomeComponent, injects MainPresenter, hands that presenter
 * to the header fragment and starts its data load. Focused views grow slightly unless they are
 * tagged as selected. Key presses push back the presenter's periodic refresh, and Back either ends
 * the process when offline or opens the exit dialog.
 */
package com.duowan.yytvmain.ui.main;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.framework.utils.NetworkUtils;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.setting.VirtualKeySetting;
import com.duowan.yytvmain.di.Provider;
import com.duowan.yytvmain.di.component.HomeComponentImpl;
import com.duowan.yytvmain.di.component.HomeComponent;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpActivity;
import com.duowan.yytvmain.ui.about.ForceUpdateComponent;
import com.duowan.yytvmain.ui.exit.ExitDialogComponent;
import com.duowan.yytvmain.ui.keyboard.FloatActionController;
import com.duowan.yytvmain.ui.keyboard.home.HomeKeyController;
import com.duowan.yytvmain.ui.live.channel.LoginStateChangeHandler;
import com.duowan.yytvmain.ui.live.channel.MainPageChannelEventDialogManager;
import com.duowan.yytvmain.ui.main.viewmodel.AudienceVideoViewModel;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class MainActivity extends MvpActivity implements Provider {
    private static final String TAG = "MainActivity";
    public static HomeKeyController keyboardListener;

    /**
     * Set by injectMainActivity in onCreate; createPresenter returns this field as is, so it is
     * null before injection.
     */
    @Inject
    public MainPresenter presenter;
    /**
     * Built from the base activity's app component and dialog delegate, either lazily by
     * getActivityComponent or at the start of onCreate.
     */
    private HomeComponent component;

    @Override
    public Object getComponent() {
        return getActivityComponent();
    }

    @Override
    public Presenter createPresenter() {
        return getPresenter();
    }

    public MainPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化
        initComponent();
        // Component building and injection run before super.onCreate, so the presenter field is
        // already set when the base class starts its own setup.
        getActivityComponent().injectMainActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        YLog.info(TAG, "saveInstanceState==null ? " + (savedInstanceState == null));
        // The layout must declare a MainHeaderFragment at this id. Giving it the presenter lets
        // the header's refresh button and network callback reach refreshTabs.
        MainHeaderFragment fragment = (MainHeaderFragment)getSupportFragmentManager().findFragmentById(R.id.rl_main_header_container);
        fragment.setHeaderListener(presenter);

        presenter.loadData();
        // init virtual key
        FeatureManager.getFeature(VirtualKeySetting.class).showVirtualKey(getApplicationContext(), null, MainActivity.this);

        if (null == focusManager) {
            focusManager = new FocusHelper.FocusBuilder()
                    .asColorBorder()
                    .borderColor(getResources().getColor(R.color.tv_color_1))
                    .borderWidth(1,1.5f)
                    .shadowColor(getResources().getColor(R.color.tv_color_1))
                    .shadowWidth(1,4.5f)
                    .build(this);
        }
        focusManager.setListener(new FocusHelper.FocusListener() {
            @Override
            public FocusHelper.FocusResult onFocusChanged(View oldFocus, View newFocus) {
                // A view tagged true under FOCUS_TAG keeps scale 1. Any other view grows to 1.04
                // on focus, including one with no tag or a non-Boolean tag.
                Object isSelectedTag = newFocus.getTag(FocusHelper.FOCUS_TAG);
                if (isSelectedTag instanceof Boolean && (Boolean) isSelectedTag)
                    return FocusHelper.FocusEffects.scale(1, 1);
                else
                    return FocusHelper.FocusEffects.scale(1.04f, 1.04f);
            }
        });
        initKeyHandler();
        initFocusHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放悬浮按钮
        FloatActionController.getInstance().release(this);
    }

    private void initComponent() {
        component = HomeComponentImpl.builder()
                .appComponent(getAppComponent())
                .dialogDelegate(getDialogDelegate())
                .build();
    }

    private void initFocusHandler() {
        new MainPageChannelEventDialogManager(this);
    }

    private void initKeyHandler() {
        new LoginStateChangeHandler(this);
    }

    public HomeComponent getActivityComponent() {
        if (component == null) {
            initComponent();
        }
        return component;
    }

    @Override
    public boolean interceptBack() {
        //如果当前网路没连接，back键直接退出
        if (!NetworkUtils.isNetworkConnected(getApplication())) {
            // System.exit(0) ends the whole process at once, so no exit dialog is shown and the
            // normal activity teardown is skipped.
            System.exit(0);
        }else {
            // When the network is connected, the exit dialog opens under a fixed tag and the
            // activity's AudienceVideoViewModel is told to hide the video.
            ExitDialogComponent.newInstance().show(getSupportFragmentManager(), "YYTV_Exit_Component");
            ((AudienceVideoViewModel)ViewModelProviders.of(this).get(AudienceVideoViewModel.class)).setVisible(false);
        }
        // Returns true in both branches, so Back is always consumed here.
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key-down that reaches the activity restarts the 120-second refresh countdown before
        // normal key handling, so the tabs refresh only after 120 seconds with no key press.
        presenter.resetRefreshTimer();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示强制更新版本的确定对话框
     */
    public void showForceUpdate() {
        showDialogFragment(ForceUpdateComponent.newInstance(), "YYTV_Force_Update_Component");
    }
}
