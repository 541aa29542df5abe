/*
 * Drives the home screen for MainActivity: it loads the home configuration, refreshes the current
 * HomeTabFragment after 120 idle seconds and checks once for a forced update. A single RefreshTask
 * on a Handler is armed by loadData, onResume and resetRefreshTimer, and removed by onPause and
 * detachView. The activity reference comes from attachView or attachActivity and must be set
 * before a refresh runs.
 */
package com.duowan.yytvmain.ui.main;

import android.os.Handler;

import com.duowan.framework.repository.usecase.SimpleObserver;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.helper.UpdateUtil;
import com.duowan.yytvmain.mvp.presenter.BasePresenter;
import com.duowan.yytvmain.ui.home.HomeTabFragment;
import com.duowan.yytvmain.ui.home.presenter.HomeConfigUseCase;
import com.duowan.yytvmain.update.UpdateManager;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class MainPresenter extends BasePresenter implements Presenter, MainHeaderListener {
    private static final String TAG = "MainPresenter";

    private final HomeConfigUseCase homeRepository;
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter. That thread needs
     * a Looper, normally the main thread's, and RefreshTask then runs on it.
     */
    private Handler handler;
    MainActivity activity;
    private RefreshTask refreshTask = new RefreshTask();

    //检测是否是强制更新
    private boolean versionChecked = true;

    @Inject
    public MainPresenter(HomeConfigUseCase repository) {
        this.homeRepository = repository;
        handler = new Handler();
    }

    @Override
    public void attachView(MvpView mvpView) {
        attachActivity((MainActivity) mvpView);
    }

    @Override
    public MvpView getView() {
        return getActivityView();
    }

    public void loadData() {
        homeRepository.execute(new SimpleObserver<>(), true);
        // 120 * 1000 ms is two minutes, the same delay resetRefreshTimer uses.
        handler.postDelayed(refreshTask, 120 * 1000);
    }

    @Override
    public void onSearchShown() {
    }

    @Override
    public void onSearchHidden() {
    }

    @Override
    public void refreshTabs() {
        // Needs an attached activity whose main_body container holds a HomeTabFragment. This path
        // is reached from the header button, the network callback and RefreshTask.
        HomeTabFragment categoryList = (HomeTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_body);
        categoryList.refreshCurrentContent(true);
    }

    public void attachActivity(MainActivity activity) {
        this.activity = activity;
    }

    public MainActivity getActivityView() {
        return activity;
    }

    @Override
    public void detachView(boolean retainInstance) {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        // Re-armed while the main screen shows, as on a key press; onPause takes it off.
        resetRefreshTimer();
        if (versionChecked) {
            versionChecked = false;
            UpdateUtil.checkForceUpdate()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isForceUpdate) throws Exception {
                            if (isForceUpdate) {
                                // A true result only starts a fresh APK info request; the dialog
                                // appears only if that request reports an update.
                                UpdateManager.getInstance().requestApkInfo(true, new UpdateManager.UpdateCheckListener() {
                                    @Override
                                    public void onUpdateAvailable() {
                                        //触发了强制更新版本，那么显示强制更新版本的确定对话框
                                        activity.runOnUiThread(activity::showForceUpdate);
                                    }

                                    @Override
                                    public void onNoUpdate() {
                                    }
                                });

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            YLog.error(TAG, "检测是否是强制更新版本时出错： ", throwable);
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        // A room opened over the main screen must not see the home page reload (and re-join).
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onDestroy() {

    }

    public void resetRefreshTimer() {
        // Removing first keeps at most one pending RefreshTask, so repeated key presses never
        // stack refreshes.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 120 * 1000);
    }

    /**
     * Runs once per posting and does not re-post itself. Only loadData and resetRefreshTimer
     * (also from onResume) schedule a refresh.
     */
    private final class RefreshTask implements Runnable {
        @Override
        public void run() {
            refreshTabs();
        }
    }
}
