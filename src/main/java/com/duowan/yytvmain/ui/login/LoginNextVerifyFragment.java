/*
 * Second-step login page that asks for an SMS verification code sent to the phone passed in the
 * arguments. The tip text shows that phone. "Send again" asks the repository for a new SMS and,
 * when a request goes out, disables the button and counts down about 59 seconds before re-enabling
 * it. Confirm sends the trimmed code through loginWithVerification. Two EventBus subscriptions,
 * both started after the view exists and ended on DETACH, handle failures. A wrong-code event
 * shows a toast. A failed SMS result with a message shows that message and resets the button.
 * countDown and countDownDisposable are shared by sendVerifyCode, the tick consumer,
 * resetSendButton and cancelCountDown.
 */
package com.duowan.yytvmain.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.datacore.bizapi.login.session.NextVerifyFailedEvent;
import com.duowan.datacore.bizapi.login.session.SmsDownResultEvent;
import com.duowan.datacore.sdkwrapper.login.DynamicAuth;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.login.presenter.LoginContract;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class LoginNextVerifyFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    public static final String TAG = "LoginNextVerifyFragment";
    /**
     * Bundle key under which newInstance stores the phone string that onCreate reads back.
     */
    public static final String ARG_BINDED_PHONE = "NEXT_VERIFY_BINDED_PHONE";

    @Inject
    public LoginRepository loginManager;

    private View rootView;
    private TextView tipText;
    private EditText codeEdit;
    private Button confirmButton;
    private Button sendAgainButton;

    private String bindedPhone;
    private LoginContract.LoginPresenter presenter;

    /**
     * Subscription of the running countdown; null when none is running or after cancelCountDown.
     */
    Disposable countDownDisposable;
    /**
     * Seconds still to show on the send button; only meaningful while a countdown runs.
     */
    private int countDown=0;

    @Override
    public void setPresenter(@NonNull LoginContract.LoginPresenter presenter) {
        bindPresenter((LoginContract.LoginPresenter) presenter);
    }

    /**
     * Applies the inherited focusManager's scale effect to whichever of the code field and the two
     * buttons gains focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            YLog.d(TAG, "[onFocusChange] v=" + v + ", hasFocus=" + hasFocus);
            if (hasFocus) {
                focusManager.applyEffect(v, FocusHelper.FocusEffects.scale(1.0f, 1.0f, v.getHeight()/2));
            }
        }
    };

    public static LoginNextVerifyFragment newInstance(String bindedPhone) {
        LoginNextVerifyFragment fragment = new LoginNextVerifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BINDED_PHONE, bindedPhone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before the arguments are read, so loginManager is set by the time any
        // click handler runs.
        AppBootstrap.getInstance().getComponent().injectLoginNextVerify(this);
        if (getArguments() != null) {
            bindedPhone = getArguments().getString(ARG_BINDED_PHONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_next_verify, container, false);

        tipText = (TextView) rootView.findViewById(R.id.tv_verify_code_tip);
        //此处仅显示提示，不需要支持聚焦
        tipText.setFocusable(false);
        tipText.setClickable(false);
        codeEdit = (EditText) rootView.findViewById(R.id.edit_verify_code);
        sendAgainButton = (Button) rootView.findViewById(R.id.btn_send_again);
        sendAgainButton.setOnClickListener(this);
        confirmButton = (Button) rootView.findViewById(R.id.btn_verify_confirm);
        confirmButton.setOnClickListener(this);

        codeEdit.setOnFocusChangeListener(focusListener);
        sendAgainButton.setOnFocusChangeListener(focusListener);
        confirmButton.setOnFocusChangeListener(focusListener);

        // Focus starts on "send again", so the user must request the SMS before entering a code.
        // The post below waits for layout, giving a non-zero height for the scale pivot.
        sendAgainButton.requestFocus();
        sendAgainButton.post(new Runnable() {
            @Override
            public void run() {
                scaleFocusXY(sendAgainButton, 1.0f, sendAgainButton.getHeight()/2);
                sendAgainButton.requestFocus();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // initData needs tipText and the other views assigned in onCreateView, so it runs here
        // rather than in onCreate.
        initData();
    }

    private void initData() {
        tipText.setText(getString(R.string.str_login_next_verify_tip, bindedPhone));
        subscribeVerifyError();
        // Both subscriptions live until DETACH and deliver on the main thread, since they show
        // toasts and change button state.
        subscribeVerifyResult();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; only the two buttons register this fragment as their
        // listener.
        if (v.getId() == R.id.btn_send_again) {
            sendVerifyCode();
        } else if (v.getId() == R.id.btn_verify_confirm) {
            doConfirm();
        }
    }

    private void doConfirm() {
        // The code is trimmed before both the empty check and the call, so " 123 " is submitted as
        // "123" and whitespace alone counts as empty.
        final String code = codeEdit.getText().toString().trim();
        // Only the length of the code is logged, not its digits.
        YLog.iFormat(TAG, "[confirmLogin] code length=%d", code.length());
        if (!TextUtils.isEmpty(code)) {
            loginManager.loginWithVerification(DynamicAuth.STRATEGY_BIT_8, code);
        } else {
            showToast(getString(R.string.str_login_verify_code_empty));
        }
    }

    private void sendVerifyCode() {
        // When no SMS request is sent, only the toast is shown. The button stays enabled and no
        // countdown starts.
        if (!loginManager.requestSmsCode()) {
            YLog.i(TAG, "[sendAgain] reqSmsDown return false");
            showToast(getString(R.string.str_login_verify_code_sent));
            return;
        }
        // From here on a request went out: the tip becomes visible and the button is disabled and
        // made unfocusable, so D-pad focus cannot land on it until the reset.
        tipText.setVisibility(View.VISIBLE);
        sendAgainButton.setEnabled(false);
        sendAgainButton.setFocusable(false);

        // Trace: the button first shows (59) and countDown becomes 58. The tick at t = 1 s shows
        // (58), and so on, until the tick at t = 58 s shows (1) and leaves 0. The tick at t = 59 s
        // then resets the button.
        countDown=59;
        sendAgainButton.setText(getString(R.string.str_send_next_verify_agian, "(" + countDown + ")"));
        sendAgainButton.setTextColor(getResources().getColor(R.color.common_color_11_transparent_54));
        countDown--;

        // interval first emits after one second. The first label is therefore set synchronously
        // above, so the button never shows stale text.
        countDownDisposable = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long it) throws Exception {
                        if (countDown > 0) {
                            sendAgainButton.setText(getString(R.string.str_send_next_verify_agian, "(" + countDown + ")"));
                            sendAgainButton.setTextColor(getResources().getColor(R.color.common_color_11_transparent_54));
                            countDown--;
                        } else {
                            // At zero, resetSendButton also disposes this very interval, so no
                            // further ticks arrive.
                            resetSendButton();
                        }
                    }
                });

        // Focus moves to the code field because the send button has just become unfocusable.
        codeEdit.requestFocus();
    }

    /**
     * Clearing the field after disposing makes repeated calls no-ops; it runs from the reset path
     * and from onDestroyView.
     */
    private void cancelCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    /**
     * Restores the idle label, colour, enabled state and focusability, then stops any countdown.
     * Reached when the countdown ends or an SMS request fails with a message.
     */
    private void resetSendButton() {
        sendAgainButton.setText(getString(R.string.str_send_next_verify));
        sendAgainButton.setTextColor(getResources().getColor(R.color.tv_color_1));
        sendAgainButton.setEnabled(true);
        sendAgainButton.setFocusable(true);
        cancelCountDown();
    }

    public void bindPresenter(@NonNull LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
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

    private void subscribeVerifyError() {
        EventBus.getDefault()
                .observe(NextVerifyFailedEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NextVerifyFailedEvent>() {
                    @Override
                    public void accept(NextVerifyFailedEvent nextVerifyFailedEvent) throws Exception {
                        showToastRes(R.string.str_login_verify_code_error);
                    }
                });
    }

    private void subscribeVerifyResult() {
        EventBus.getDefault()
                .observe(SmsDownResultEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmsDownResultEvent>() {
                    @Override
                    public void accept(SmsDownResultEvent event) {
                        // Only a failure that carries a non-empty message is acted on. A success,
                        // or a failure with an empty message, leaves any countdown running.
                        if(!event.success && !TextUtils.isEmpty(event.message)){
                            showToast(event.message);
                            resetSendButton();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is destroyed before DETACH ends the interval, so the countdown is stopped here;
        // otherwise a later tick would touch sendAgainButton.
        cancelCountDown();
    }

}
