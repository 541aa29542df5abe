/*
 * Base screen for the app's activities. onCreate injects dependencies and creates a DialogManager,
 * and resume and pause are reported to the Hiido statistics reporter with the logged-in uid. While
 * the activity is started it listens on the EventBus for kick-off, login-result and login-state
 * events, and shows a relogin dialog or a toast for them. dispatchKeyEvent drops held or too-fast
 * keys using two static fields, which every instance shares, and a Handler that lifts the block
 * after 350 ms. Back presses and key downs go to fragments through FragmentBackHandler before the
 * activity handles them, and the activity passes its FocusHelper to fragments as a FocusProvider.
 */
package com.duowan.yytvmain.ui;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.login.session.LoginStateArgs;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.fragment.FragmentBackHandler;
import com.duowan.yytvmain.ui.dialog.OkCancelDialog;
import com.duowan.yytvmain.ui.dialog.OkCancelListener;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.login.PopupLoginFragment;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

/**
 * 所有页面的基类：负责统计上报、登录事件提示、toast显示以及重复按键的屏蔽。
 */
public class BaseActivity extends RxFragmentActivity implements BaseFragment.FocusProvider {

    /**
     * 解除按键阻塞的消息
     */
    public static final int MSG_UNBLOCK_KEY = 5;
    private static final String TAG = "BaseActivity";
    /**
     * 两次按键阻塞间隔事件
     */
    private static final int REPEAT_INTERVAL_MS = 350;
    /**
     * 记录上一次按键时间,毫秒。
     */
    private static double lastKeyTime = 0;
    /**
     * 是够阻塞按键, 当监听到重复按键时阻塞
     */
    private static boolean keyRepeatBlocked = false;
    /**
     * Filled by getAppComponent().injectActivity(this) in onCreate, so it is null before that
     * call. The kick-off dialog uses it to choose between refreshing the login and showing the
     * login popup.
     */
    @Inject
    public LoginRepository loginController;
    /**
     * Created in onCreate and set to null in onDestroy, so getDialogManager returns null after
     * destroy.
     */
    public DialogManager dialogManager;
    /**
     * Nothing in this class assigns it, so scaleFocus and scaleFocusXY do nothing until a subclass
     * sets it. Fragments read it through getFocusManager.
     */
    protected FocusHelper focusManager;
    /**
     * One toast per activity, built by the first showToast and reused afterwards, so a new message
     * replaces the text of the visible toast instead of stacking a second one.
     */
    private Toast toast;
    /**
     * True between onResume and onPause; read through isActivityResumed.
     */
    private boolean resumed = false;
    /**
     * True between onStart and onStop; read through isStarted.
     */
    private boolean started = false;
    private ActivityModule dialogDelegate;
    /***
     *  是否阻塞重复按键message handler
     */
    private Handler keyHandler = new Handler() {
        // MSG_UNBLOCK_KEY only clears the static block flag, so the message from one instance also
        // unblocks keys for every other BaseActivity.
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNBLOCK_KEY:
                    keyRepeatBlocked = false;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册Activity，从此开始可以注入Activity Component
        getAppComponent().injectActivity(this);
        dialogManager = new DialogManager(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    public void showToast(String msg) {
        // The first call gives the toast a custom view from ToastUtil. Later calls cast that view
        // to TextView and only swap its text, so reuse depends on createToastView returning a
        // TextView.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setView(ToastUtil.createToastView(this, msg));
            // The toast is centred and then pushed down by 30% of the screen height, for example
            // 324 px on a screen 1080 px tall.
            toast.setGravity(Gravity.CENTER, 0, (int) (0.3 * DensityUtil.getScreenHeight(this)));
        } else {
            ((TextView)toast.getView()).setText(msg);
        }
        toast.show();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new subscription is made on every start and disposed at STOP, so only a started
        // activity shows the kick-off dialog and the login toasts.
        subscribeLoginKickOff();
        subscribeLoginResults();
        started = true;
    }
    @Override
    protected void onStop() {
    	super.onStop();
        started = false;
    	// Cancels any pending or visible toast so it does not stay on screen after the activity is
    	// hidden.
    	if(toast != null)
    		toast.cancel();
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Uid 0 is reported when no account is logged in.
        long uid = LoginAccountStore.INSTANCE.isLogined() ? LoginAccountStore.INSTANCE.getLoginUid() : 0;
        HiidoStatisticReporter.instance().onResume(uid, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Pairs with the report in onResume; both calls receive this activity.
        HiidoStatisticReporter.instance().onPause(this);
    }

    protected boolean isActivityResumed() {
        return resumed;
    }


    /**
     * 修改重复按钮逻辑：长按或两次按键间隔过短时，暂时丢弃按键事件（返回键和确认键除外）。
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = true;
        // Back and centre keys are never throttled. They always go to the normal dispatch, even
        // while other keys are blocked.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            res = super.dispatchKeyEvent(event);
        } else {
            // While the block is set, every other key event, down or up, is dropped and reported
            // as handled by returning true.
            if (!keyRepeatBlocked) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // A repeat count above zero means the key is being held. The block is set
                        // and the unblock message is moved 350 ms ahead, but this down still
                        // reaches the timing check below. It is dispatched if the last accepted
                        // down was 350 ms or more ago.
                        if (event.getRepeatCount() > 0) {
                            keyRepeatBlocked = true;
                            keyHandler.removeMessages(MSG_UNBLOCK_KEY);
                            Message keyMsg = keyHandler.obtainMessage(MSG_UNBLOCK_KEY);
                            keyHandler.sendMessageDelayed(keyMsg, REPEAT_INTERVAL_MS);
                        }
                        // With downs at 0 and 200 ms, the second is dropped and blocks keys
                        // until 550 ms. lastKeyTime
                        // stays 0, so a down at 600 ms passes and sets lastKeyTime to 600.
                        if ((System.currentTimeMillis() - lastKeyTime) < REPEAT_INTERVAL_MS) {
                            keyRepeatBlocked = true;
                            // Removing the pending message first restarts the 350 ms window from
                            // this press rather than from an earlier one.
                            keyHandler.removeMessages(MSG_UNBLOCK_KEY);
                            Message keyMsg = keyHandler.obtainMessage(MSG_UNBLOCK_KEY);
                            keyHandler.sendMessageDelayed(keyMsg, REPEAT_INTERVAL_MS);
                            // Returns true, so the too-fast down is consumed without reaching
                            // super.
                            return res;
                        } else {
                            // Only accepted downs update the time; dropped downs leave it
                            // unchanged.
                            lastKeyTime = System.currentTimeMillis();
                        }
                }
                // Up events and accepted downs reach the normal dispatch.
                res = super.dispatchKeyEvent(event);
            }
        }
        return res;
    }

    /**
     * 先把按键分发给fragment；fragment已处理时直接返回false，否则交给Activity自身处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (FragmentBackHandler.dispatchKeyEventFromActivity(this, keyCode,
                event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * Uses commit(), so it must be called before the activity saves its state, because the support
     * library throws for a commit made after that point.
     */
    protected void replaceFragment(int layoutId, android.support.v4.app.Fragment newFragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(layoutId, newFragment, tag);
        ft.commit();
    }

    protected AppComponent getAppComponent() {
        // Every screen uses the same application-wide component held by AppBootstrap.
        return AppBootstrap.getInstance().getComponent();
    }

    /**
     * Built on the first call and reused for the life of the activity.
     */
    protected ActivityModule getDialogDelegate() {
        if (dialogDelegate == null)
            dialogDelegate = new ActivityModule(this);
        return dialogDelegate;
    }

    @Override
    protected void onDestroy() {
        // The dismiss is guarded, so a failure while closing the dialog is logged instead of
        // escaping onDestroy.
        super.onDestroy();
        try {
            if (dialogManager != null) {
                dialogManager.dismiss();
            }
        } catch (Exception e) {
            YLog.error(TAG, "onDestroy dismiss dialog error.", e);
        }
        dialogManager = null;
    }

    @Override
    public FocusHelper getFocusManager() {
        return focusManager;
    }

    /**
     * The same scale is applied to both axes. Nothing happens while focusManager is null.
     */
    protected void scaleFocus(View v, float scale) {
        if (focusManager != null) {
            focusManager.applyEffect(v, FocusHelper.FocusEffects.scale(scale, scale));
        }
    }

    /**
     * scaleX is used for both axes, and roundRadius is passed as the third argument of the scale
     * effect.
     */
    protected void scaleFocusXY(View v, float scaleX, float roundRadius) {
        if (focusManager != null) {
            focusManager.applyEffect(v, FocusHelper.FocusEffects.scale(scaleX, scaleX, roundRadius));
        }
    }


    @Override
    public final void onBackPressed() {
        // Fragments get the back press first, then interceptBack. The default handling runs only
        // when both return false. Because this method is final, subclasses change back handling
        // only through interceptBack.
        if (!FragmentBackHandler.dispatchBackPressedFromActivity(this) && !interceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Activity是否处理Back键
     */
    public boolean interceptBack() {
        // Subclasses return true to consume back presses that no fragment handled.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so on older devices only isFinishing decides.
        return !this.isFinishing() && (Build.VERSION.SDK_INT < 17 || !this.isDestroyed());
    }

    public DialogManager getDialogManager(){
        return dialogManager;
    }

    private void subscribeLoginKickOff() {
        // Each onStart creates a fresh subscription. Events are delivered on the main thread
        // because the handler builds and shows a dialog.
        EventBus.getInstance().observe(LoginKickOffArgs.class)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginKickOffArgs>() {
                    @Override
                    public final void accept(LoginKickOffArgs kickOffArgs) {
                        YLog.info(TAG, "[initLoginKickOffEvent] :accept");
                        showLoginKickOffDialog();
                    }
                });
    }

    private void showLoginKickOffDialog() {
        OkCancelDialog loginKickoffDialog =
                new OkCancelDialog(getString(R.string.str_login_kick_off_msg),
                        getString(R.string.str_dialog_label_relogin),
                        getString(R.string.str_dialog_label_cancel), new OkCancelListener() {
                    @Override
                    public final void onOkClick() {
                        // The value logged under the label isAbleToRelogin is
                        // loginController.isLoggedIn().
                        YLog.info(TAG, "[showLoginKickOffDialog] :ok, isAbleToRelogin=" + loginController.isLoggedIn());
                        // With a session, the login is refreshed in place; without one, the popup
                        // login screen is shown.
                        if (loginController.isLoggedIn()) {
                            loginController.refreshLogin();
                        } else {
                            showDialogFragment(PopupLoginFragment.newInstance(), "PopupLoginFragment");
                        }
                    }

                    @Override
                    public final void onCancelClick() {
                        YLog.info(TAG, "showLoginKickOffDialog onCancel");
                    }
                });
        // The dialog is shown through a new DialogManager created here, not through the
        // dialogManager field.
        new DialogManager(this).show(loginKickoffDialog);
    }

    /**
     * Keeps at most one dialog per tag. An attached dialog with the same tag is removed, allowing
     * state loss, before the new one is shown.
     */
    protected void showDialogFragment(DialogFragment dialogFragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.Fragment dialog = fragmentManager.findFragmentByTag(tag);
        // 先移除已添加的同tag dialog
        if(dialog != null && dialog.isAdded() && !dialog.isDetached()) {
            fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
        dialogFragment.show(fragmentManager, tag);
    }

    private void subscribeLoginResults() {
        EventBus.getInstance().observe(LoginResultEvent.class)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResultEvent>() {
                    @Override
                    public final void accept(LoginResultEvent loginResultEventArgs) {
                        // Network availability is checked when each event arrives.
                        boolean isNetAvaliable = NetworkUtils.isNetworkAvailable(getBaseContext());
                        YLog.info(TAG, "[initRegisterLoginResult] accept: loginResultEventArgs=" + loginResultEventArgs.success + ",loginStateType=" + LoginAccountStore.INSTANCE.getLoginStateType() + ", isNetAvaliable=" + isNetAvaliable);
                        // A failed login shows the account-error toast only when the network is up
                        // and the event carries an error. A failure while offline, or one without
                        // an error, shows nothing.
                        if (!loginResultEventArgs.success) {
                            if (isNetAvaliable && loginResultEventArgs.error != null) {
                                showToast(getString(R.string.str_login_account_notexist_or_error));
                            }
                        }
                    }
                });
        EventBus.getInstance().observe(LoginStateArgs.class)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginStateArgs>() {
                    @Override
                    public final void accept(LoginStateArgs loginStateChangeEventArgs) {
                        boolean isNetAvaliable = NetworkUtils.isNetworkAvailable(getBaseContext());
                        YLog.debug(TAG, "[LoginStateChangeEventArgs] accept: loginStateType=" + loginStateChangeEventArgs.state + ", isNetAvaliable=" + isNetAvaliable);
                        // Only the Disconnect state produces a toast; other states are only
                        // logged.
                        if (loginStateChangeEventArgs.state == LoginStateType.Disconnect) {
                            showToast(getString(R.string.network_error));
                        }
                    }
                });
    }
}
