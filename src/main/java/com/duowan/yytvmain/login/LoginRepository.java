/*
 * Keeps the app's one login session: it builds accounts from user input, a stored record or the
 * current session, sends them to the login SDK, and turns SDK callbacks into state changes,
 * database writes and event-bus posts. The constructor registers the SDK listener, starts an
 * auto-login from the latest stored account, and subscribes to user-info results. The current
 * account, login type, login state and cached second-verification options are shared fields. After
 * each state change, notifyLoginState copies account and state into LoginAccountStore and posts a
 * LoginStateArgs. A second-verification round relies on onNextVerify caching the options before
 * the UI answers through loginWithVerification.
 */
package com.duowan.yytvmain.login;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.duowan.datacore.bizapi.db.BussinessDatabase;
import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.bizapi.login.LoginManager;
import com.duowan.datacore.bizapi.login.LoginQrCodeParams;
import com.duowan.datacore.bizapi.login.LoginRecordConverter;
import com.duowan.datacore.bizapi.login.LoginType;
import com.duowan.datacore.bizapi.login.SelfInfo;
import com.duowan.datacore.bizapi.login.AccountInfo;
import com.duowan.datacore.bizapi.login.dao.AccountDao;
import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.login.session.LoginStateArgs;
import com.duowan.datacore.bizapi.login.session.NextVerifyFailedEvent;
import com.duowan.datacore.bizapi.login.session.NextVerifyEvent;
import com.duowan.datacore.bizapi.login.session.SmsDownResultEvent;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.CoreError;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;
import com.duowan.datacore.sdkwrapper.login.DynamicAuth;
import com.duowan.datacore.sdkwrapper.login.LoginProcessor;
import com.duowan.datacore.sdkwrapper.login.NextVerify;
import com.duowan.datacore.sdkwrapper.login.event.AccountsResultEventArgs;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.StringUtils2;
import com.duowan.yytvmain.user.repository.model.RequestUserInfoResultArgs;
import com.yy.udbauth.AuthSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import tv.yy.com.ylog.YLog;

/**
 * The constructor does real work (SDK listener, database query, event subscription), so building
 * this object starts an auto-login attempt.
 */
@Singleton
public class LoginRepository implements LoginManager {
    public static final String TAG = "LoginRepository";


    @Inject
    UserIdCallback userDataService;

    /**
     * Set to Credit by QR login and to null by kickOff; hasCredentials uses it to decide whether
     * the account can be replayed.
     */
    LoginType loginType;
    /**
     * Becomes null after logout; getAccount then replaces it with a fresh empty account instead of
     * returning null.
     */
    private LoginAccount loginAccount;
    private SelfInfo selfInfo;
    private LoginStateType loginState = LoginStateType.NotLogin;

    private List<NextVerify> nextVerifies;   // cache next-verify options
    /**
     * Strategy of the most recent login request, 0 for a plain login; onVerifyFailed compares it
     * with STRATEGY_BIT_8, and clearVerifyStrategyCache resets it to 0.
     */
    private int verifyStrategy = 0;

    /**
     * SDK callbacks delivered through LoginDataManager; each one updates the shared fields and
     * then posts to the event bus.
     */
    private LoginDataManager.LoginListener sdkCallback = new LoginDataManager.LoginListener() {
        @Override
        public void onLoginInfo(SelfInfo info) {
            YLog.info(TAG, "[setSDKLoginDataCallback] :onReceiveSelfInfo,  selfInfo=" + info);
            // Kept so saveLoginAccountInfoToDb can merge it into the stored record together with
            // the account.
            LoginRepository.this.selfInfo = info;
            clearVerifyStrategyCache();
        }

        @Override
        public void onLoginSuccess(LoginAccount account) {
            YLog.info(TAG, "[setSDKLoginDataCallback] :onLoginSuccess,  currentAccount=" + account);
            clearVerifyStrategyCache();
            // Order matters: the account gets its userId and passport before it is written to the
            // database, and the state becomes Logined before the result event, so listeners
            // reading getLoginState see the new state.
            updateLoginAccount(account);
            saveLoginAccountInfoToDb();

            setLoginState(LoginStateType.Logined);
            notifyLoginResult(true, null);
            loadUserData();
        }

        @Override
        public void onLoginError(CoreError coreError) {
            YLog.infoFormat(TAG, "[setSDKLoginDataCallback] :onLoginFailed, coreError, domain=%s, code=%s, msg=%s",
                    coreError.domain, coreError.code, coreError.message);
            // The state event is posted before the failure result, and the verify cache is cleared
            // only afterwards.
            setLoginState(LoginStateType.Failed);
            notifyLoginResult(false, coreError);
            clearVerifyStrategyCache();
        }

        @Override
        public void onLoginStateChanged(LoginStateType type) {
            YLog.info(TAG, "[setSDKLoginDataCallback] :onLoginStateChanged,  loginStateType=" + type);
            setLoginState(type);
        }

        @Override
        public void onKickOff(int resCode, String resMsg) {
            YLog.info(TAG, "[setSDKLoginDataCallback] :onLoginKickOff,  resCode=" + resCode + ", resMsg=" + resMsg);
            setLoginState(LoginStateType.NotLogin);
            notifyKickOff(resCode, resMsg);
        }

        @Override
        public void onNextVerify(List<NextVerify> nextVerifies) {
            YLog.info(TAG, "[onNotifyNextVerify] " + nextVerifies);
            // A null or empty list is ignored, leaving the state and any earlier cached options
            // unchanged.
            if (nextVerifies == null || nextVerifies.size() == 0) {
                return;
            }

            // Cached so hasVerifyStrategy and getVerifyStrategy can look up the options, including
            // from outside this class.
            LoginRepository.this.nextVerifies = nextVerifies;

            // 有策略 8 的二次验证时, 直接交给UI处理
            if (LoginRepository.this.hasVerifyStrategy(8)) {
                DynamicAuth dynamicAuth = LoginRepository.this.getVerifyStrategy(8);
                if (dynamicAuth != null) {
                    EventBus.getInstance().post(new NextVerifyEvent(dynamicAuth));
                    return;
                }
            }

            // Reached when no option has strategy 8, or when converting it gave null; the login
            // then ends as Failed with an auth-domain error.
            YLog.error(TAG, "[onNotifyNextVerify] unsatisfied verify strategy, currentNextVerifies=" + LoginRepository.this.nextVerifies);
            setLoginState(LoginStateType.Failed);
            CoreError coreError = new CoreError(CoreError.Domain.Auth, 1003, "二次验证失败");
            notifyLoginResult(false, coreError);
        }

        @Override
        public void onVerifyFailed(CoreError coreError) {
            YLog.info(TAG, "[onNextVerifyFailed] next verify: SMSCODE(down) failed! "
                    + "mCurrentVerifyStrategy=" + LoginRepository.this.verifyStrategy + ", " + coreError);
            // Failures are forwarded to the UI only when the last request was sent with strategy
            // bit 8; otherwise they are only logged.
            if (LoginRepository.this.verifyStrategy == DynamicAuth.STRATEGY_BIT_8) {
                EventBus.getInstance().post(new NextVerifyFailedEvent(coreError));
            }
        }

        @Override
        public void onAccountInfo(AccountsResultEventArgs accountsResultEventArgs) {
            // A resCode of 0 becomes a successful SmsDownResultEvent; any other code is a failure
            // carrying the SDK message.
            EventBus.getInstance().post(new SmsDownResultEvent(accountsResultEventArgs.resCode == 0, accountsResultEventArgs.resMsg));
        }
    };

    private LoginProcessor loginSdk;
    private LoginDataManager sdkWrapper;

    AccountDao loginDao;

    /**
     * The listener must be set before launchAutoLogin, so callbacks from that first login reach
     * sdkCallback; the DAO must exist before the auto-login queries it.
     */
    @Inject
    @SuppressLint("CheckResult")
    public LoginRepository() {

        loginSdk = LoginProcessor.InstanceHolder.getInstance();
        sdkWrapper = LoginDataManager.getInstance();

        sdkWrapper.setListener(sdkCallback);

        loginDao = DatabaseManager.getDatabase(BussinessDatabase.class).getLoginDao();

        launchAutoLogin();
        initRegisterDetailUserInfo();
    }

    /**
     * Logs out of the SDK and clears state, account and loginType.
     */
    @Override
    public void logout() {
        YLog.info(TAG, "logout");
        // Unlike kickOff alone, the account is dropped first, so the state event that kickOff
        // posts carries a fresh empty account.
        loginAccount = null;
        kickOff();
    }

    /**
     * 在后台线程读取最新的登录账户, 如果有效则自动登录
     */
    @SuppressLint("CheckResult")
    private void launchAutoLogin() {
        YLog.info(TAG, "[launchAutoLogin]");

        // The query runs on an io thread and the result is handled there too, so startLogin is
        // called off the main thread.
        loginDao.findLatestAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<AccountInfo, LoginAccount>() {
                    @Override
                    public LoginAccount apply(AccountInfo accountInfo) throws Exception {
                        return LoginRecordConverter.toLoginAccount(accountInfo);
                    }
                })
                .subscribe(new Consumer<LoginAccount>() {
                    @Override
                    public void accept(LoginAccount account) throws Exception {
                        YLog.info(TAG, "[launchAutoLogin] :accept " + account);
                        // A missing record, name or password means no login is tried; the stored
                        // password is sent without getPasswdSha1, as doLogin does when autoLogin
                        // is true.
                        if (account == null || TextUtils.isEmpty(account.name) || TextUtils.isEmpty(account.password)) {
                            return;
                        }

                        LoginAccount.Builder builder = new LoginAccount.Builder();
                        builder.withName(account.name)
                                .withThirdPartyToken(null)
                                .withPassword(account.password)
                                .withOnlineState(UserInfo.OnlineState.Online);
                        startLogin(builder, LoginType.Passport);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YLog.info(TAG, "[launchAutoLogin] throwable=" + throwable);
                    }
                });
    }

    @Override
    public void loginByQrCode(LoginQrCodeParams params) {
        // A new QR login context is made for every call and passed to the SDK with strategy 0 and
        // no token.
        String qrLoginCxt = AuthSDK.generateQrLoginCxt();
        YLog.infoFormat(TAG, "[loginByQRCode] qrLoginCxt=%s", qrLoginCxt);

        loginSdk.loginQRCode(params.getLoginData(), 0, null, qrLoginCxt);
        // With Credit, hasCredentials is false, so isLoggedIn returns false and refreshLogin will
        // not replay this session.
        loginType = LoginType.Credit;
        LoginAccountStore.INSTANCE.syncLoginType(loginType);
    }

    @Override
    public void login(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState) {
        // autoLogin false makes doLogin hash the plain password with getPasswdSha1 before sending.
        loginWithAutoLogin(account, password, loginType, onlineState, false);

    }

    @Override
    public void loginWithAutoLogin(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean autoLogin) {
        doLogin(account, password, loginType, onlineState, autoLogin, null);
    }

    /**
     * Returns quietly on an empty account or a null password, with no state change or event; an
     * empty password string still passes. autoLogin true means the password is sent unchanged.
     */
    public void doLogin(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean autoLogin, String thirdPartyToken) {
        YLog.debugFormat(TAG, "login, account: %s, LoginType: %s, UserInfo.OnlineState: %s, isEncrypt: %b", account, loginType, onlineState, autoLogin);
        if (StringUtils2.isEmpty(account) || password == null) {
            YLog.warn(TAG, "skip login,account is empty or password==null");
            return;
        }

        LoginAccount.Builder builder = new LoginAccount.Builder();
        builder.withName(account)
                .withThirdPartyToken(thirdPartyToken);
        if (autoLogin) {
            builder.withPassword(password);
        } else {
            builder.withPassword(loginSdk.getPasswdSha1(password));
        }
        builder.withOnlineState(onlineState);
        startLogin(builder, loginType);
    }

    /**
     * Only the five listed types send a request; for Credit or ThirParty no request is made, but
     * loginType is still recorded and synced below.
     */
    private void startLogin(LoginAccount.Builder builder, LoginType loginType) {
        switch (loginType) {
            case None:
            case Passport:
            case YY:
            case Phone:
            case Email:
                loginInternal(builder, 0, null);
                break;
        }
        this.loginType = loginType;
        LoginAccountStore.INSTANCE.syncLoginType(this.loginType);
    }

    private boolean loginInternal(LoginAccount.Builder builder, int strategyType, String strategyToken) {
        boolean isSuccess = false;
        YLog.debugFormat(TAG, "strategyType: %d, empty strategyToken: %b", strategyType, TextUtils.isEmpty(strategyToken));
        // The account is rebuilt and stored before the request, so callbacks and getAccount
        // already see the new name and password.
        loginAccount = new LoginAccount.Builder(builder.build()).build();
        if (loginAccount != null) {
            // The previous state is kept so a failed send can restore it; for example NotLogin
            // goes to Connecting and, on a nonzero errCode, back to NotLogin, posting two state
            // events.
            LoginStateType loginStateType = this.loginState;
            setLoginState(LoginStateType.Connecting);
            this.verifyStrategy = strategyType;
            int errCode = loginSdk.login(loginAccount.name, loginAccount.password, strategyType, strategyToken);
            // true only means the request was sent; the login outcome arrives later through
            // sdkCallback.
            if (errCode == 0) {
                YLog.info(TAG, "send login request success.");
                isSuccess = true;
            } else {
                YLog.errorFormat(TAG, "send login request failed, errCode=%d", errCode);
                setLoginState(loginStateType);
            }
        }
        return isSuccess;
    }

    /**
     * Same steps as loginInternal, but it reuses the current account instead of building a new
     * one, passing the strategy and token of a second-verification answer.
     */
    private boolean startAuth(int strategyType, String strategyToken) {
        boolean isSuccess = false;
        YLog.debugFormat(TAG, "[authInternal] strategyType: %d, empty strategyToken: %b", strategyType, TextUtils.isEmpty(strategyToken));
        LoginAccount account = getAccount();
        if (account != null) {
            LoginStateType originalState = this.loginState;
            setLoginState(LoginStateType.Connecting);
            this.verifyStrategy = strategyType;
            int errCode = loginSdk.login(account.name, account.password, strategyType, strategyToken);
            if (errCode == 0) {
                YLog.info(TAG, "send login request success.");
                isSuccess = true;
            } else {
                YLog.errorFormat(TAG, "send login request failed,errCode=%d", errCode);
                setLoginState(originalState);
            }
        }
        return isSuccess;
    }

    /**
     * Means that replayable credentials are held, not that the session is online; isOnline checks
     * the live state.
     */
    @Override
    public boolean isLoggedIn() {
        return hasCredentials();
    }

    @Override
    public void refreshLogin() {
        YLog.info(TAG, "[relogin]");

        if (hasCredentials()) {
            LoginAccount.Builder builder = new LoginAccount.Builder();
            builder.withName(loginAccount.name)
                    .withThirdPartyToken(null)
                    .withPassword(loginAccount.password)
                    .withOnlineState(UserInfo.OnlineState.Online);
            // The account is always replayed as Passport, whatever type was first used, with
            // online state Online.
            startLogin(builder, LoginType.Passport);

        } else {

            setLoginState(LoginStateType.Failed);
            // With no replayable credentials, the refresh is reported as a failed login.
            notifyLoginResult(false, new CoreError(CoreError.Domain.Auth, 2004, "登录信息异常"));
        }
    }

    private boolean hasCredentials() {
        // All six conditions must hold; for example a Phone login with a stored name but an empty
        // password returns false.
        return loginType != null
                && loginType != LoginType.Credit
                && loginType != LoginType.ThirParty
                && loginAccount != null
                && !TextUtils.isEmpty(loginAccount.name)
                && !TextUtils.isEmpty(loginAccount.password);
    }

    @Override
    public void kickOff() {
        // The state field is set directly and one state event is posted; loginAccount is kept, so
        // listeners still receive the last account.
        loginSdk.logout();
        loginState = LoginStateType.NotLogin;
        loginType = null;
        LoginAccountStore.INSTANCE.syncLoginType(loginType);
        notifyLoginState();
        clearVerifyStrategyCache();
    }

    /**
     * get anonymous uid
     *
     * @return anonymous uid
     */
    @Override
    public long getAnonymousUid() {
        // Asks the SDK each time; nothing is cached here.
        long uid = loginSdk.getAnoymousUid();
        YLog.infoFormat(TAG, "[getAnoymousUid] uid=%d", uid);
        return uid;
    }

    @Override
    public LoginStateType getLoginState() {
        return loginState;
    }

    @Override
    public boolean isOnline() {
        YLog.debug(TAG, "[isLogined] mLoginStateType=" + loginState + ", uid=" + (loginAccount != null ? loginAccount.userId : 0L));
        // All three must hold; for example Logined with userId 0 still returns false.
        return loginState == LoginStateType.Logined && loginAccount != null && loginAccount.userId > 0;
    }

    @Override
    public LoginAccount getAccount() {
        // Never returns null, so callers such as startAuth and requestSmsCode always get an
        // account object.
        if (loginAccount == null) {
            loginAccount = new LoginAccount.Builder().build();
        }
        return loginAccount;
    }

    @Override
    public long getLoginUid() {
        // 0 when not online, where getCurrentUid below falls back to the SDK's anonymous uid.
        return isOnline() ? loginAccount.userId : 0;
    }

    @Override
    public long getCurrentUid() {
        return isOnline() ? loginAccount.userId : getAnonymousUid();
    }

    private SelfInfo getSelfInfo() {
        if (selfInfo == null) {
            selfInfo = new SelfInfo.Builder().build();
        }
        return selfInfo;
    }

    /**
     * Every state change here also posts a state event, including a change back to the same value.
     */
    private void setLoginState(LoginStateType type) {
        loginState = type;
        notifyLoginState();
    }

    private void updateLoginAccount(LoginAccount account) {
        // Only passport, userId and login time are merged; name, password and the other fields
        // stay as they were.
        if (loginAccount == null) {
            loginAccount = new LoginAccount.Builder().build();
        }
        LoginAccount.Builder builder = new LoginAccount.Builder(loginAccount);
        builder.withPassport(account.passport)
                .withUserId(account.userId)
                .withLoginTime(new Date().getTime());
        loginAccount = builder.build();
        LoginAccountStore.INSTANCE.syncLoginAccountInfo(getAccount());
        LoginAccountStore.INSTANCE.syncLoginStateType(loginState);
    }

    // updates the stored record when one exists for the user, otherwise inserts it
    private void saveLoginAccountInfoToDb() {
        // The record is built on the calling thread, taking the account and self-info as they are
        // at that moment.
        final AccountInfo accountInfo = LoginRecordConverter.toLoginRecord(getAccount(), getSelfInfo());
        Observable.create(new ObservableOnSubscribe<AccountInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AccountInfo> emitter) throws Exception {
                AccountInfo dbAccountInfo = loginDao.findAccountById(accountInfo.userId);

                // A missing row or one with userId 0 or below is replaced by an empty record, so
                // the next step chooses insert.
                if (dbAccountInfo == null || dbAccountInfo.userId <= 0) {
                    dbAccountInfo = new AccountInfo();
                }
                emitter.onNext(dbAccountInfo);
            }
        }).flatMap(new Function<AccountInfo, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(AccountInfo dbRecord) throws Exception {
                AccountInfo record = dbRecord != null ? dbRecord : new AccountInfo();
                // The looked-up row only decides update or insert; the row written is always the
                // freshly converted accountInfo.
                return (record.userId > 0) ? Observable.create(
                        new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                AccountInfo accountInfoDb = accountInfo;
                                emitter.onNext(loginDao.update(accountInfoDb));
                            }
                        }).subscribeOn(Schedulers.io())
                        : Observable.create(
                        new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                AccountInfo accountInfoDb = accountInfo;
                                emitter.onNext(loginDao.insert(accountInfoDb));
                            }
                        }).subscribeOn(Schedulers.io());
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object rs) {
                YLog.info(TAG, "[saveLoginAccountInfoToDb] :accept, rs=" + rs);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                YLog.info(TAG, "[saveLoginAccountInfoToDb] :accept, throwable=" + throwable);
            }
        });
    }

    private void notifyLoginState() {
        // The store is synced before the event is posted, so subscribers reading LoginAccountStore
        // see the new values.
        LoginAccountStore.INSTANCE.syncLoginAccountInfo(getAccount());
        LoginAccountStore.INSTANCE.syncLoginStateType(loginState);
        LoginStateArgs loginStateArgs = new LoginStateArgs();
        loginStateArgs.state = loginState;
        loginStateArgs.account = getAccount();
        EventBus.getInstance().post(loginStateArgs);
    }

    private void notifyLoginResult(boolean isSuccess, CoreError error) {
        // A success event carries the account; a failure event carries only the error.
        if (isSuccess) {
            LoginResultEvent resultEvent = new LoginResultEvent();
            resultEvent.success = true;
            resultEvent.account = getAccount();
            EventBus.getInstance().post(resultEvent);
        } else {
            LoginResultEvent resultEvent = new LoginResultEvent();
            resultEvent.error = error;
            EventBus.getInstance().post(resultEvent);
        }
    }

    private void notifyKickOff(int resCode, String resMsg) {
        // resCode and resMsg from the SDK are passed on unchanged as kick type and reason.
        LoginKickOffArgs kickOutArgs = new LoginKickOffArgs();
        kickOutArgs.account = getAccount();
        kickOutArgs.kickType = resCode;
        kickOutArgs.reason = resMsg;
        EventBus.getInstance().post(kickOutArgs);
    }

    /**
     * 登录成功以后, 把用户 id 交给业务侧
     */
    private void loadUserData() {
        // Called only from onLoginSuccess, after updateLoginAccount has set the userId.
        userDataService.onUserId(getAccount().userId);
    }

    @SuppressLint("CheckResult")
    private void initRegisterDetailUserInfo() {

        // Results are handled on the main thread, and each one updates the account only when its
        // userId matches the current account.
        EventBus.getInstance().observe(RequestUserInfoResultArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestUserInfoResultArgs>() {
                    @Override
                    public void accept(RequestUserInfoResultArgs userInfoResultArgs) throws Exception {
                        YLog.info(TAG, "[initRegisterDetailUserInfo] :accept");
                        for (UserInfo userInfo : userInfoResultArgs.userInfos) {
                            if (getAccount().userId == userInfo.userId) {
                                YLog.debug(TAG, "[UserInfo] userInfo=" + userInfo);

                                // The nick name and largest icon URL are copied in;
                                // updateLoginAccount then refreshes the login time and syncs the
                                // store.
                                LoginAccount.Builder builder = new LoginAccount.Builder(loginAccount);
                                builder.withAccessToken(userInfo.nickName)
                                        .withIconUrl(userInfo.getLargestIconUrl());
                                loginAccount = builder.build();

                                updateLoginAccount(loginAccount);
                            }
                        }
                    }
                });
    }

    private void clearVerifyStrategyCache() {
        YLog.debug(TAG, "in clearVerifyStrategyCache");
        // Called on self-info, on login success or error, and on kickOff, so options from an
        // earlier round are never reused.
        verifyStrategy = 0;
        nextVerifies = null;
    }

    /**
     * Linear scan of the cached options; returns false when nothing is cached.
     */
    public boolean hasVerifyStrategy(int verifyStrategy) {
        if (nextVerifies != null) {
            for (NextVerify nextVerify : nextVerifies) {
                if (nextVerify.strategy == verifyStrategy) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    public DynamicAuth getVerifyStrategy(int verifyStrategy) {
        if (nextVerifies != null) {
            for (NextVerify nextVerify : nextVerifies) {
                if (nextVerify.strategy == verifyStrategy) {
                    return toDynamicAuth(nextVerify);
                }
            }
        }
        return null;
    }

    @NonNull
    private static DynamicAuth toDynamicAuth(NextVerify nextVerify) {
        // Copies the six fields one by one into a new object, so later changes to it do not reach
        // the cached NextVerify.
        DynamicAuth dynamicAuth = new DynamicAuth();
        dynamicAuth.data = nextVerify.data;
        dynamicAuth.dataType = nextVerify.dataType;
        dynamicAuth.promptContent = nextVerify.promptContent;
        dynamicAuth.promptTitle = nextVerify.promptTitle;
        dynamicAuth.selectTitle = nextVerify.selectTitle;
        dynamicAuth.strategy = nextVerify.strategy;
        return dynamicAuth;
    }

    @Override
    public boolean requestSmsCode() {
        // Returns true only when the SMS request was sent; its result arrives later through
        // onAccountInfo as a SmsDownResultEvent.
        boolean isValid = false;
        LoginAccount account = getAccount();
        if (account != null) {
            int errCode = loginSdk.getSmsDown(account.name);
            // A nonzero errCode ends the whole login as Failed, with auth error 1003 and no
            // message.
            if (errCode != 0) {
                YLog.error(TAG, "send Req Sms Down Error!");
                setLoginState(LoginStateType.Failed);
                notifyLoginResult(false, new CoreError(CoreError.Domain.Auth, 1003));
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void loginWithVerification(int verifyStrategy, String verifyToken) {
        // The strategy is recorded so onVerifyFailed can tell which verification failed; startAuth
        // then sends the token with the current account.
        this.verifyStrategy = verifyStrategy;
        startAuth(verifyStrategy, verifyToken);
    }
}
