/*
 * A dialog fragment that hosts one login page at a time in a single container: QR-code login,
 * account login, or second-step verification. Each switch first releases the previous
 * MainLoginPresenter. It then creates the page fragment, pairs it with this dialog in a new
 * presenter, and replaces the child fragment. loginMode records the page on screen. Pages come up
 * through setLoginType, or through a NextVerifyEvent from the EventBus, which opens verification
 * with the event's prompt text. Back in account mode returns to QR login, and a success step
 * releases the page and dismisses the dialog. ExitHelper is attached in onStart and delivers a
 * blurred bitmap through onBlurred, which becomes the root background.
 */
package com.duowan.yytvmain.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.login.session.NextVerifyEvent;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseDialogFragment;
import com.duowan.yytvmain.ui.exit.ExitHelper;
import com.duowan.yytvmain.ui.login.presenter.LoginContract;
import com.duowan.yytvmain.ui.login.presenter.MainLoginPresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import tv.yy.com.ylog.YLog;

public class PopupLoginFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener,
        ExitHelper.BlurListener, LoginContract.StepView {

    public static final String TAG = "PopupLoginFragment";

    private View rootView;
    /**
     * Presenter for the page now shown; released and nulled before any other page replaces it, and
     * on success.
     */
    private MainLoginPresenter currentPage;

    /**
     * 登录方式：0 二维码登录，1 账号登录，2 二次验证
     */
    private int loginMode = 0;

    private ExitHelper blurHelper;

    public static PopupLoginFragment newInstance() {
        PopupLoginFragment fragment = new PopupLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blurHelper = new ExitHelper();
        // Registered here so the helper attached in onStart can report to onBlurred.
        blurHelper.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Installs onKey on the dialog, when one exists, so Back can be handled before the
            // dialog's default handling.
            getDialog().setOnKeyListener(this);
        }
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoginMode();
    }

    private void initLoginMode() {
        // Uses the stored loginMode, 0 on first creation, so the QR-code page is shown first. With
        // mode 2 the empty argument leads only to a toast in showNextVerify.
        switchMode(loginMode, "");
        registerNextVerifyEvent();
    }

    /**
     * Any value other than 1 or 2, including negatives, selects the QR-code page.
     */
    private void switchMode(int mode, String args) {
        if (mode == 1) {
            showAuthInputLogin();
        } else if (mode == 2) {
            showNextVerify(args);
        } else {
            showQrCodeLogin();
        }
    }

    @Override
    public void setLoginType(int loginMode) {
        YLog.i(TAG, "[switchLoginMode] loginMode=" + loginMode);
        // Passes null as the argument, so mode 2 requested here reaches showNextVerify with no
        // phone and only produces the toast.
        switchMode(loginMode, null);
    }

    private void showQrCodeLogin() {
        // The old presenter is released before the new page's presenter and fragment are created,
        // so two presenters are never held at once.
        releaseCurrentPage();
        QRCodeLoginFragment loginFragment = QRCodeLoginFragment.newInstance();
        currentPage = new MainLoginPresenter(this, loginFragment);
        replaceChildFragment(R.id.rl_login_type_container, loginFragment, "QRCodeLoginFragment");
        loginMode = 0;
    }

    private void showAuthInputLogin() {
        releaseCurrentPage();
        AuthInputLoginFragment authInputLoginFragment = AuthInputLoginFragment.newInstance();
        currentPage = new MainLoginPresenter(this, authInputLoginFragment);
        replaceChildFragment(R.id.rl_login_type_container, authInputLoginFragment, AuthInputLoginFragment.TAG);
        loginMode = 1;
    }

    private void showNextVerify(String bindedPhone) {
        // Without a phone string the current page is kept: loginMode and currentPage are left
        // unchanged and only a toast appears.
        if (!TextUtils.isEmpty(bindedPhone)) {
            releaseCurrentPage();
            LoginNextVerifyFragment nextVerifyFragment = LoginNextVerifyFragment.newInstance(bindedPhone);
            currentPage = new MainLoginPresenter(this, nextVerifyFragment);
            replaceChildFragment(R.id.rl_login_type_container, nextVerifyFragment, LoginNextVerifyFragment.TAG);
            loginMode = 2;
        } else {
            showToast("参数异常");
        }
    }

    private void releaseCurrentPage(){
        if(currentPage!=null){
            currentPage.release();
            currentPage = null;
        }
    }

    @Override
    public void showSuccessStep(int type) {
        // The type argument is ignored; any success releases the page's presenter before the
        // dialog closes.
        releaseCurrentPage();
        dismiss();
    }

    @Override
    public void showFailureStep(int type) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 账号登录时，后退返回二维码登录
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed only in account mode, returning to QR login. In QR or verification
            // mode false is returned and the dialog handles Back itself.
            if (loginMode == 1) {
                setLoginType(0);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart means the blur is requested each time the dialog becomes visible.
        blurHelper.attach(getActivity());
    }

    private void registerNextVerifyEvent() {
        EventBus.getDefault()
                .observe(NextVerifyEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NextVerifyEvent>() {
                    @Override
                    public void accept(NextVerifyEvent nextVerifyEvent) throws Exception {
                        YLog.i(TAG, "[registerNextVerifyEventArgs] " + nextVerifyEvent.dynamicAuth);
                        // The prompt text is used as the phone argument of the verification page;
                        // events without dynamicAuth or with an empty prompt are ignored.
                        if (nextVerifyEvent.dynamicAuth != null && !TextUtils.isEmpty(nextVerifyEvent.dynamicAuth.promptContent)) {
                            showNextVerify(nextVerifyEvent.dynamicAuth.promptContent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, and the error terminates this subscription.
                        YLog.e(TAG, "[registerNextVerifyEventArgs] throwable=" + throwable);
                    }
                });
    }

    @Override
    public void onBlurred(Bitmap blurredBitmap) {
        // getResources needs the fragment to be attached, and a null bitmap cannot be drawn, so
        // any of these states only logs and returns.
        if (isDetached() || !isAdded() || blurredBitmap==null) {
            YLog.wFormat(TAG, "onBlurred invalid state, isDetached:%b, isAdded:%b, blurredBitmap:%s",
                    isDetached(), isAdded(), blurredBitmap);
            return;
        }

        // setBackground exists only from API 16; older devices use setBackgroundDrawable with the
        // same drawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            rootView.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
        } else {
            rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
        }
    }
}
