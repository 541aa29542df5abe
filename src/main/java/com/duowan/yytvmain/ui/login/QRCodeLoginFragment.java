/*
 * Shows the QR code login screen. It builds the init page address with QRCodeLoginModel, hosts
 * that page in a child WebViewFragment, and hands each BizLoginHolder event from the EventBus to
 * LoginRepository.loginByQrCode. The presenter comes in from outside through setPresenter, and
 * only the switch button uses it, to move to the input login type. Injection in onCreate must come
 * before onViewCreated, because initViews reads loginRepository straight away.
 */
package com.duowan.yytvmain.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.duowan.datacore.bizapi.webviewbiz.WebViewFragment;
import com.duowan.datacore.bizapi.webviewbiz.WebViewParam;
import com.duowan.datacore.sdkwrapper.login.event.BizLoginHolder;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.login.presenter.LoginContract;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

/**
 * qr code login fragment
 */
public class QRCodeLoginFragment extends BaseFragment implements LoginContract.LoginView {
    public static final String TAG = "QRCodeLoginFragment";
    /**
     * Set by the component in onCreate and cleared in onDestroy; initViews and the event consumer
     * both dereference it.
     */
    @Inject
    public LoginRepository loginRepository;
    private View rootView;
    private Button switchButton;
    private LoginContract.LoginPresenter presenter;

    public static QRCodeLoginFragment newInstance() {
        QRCodeLoginFragment fragment = new QRCodeLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting here, before the view exists, ensures loginRepository is set before initViews
        // logs its hash and the subscription starts using it.
        AppBootstrap.getInstance().getComponent().injectQRCodeLogin(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qrcode_login, container, false);
        switchButton = (Button) rootView.findViewById(R.id.btn_switch_login);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        YLog.i(TAG, "[mLoginRepository] hash=" + loginRepository.hashCode());
        observeUdbLoginParams();
        QRCodeLoginModel qrCodeLoginModel = QRCodeLoginModel.create();
        final WebViewParam webViewArgs = new WebViewParam();
        webViewArgs.setLoadUrl(qrCodeLoginModel.buildLoadUrl());
        webViewArgs.setErrAction(1);
        // Replaces whatever is in the container with a new web view for the built address, under
        // the tag WebViewFragment.
        replaceChildFragment(R.id.rl_qrcode_login_container, WebViewFragment.newInstance(webViewArgs), "WebViewFragment");

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                YLog.i(TAG, "[onClick] btnToInput");
                // The presenter must already be attached through setPresenter; this asks it to
                // switch to the input login step.
                presenter.switchLoginType(LoginContract.TYPE_INPUT);
            }
        });
        switchButton.requestFocus();
        // Focus is requested now and again from focusRunnable once the posted message runs, when
        // the button's height can be read for the focus scaling.
        switchButton.post(focusRunnable);
    }

    /**
     * 订阅{@link BizLoginHolder}并开启登录流程
     */
    private void observeUdbLoginParams() {
        // The subscription ends at the DETACH fragment event, so BizLoginHolder events arriving
        // after detach are not passed to the repository.
        EventBus.getInstance().ofType(BizLoginHolder.class).compose(this.<BizLoginHolder>bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Consumer<BizLoginHolder>() {
            public void accept(final BizLoginHolder udbLoginParams) {
                YLog.i(TAG, "[accept] udbLoginParams");
                loginRepository.loginByQrCode(udbLoginParams.bizLogin);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void attachPresenter(@NonNull LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(@NonNull LoginContract.LoginPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailure() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        focusRunnable = null;
        presenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        loginRepository = null;
    }

    /**
     * Posted from initViews; if switchButton is not null, it applies the focus scaling with half
     * the button's height as the last argument, then takes focus again.
     */
    private Runnable focusRunnable = new Runnable() {
        public void run() {
            YLog.d(TAG, "[onClick] btnToInput post Runnable, requestFocus");
            if (null != switchButton) {
                scaleFocusXY(switchButton, 1.0f, switchButton.getHeight() / 2);
                switchButton.requestFocus();
            }
        }
    };
}
