/*
 * Turns login events from the shared EventBus into calls on one app-level LoginListener. The
 * single instance is created lazily, and its constructor subscribes once to each login event
 * class. Every subscription delivers on the Android main thread. Handlers turn event fields into
 * SelfInfo, LoginAccount or CoreError values and hand them to the listener. Success and failure
 * paths then also report a Logined or Failed state. The listener is read each time an event
 * arrives, so events that arrive while it is null are dropped, and replacing it only redirects
 * later events.
 */
package com.duowan.yytvmain.login;

import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.bizapi.login.SelfInfo;
import com.duowan.datacore.sdkwrapper.CoreError;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;
import com.duowan.datacore.sdkwrapper.login.NextVerify;
import com.duowan.datacore.sdkwrapper.login.event.BoolEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.KickoffEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginStubEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginResultEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginResCodeEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginStateEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.UidTokenEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.AccountListEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.PagedAccountListEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.SelfInfoEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.AccountsResultEventArgs;
import com.duowan.framework.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import tv.yy.com.ylog.YLog;

public class LoginDataManager{
    private static final String TAG = "LoginDataManager";
    /**
     * A kickoff event whose resCode equals this value also runs deleteAccount. Every other code
     * only resets the state and notifies the listener.
     */
    private final static int KICK_OFF_CODE = 12;
    /**
     * Set once by getInstance and never cleared, so the subscriptions made by the constructor are
     * made only once.
     */
    private static LoginDataManager instance = null;
    /**
     * Only one listener is held, and setListener overwrites it. It may be null, and every dispatch
     * below checks for that before calling it.
     */
    private LoginDataManager.LoginListener listener;

    /**
     * Every callback runs on the Android main thread, because each subscription in this class
     * observes on AndroidSchedulers.mainThread().
     */
    public interface LoginListener {
        void onLoginInfo(SelfInfo selfInfo);

        void onLoginSuccess(LoginAccount account);

        void onLoginError(CoreError error);

        void onLoginStateChanged(LoginStateType stateType);

        void onKickOff(int resCode, String message);

        void onNextVerify(List<NextVerify> list);

        void onVerifyFailed(CoreError error);

        void onAccountInfo(AccountsResultEventArgs eventArgs);
    }

    /**
     * Building a second instance would subscribe every handler again, and each event would then be
     * delivered twice. This is why construction goes through getInstance.
     */
    private LoginDataManager() {
        registerEvents();
    }

    /**
     * The method is synchronized so that two threads making the first call at the same time cannot
     * build two instances and register every subscription twice.
     */
    public static synchronized LoginDataManager getInstance() {
        if (null == instance) {
            instance = new LoginDataManager();
        }
        return instance;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Each register call subscribes one handler to one event class on the EventBus.
     */
    private void registerEvents(){
        registerAuthSuccess();
        registerAuthFailed();
        registerAnonymousLogin();
        registerLoginStateChange();
        registerAccountLogin();
        registerKickOff();
        registerLoginSuccess();
        registerLoginFailed();
        registerNextVerify();
        registerVerifyFailed();
        onCleared();
        onDestroy();
        registerAccountInfo();
    }

    private void registerAuthSuccess() {
        EventBus.getInstance().toObservable(LoginStubEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginStubEventArgs>() {
                    @Override
                    public final void accept(@NonNull LoginStubEventArgs args) {
                        YLog.info(TAG, "onAuthRes: Login AP success");
                    }
                });
    }

    private void registerAuthFailed() {
        EventBus.getInstance().toObservable(LoginResCodeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResCodeEventArgs>() {
                    @Override
                    public final void accept(@NonNull LoginResCodeEventArgs eventArgs) {
                        YLog.warn(TAG, "onAuthRes: Login AP failed");
                        // This description is the default. NetBroken and Apkickoff replace it, and
                        // every other resType except Timeout is reported with it.
                        String desc = "未知错误";
                        switch (eventArgs.resType) {
                            case NetBroken:
                                desc = "网络错误";
                                break;
                            case Apkickoff:
                                desc = "强制踢人错误";
                                break;
                            // A Timeout returns before any CoreError is built, so the listener
                            // gets neither an error nor a Failed state for it.
                            case Timeout:
                                return;
                        }
                        // The resCode of the event is kept as the error code, and only the text
                        // depends on resType.
                        CoreError coreError = new CoreError(CoreError.Domain.Auth, eventArgs.resCode, desc);
                        onLoginFail(coreError);
                    }
                });
    }

    private void registerAnonymousLogin() {
        EventBus.getInstance().toObservable(BoolEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BoolEventArgs>() {
                    @Override
                    public final void accept(@NonNull BoolEventArgs eventArgs) {
                        YLog.infoFormat(TAG, "onAnonymousLogin=%s", eventArgs.value);
                    }
                });
    }

    private void registerLoginStateChange() {
        EventBus.getInstance().toObservable(LoginStateEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginStateEventArgs>() {
                    @Override
                    public final void accept(@NonNull LoginStateEventArgs eventArgs) {
                        // The SDK state goes to the listener unchanged. This class stores no state
                        // of its own.
                        setLoginState(eventArgs.state);
                    }
                });
    }

    private void registerAccountLogin() {
        EventBus.getInstance().toObservable(SelfInfoEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SelfInfoEventArgs>() {
                    @Override
                    public final void accept(@NonNull SelfInfoEventArgs eventArgs) {
                        YLog.info(TAG, "accept " + eventArgs);
                        // Only events flagged isInit produce a login result. Any other
                        // SelfInfoEventArgs is just logged.
                        if (eventArgs.isInit) {
                            SelfInfo.Builder infoBuilder = new SelfInfo.Builder()
                                    .withImPassword(eventArgs.password)
                                    .withTicket(eventArgs.ticket)
                                    .withCookie(eventArgs.cookie)
                                    .withIp(eventArgs.ip)
                                    .withPort(eventArgs.port);
                            SelfInfo selfInfo = infoBuilder.build();
                            // SelfInfo is delivered before the uid check below, so the listener
                            // gets the ticket, cookie and address even when the login is then
                            // reported as failed.
                            if (listener != null) {
                                listener.onLoginInfo(selfInfo);
                            }
                            LoginAccount.Builder accountBuilder = new LoginAccount.Builder();
                            accountBuilder.withPassport(eventArgs.passport);
                            accountBuilder.withUserId(eventArgs.uid);
                            LoginAccount account = accountBuilder.build();
                            // A uid of zero or below counts as a failed login. For example, uid 0
                            // leads to onLoginError with an Auth-domain CoreError of code 1003,
                            // followed by a Failed state.
                            if (account.userId > 0) {
                                onLoginSucceed(account);
                            } else {
                                YLog.error(TAG, "login failed uid = " + eventArgs.uid);
                                onLoginFail(new CoreError(CoreError.Domain.Auth, 1003));
                            }
                        }
                    }
                });
    }

    private void registerKickOff() {
        EventBus.getInstance().toObservable(KickoffEventArgs.class).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<KickoffEventArgs>() {
                    @Override
                    public final void accept(@NonNull KickoffEventArgs eventArgs) {
                        YLog.warn(TAG, "account is kicked off,  " + eventArgs);
                        // Only resCode 12 goes through deleteAccount. For example, resCode 5 skips
                        // it but still gets the NotLogin state and the onKickOff callback.
                        if (eventArgs.resCode == KICK_OFF_CODE) {
                            deleteAccount();
                            YLog.info(TAG, "onKickOff to deleteAccount");
                        }
                        // The state change is sent before onKickOff, so the listener already sees
                        // NotLogin when the kickoff callback runs.
                        setLoginState(LoginStateType.NotLogin);
                        notifyKickOff(eventArgs.resCode, eventArgs.resMsg);
                    }
                });
    }

    private void registerLoginSuccess() {
        EventBus.getInstance().toObservable(UidTokenEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UidTokenEventArgs>() {
                    @Override
                    public final void accept(@NonNull UidTokenEventArgs eventArgs) {
                        // The token of this event is stored as the passport of the account built
                        // below.
                        YLog.infoFormat(TAG, "onLoginResult:UIAction.SUCCESS, uid=%s, yyid=%s", eventArgs.uid, eventArgs.token);
                        LoginAccount.Builder accountBuilder = new LoginAccount.Builder();
                        accountBuilder.withPassport(eventArgs.token);
                        accountBuilder.withUserId(eventArgs.uid);
                        LoginAccount account = accountBuilder.build();
                        // This is the same guard as in the account-login handler: a uid above zero
                        // succeeds, and anything else fails with Auth code 1003.
                        if (account.userId > 0) {
                            onLoginSucceed(account);
                        } else {
                            onLoginFail(new CoreError(CoreError.Domain.Auth, 1003));
                        }
                    }
                });
    }

    private void registerLoginFailed() {
        EventBus.getInstance().toObservable(LoginResultEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResultEventArgs>() {
                    @Override
                    public final void accept(@NonNull LoginResultEventArgs eventArgs) {
                        YLog.warnFormat(TAG, "onLoginResult:UIAction.FAILED,errCode=%d,desc=%s", eventArgs.resCode, eventArgs.resMsg);
                        // The resCode and resMsg from the SDK are passed through unchanged as the
                        // error code and description.
                        CoreError coreError = new CoreError(CoreError.Domain.Auth, eventArgs.resCode, eventArgs.resMsg);
                        onLoginFail(coreError);
                    }
                });
    }

    /**
     * This only forwards the state and keeps no record of it, so repeated identical states each
     * reach the listener.
     */
    private void setLoginState(LoginStateType type) {
        if (listener != null) {
            listener.onLoginStateChanged(type);
        }
    }

    /**
     * The listener gets onLoginSuccess first and only then the Logined state change. Listeners
     * that react to both can rely on that order.
     */
    private void onLoginSucceed(LoginAccount account) {
        YLog.info(TAG, "[onLoginSucceed]");
        if (listener != null) {
            listener.onLoginSuccess(account);
        }
        setLoginState(LoginStateType.Logined);
    }

    /**
     * This mirrors onLoginSucceed: onLoginError comes first, then the Failed state.
     */
    private void onLoginFail(CoreError coreError) {
        YLog.info(TAG, "[onLoginFail] coreError=" + coreError);
        if (listener != null) {
            listener.onLoginError(coreError);
        }
        setLoginState(LoginStateType.Failed);
    }

    private void deleteAccount() {

    }

    private void notifyKickOff(int resCode, String message) {
        if (listener != null) {
            listener.onKickOff(resCode, message);
        }
    }

    /**
     * This method is public but is already called by the constructor. Each further call adds
     * another subscription, and onNextVerify then fires once per subscription.
     */
    public void registerNextVerify() {
        EventBus.getInstance().toObservable(AccountListEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountListEventArgs>() {
                    @Override
                    public final void accept(@NonNull AccountListEventArgs eventArgs) {
                        YLog.info(TAG, "[registNextVerifyEvent]");
                        if (listener != null) {
                            // The accounts list from the event is handed over as it is, without
                            // copying or filtering.
                            listener.onNextVerify(eventArgs.accounts);
                        }
                    }
                });
    }

    public void registerVerifyFailed() {
        EventBus.getInstance().toObservable(PagedAccountListEventArgs.class).observeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedAccountListEventArgs>() {
                    @Override
                    public final void accept(@NonNull PagedAccountListEventArgs eventArgs) {
                        YLog.warn(TAG, "[registNextVerifyFailedEvent] onLoginResult: default verify failed");
                        // The totalCount of the event becomes the error code, and its title
                        // becomes the description of the CoreError passed to onVerifyFailed.
                        CoreError coreError = new CoreError(CoreError.Domain.Auth, eventArgs.totalCount, eventArgs.title);
                        if (listener != null) {
                            listener.onVerifyFailed(coreError);
                        }
                    }
                });
    }

    public void onCleared() {

    }

    public void onDestroy() {

    }

    /**
     * This is public and already called by the constructor, so calling it again duplicates
     * onAccountInfo deliveries.
     */
    public void registerAccountInfo() {
        EventBus.getInstance().toObservable(AccountsResultEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountsResultEventArgs>() {
                    @Override
                    public final void accept(@NonNull AccountsResultEventArgs eventArgs) {
                        if (listener != null) {
                            // The whole event object is forwarded, so the listener reads its
                            // fields directly rather than getting a built value.
                            listener.onAccountInfo(eventArgs);
                        }
                    }
                });

    }
}
