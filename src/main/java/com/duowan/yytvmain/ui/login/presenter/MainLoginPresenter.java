/*
 * Coordinates the login views by listening to login events on the shared EventBus. The constructor
 * registers itself with the LoginView through setPresenter and then subscribes, so building the
 * presenter is enough to start listening. Each Disposable stays in a list until release disposes
 * it and drops the view references. Login result events go both to the LoginView and to the
 * StepView as the result step.
 */
package com.duowan.yytvmain.ui.login.presenter;

import android.support.annotation.NonNull;

import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.login.session.LoginStateArgs;
import com.duowan.framework.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class MainLoginPresenter implements LoginContract.LoginPresenter {
    private static final String TAG = "MainLoginPresenter";

    @NonNull
    private LoginContract.StepView stepView;
    @NonNull
    private LoginContract.LoginView loginView;

    /**
     * Holds every EventBus subscription so that release can dispose them; release sets it to null.
     */
    private List<Disposable> subscriptions = new ArrayList<Disposable>();

    public MainLoginPresenter(@NonNull LoginContract.StepView stepView,
                              @NonNull LoginContract.LoginView loginView) {
        this.stepView = stepView;
        this.loginView = loginView;

        // Done before start, so the view already holds this presenter when the first event can
        // arrive.
        this.loginView.setPresenter(this);
        start();
    }

    @Override
    public void start() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        Disposable d = EventBus.getInstance().ofType(LoginResultEvent.class).subscribe(new Consumer<LoginResultEvent>() {
            public void accept(final LoginResultEvent loginResultEventArgs) {
                YLog.i(TAG, "[accept] loginResultEventArgs=" + loginResultEventArgs.success);
                onLoginResult(loginResultEventArgs);
            }
        });
        subscriptions.add(d);

        Disposable d1 = EventBus.getInstance().ofType(LoginKickOffArgs.class).subscribe(new Consumer<LoginKickOffArgs>() {
            public void accept(final LoginKickOffArgs loginKickOffEventArgs) {
                YLog.i(TAG, "[accept] loginKickOffEventArgs=" + loginKickOffEventArgs.reason);
                onKickOff(loginKickOffEventArgs);
            }
        });
        subscriptions.add(d1);

        Disposable d3 = EventBus.getInstance().ofType(LoginStateArgs.class).subscribe(new Consumer<LoginStateArgs>() {
            public void accept(final LoginStateArgs loginStateChangeEventArgs) {
                YLog.i(TAG, "[accept] loginStateChangeEventArgs=" + loginStateChangeEventArgs.state);
                onLoginStateChanged(loginStateChangeEventArgs);
            }
        });
        subscriptions.add(d3);
    }

    private void onLoginResult(LoginResultEvent loginResultEventArgs) {
        // stepView is null after release, so this check keeps a late result event from reaching
        // the cleared views.
        if (null != stepView) {
            if (loginResultEventArgs.success) {
                loginView.onLoginSuccess();
                stepView.showSuccessStep(LoginContract.TYPE_RESULT);
            } else {
                loginView.onLoginFailure();
                stepView.showFailureStep(LoginContract.TYPE_RESULT);
            }
        }

    }

    private void onKickOff(LoginKickOffArgs loginKickOffEventArgs) {
    }

    private void onLoginStateChanged(LoginStateArgs loginStateChangeEventArgs) {
    }

    @Override
    public void switchLoginType(int loginType) {
        // Does nothing after release, when stepView is null.
        if (null != stepView)
            stepView.setLoginType(loginType);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void loginWithCredentials(String userName, String password) {

    }

    /**
     * Disposes the subscriptions still active and then nulls the list, so release must not be
     * called twice and start must not be called afterwards, since both would use the null list.
     */
    public void release() {
        for (Disposable subscription : subscriptions) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        subscriptions.clear();
        subscriptions = null;

        stepView = null;
        loginView = null;
    }
}
