/*
 * Hosts the account-and-password login page shown inside the login dialog on a D-pad driven
 * screen. When a field gains focus, the view gets the inherited focusManager's scale effect and a
 * soft-keyboard toggle is scheduled: shown for the focused edit field, hidden for the login
 * button. Pressing login checks the network and that both fields are non-blank, then hands the raw
 * text to the injected LoginRepository as a Passport login with Online state. The repository is
 * injected in onCreate and nulled when the view or fragment is destroyed. The LoginView callbacks
 * have empty bodies.
 */
package com.duowan.yytvmain.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.duowan.datacore.bizapi.login.LoginType;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.helper.MaskingTransformation;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.login.presenter.LoginContract;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class AuthInputLoginFragment extends BaseFragment implements LoginContract.LoginView {

    public static final String TAG = "AuthInputLoginFragment";

    /**
     * Injected in onCreate and set to null in onDestroyView and onDestroy, which is why
     * onCreateView injects again when it finds it null.
     */
    @Inject
    public LoginRepository loginManager;

    private View rootView;
    private EditText accountEdit;
    private EditText pwdEdit;
    private Button loginButton;

    private LoginContract.LoginPresenter presenter;

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        bindPresenter((LoginContract.LoginPresenter) presenter);
    }

    /**
     * Shared by the two edit fields and the login button; only gaining focus does anything, and
     * losing focus is just logged.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            YLog.d(TAG, "[onFocusChange] v=" + v + ", hasFocus=" + hasFocus);
            if (hasFocus) {
                // The pivot is half the view's height, so a 60 px tall field scales around y = 30.
                focusManager.applyEffect(v, FocusHelper.FocusEffects.scale(1.0f, 1.0f, v.getHeight()/2));
                // The login button hides the keyboard with no target view; an edit field shows it,
                // targeting that field.
                if (v.getId() == R.id.btn_auth_login) {
                    toggleInputMethodDelayed(false, null);
                } else {
                    toggleInputMethodDelayed(true, v);
                }
            }
        }
    };

    public static AuthInputLoginFragment newInstance() {
        AuthInputLoginFragment fragment = new AuthInputLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBootstrap.getInstance().getComponent().injectAuthInputLogin(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view recreated after onDestroyView has a null repository, so injection is repeated
        // here before any click can reach doLogin.
        if (loginManager == null) {
            AppBootstrap.getInstance().getComponent().injectAuthInputLogin(this);
        }
        rootView = inflater.inflate(R.layout.fragment_auth_input_login, container, false);
        loginButton = (Button) rootView.findViewById(R.id.btn_auth_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        accountEdit = (EditText) rootView.findViewById(R.id.edit_account);
        pwdEdit = (EditText) rootView.findViewById(R.id.edit_pwd);
        // The password field displays its text through MaskingTransformation; getText still
        // returns the typed characters.
        pwdEdit.setTransformationMethod(new MaskingTransformation());

        loginButton.setOnFocusChangeListener(focusListener);
        accountEdit.setOnFocusChangeListener(focusListener);
        pwdEdit.setOnFocusChangeListener(focusListener);

        accountEdit.requestFocus();
        // The posted runnable runs after layout, when getHeight is no longer 0, so the scale pivot
        // is correct; focus is requested again after the effect is applied.
        accountEdit.post(new Runnable() {
            @Override
            public void run() {
                scaleFocusXY(accountEdit, 1.0f, accountEdit.getHeight()/2);
                accountEdit.requestFocus();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 弹出软键盘
         */
        YLog.d(TAG, "[onViewCreated] delayShowIme");
        // The account field already holds focus, so the keyboard is brought up for it on first
        // display.
        toggleInputMethodDelayed(true, accountEdit);

    }

    /**
     * Defers toggleInputMethod by 300 ms so it runs outside the focus callback that requested it.
     */
    private void toggleInputMethodDelayed(final boolean show, final View target) {
        // The timer emits once; bindUntilEvent ends the stream on DETACH, so a toggle still
        // pending when the fragment detaches never runs.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        YLog.i(TAG, "[onViewCreated] :accept :toggleInputMethod true");
                        toggleInputMethod(show, target);
                    }
                });
    }

    private void doLogin() {
        // When this reports offline (returns true) nothing is sent.
        if (ToastUtil.showNetworkErrorIfOffline()) {
            return;
        }
        final String account = accountEdit.getText().toString();
        final String password = pwdEdit.getText().toString();
        // Only the emptiness check uses trimmed text: "  " as a password is rejected, while " abc
        // " passes and is sent untrimmed.
        if (!TextUtils.isEmpty(account.trim()) && !TextUtils.isEmpty(password.trim())) {
            loginManager.login(account, password, LoginType.Passport, UserInfo.OnlineState.Online);
        } else {
            showToast(getString(R.string.str_login_account_empty_error));
        }
    }

    public void bindPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void toggleInputMethod(boolean show, View view) {
        if (view != null) {
            YLog.d(TAG, "[toggleInputMethod] view.isFocused()=" + view.isFocused());
        }
        // Skips everything when the activity is not valid, because getActivity is used to obtain
        // the InputMethodManager below.
        if (!ActivityValidator.isValid(getActivity())) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean opRs;
        if (show) {
            // Showing needs a non-null view: it takes focus first and is passed to showSoftInput.
            view.requestFocus();
            opRs = imm.showSoftInput(view, 0);
        } else {
            // Hiding uses the root view's window token, so callers may pass a null view.
            opRs = imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        YLog.d(TAG, "[toggleInputMethod] opRs=" + opRs);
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
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        loginManager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden as the view goes away, while rootView still refers to the
        // inflated layout.
        toggleInputMethod(false, null);
        presenter = null;
        loginManager = null;
    }
}
