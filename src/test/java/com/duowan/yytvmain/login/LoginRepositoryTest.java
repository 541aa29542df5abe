/*
 * Drives LoginRepository end to end against the in-process sign-in service that SignIn starts, and
 * checks outcomes through EventBus events rather than return values. setUp builds a fresh
 * repository and subscribes lists to LoginResultEvent and LoginStateArgs before any test acts, so
 * every answer of the test lands in them in order. Each test starts one sign-in path: a uid/token
 * event, a passport password, an SMS second step, a QR page token, a kick-off or quick-login
 * requests. It then runs the main looper through SignIn.await until the expected number of events
 * has arrived, and asserts on the event lists, the repository state, LoginAccountStore and
 * LoginInfo. Uid 60001 is the store's viewer account and 60002 is careful.
 */
package com.duowan.yytvmain.login;

import android.app.Application;
import android.content.Intent;

import com.bratevik.login.LoginInfo;
import com.duowan.datacore.bizapi.login.LoginType;
import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.login.session.LoginStateArgs;
import com.duowan.datacore.bizapi.login.session.NextVerifyEvent;
import com.duowan.datacore.bizapi.login.session.NextVerifyFailedEvent;
import com.duowan.datacore.bizapi.login.session.SmsDownResultEvent;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.bizapi.webviewbiz.WebViewFragment;
import com.duowan.datacore.sdkwrapper.login.DynamicAuth;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.login.LoginProcessor;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;
import com.duowan.datacore.sdkwrapper.login.event.AuthInfoEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.BizLoginHolder;
import com.duowan.datacore.sdkwrapper.login.event.CodeFlagEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.UidTokenEventArgs;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.jsbridge.LoginBridge;
import com.duowan.yytvmain.ui.webviewbiz.JsWebViewCommonActivity;
import com.yy.udbauth.AuthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in through LoginRepository, the login SDK wrapper and the sign-in stand-in on the store's
 * users (viewer/viewer123; careful/careful123 needs an SMS code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRepositoryTest {

    private LoginRepository repository;
    private List<LoginResultEvent> results;
    private List<LoginStateArgs> states;

    /**
     * Runs before each test so that the collectors exist before the first request; answers come
     * from the SDK thread and could otherwise arrive before anyone listens.
     */
    @Before
    public void setUp() {
        repository = SignIn.start();
        results = SignIn.collect(LoginResultEvent.class);
        states = SignIn.collect(LoginStateArgs.class);
    }

    @Test
    public void uidTokenSignsInAndSavesTheAccount() throws Exception {
        // Posting the event straight onto the bus imitates the SDK's uid/token answer, so no
        // password check runs; the repository must sign uid 60001 in from it alone.
        EventBus.getInstance().post(new UidTokenEventArgs(60001, "9900001", false));
        SignIn.await(() -> !results.isEmpty());

        assertTrue(results.get(0).success);
        assertEquals(60001, results.get(0).account.userId);
        // states holds every transition in order, so the last entry is the current one.
        assertEquals(LoginStateType.Logined, states.get(states.size() - 1).state);
        assertTrue(repository.isOnline());
        assertTrue(LoginAccountStore.INSTANCE.isLogined());
        // The account row may be saved after the result event, so the DAO query runs on an io
        // thread and is polled until it finds uid 60001.
        SignIn.await(() -> Observable.fromCallable(() -> repository.loginDao.findAccountById(60001) != null)
                .subscribeOn(Schedulers.io()).blockingFirst());
    }

    @Test
    public void accountLoginChecksTheStoredPassword() throws Exception {
        // The empty user name produces no result event: the await below waits for exactly one
        // result, and index 0 must be the ERR_NO_ACCOUNT answer for "nobody". If the empty name
        // also answered, index 1 would hold ERR_NO_ACCOUNT and the ERR_PASSWORD check would fail.
        repository.login("", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        repository.login("nobody", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        SignIn.await(() -> results.size() == 1);
        repository.login("viewer", "wrong", LoginType.Passport, UserInfo.OnlineState.Online);
        SignIn.await(() -> results.size() == 2);
        assertFalse(results.get(0).success);
        assertEquals(AuthServer.ERR_NO_ACCOUNT, results.get(0).error.code);
        assertEquals(AuthServer.ERR_PASSWORD, results.get(1).error.code);
        // After the wrong password the repository stays in Failed until the next attempt.
        assertEquals(LoginStateType.Failed, repository.getLoginState());

        repository.login("viewer", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        SignIn.await(() -> results.size() == 3);
        assertTrue(results.get(2).success);
        // The uid is read both from the repository and from the process-wide LoginInfo; both must
        // show the signed-in account.
        assertEquals(60001, repository.getLoginUid());
        assertEquals(60001, LoginInfo.getInstance().getUid());
    }

    @Test
    public void secondStepAccountSignsInWithTheSmsCode() throws Exception {
        List<NextVerifyEvent> verifies = SignIn.collect(NextVerifyEvent.class);
        List<SmsDownResultEvent> sms = SignIn.collect(SmsDownResultEvent.class);
        List<NextVerifyFailedEvent> failures = SignIn.collect(NextVerifyFailedEvent.class);

        // The password is right, but this account requires a second step. It therefore yields a
        // NextVerifyEvent with a masked phone prompt instead of a result, which is why results is
        // still empty afterwards.
        repository.login("careful", "careful123", LoginType.Passport, UserInfo.OnlineState.Online);
        SignIn.await(() -> !verifies.isEmpty());
        assertEquals("138****8000", verifies.get(0).dynamicAuth.promptContent);
        assertTrue(results.isEmpty());

        // true means the SMS request was sent; whether the code was delivered arrives later as a
        // SmsDownResultEvent.
        assertTrue(repository.requestSmsCode());
        SignIn.await(() -> !sms.isEmpty());
        assertTrue(sms.get(0).success);
        // Reads the code the service generated for careful, as a phone inbox would show it.
        String code = AuthServer.smsInbox("careful");

        // A wrong code first, built by prefixing the real one. It must give a
        // NextVerifyFailedEvent and no result event, so results.get(0) below is the success from
        // the right code.
        repository.loginWithVerification(DynamicAuth.STRATEGY_BIT_8, "x" + code);
        SignIn.await(() -> !failures.isEmpty());
        repository.loginWithVerification(DynamicAuth.STRATEGY_BIT_8, code);
        SignIn.await(() -> !results.isEmpty());
        assertTrue(results.get(0).success);
        assertEquals(60002, repository.getLoginUid());
    }

    @Test
    public void logoutAndKickOffEndTheSession() throws Exception {
        List<LoginKickOffArgs> kickOffs = SignIn.collect(LoginKickOffArgs.class);
        repository.login("viewer", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        // the Logined state is posted just after isOnline turns true
        SignIn.await(() -> repository.isOnline() && !states.isEmpty()
                && states.get(states.size() - 1).state == LoginStateType.Logined);

        // kickOff acts at once here: the state, the account store and LoginInfo are asserted
        // without awaiting, and uid 0 is what LoginInfo shows when signed out.
        repository.kickOff();
        assertEquals(LoginStateType.NotLogin, states.get(states.size() - 1).state);
        assertFalse(LoginAccountStore.INSTANCE.isLogined());
        assertEquals(0, LoginInfo.getInstance().getUid());

        repository.login("viewer", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        SignIn.await(() -> repository.isOnline());
        // A server-side kick of the live session reaches the app as LoginKickOffArgs carrying the
        // type and reason, and leaves the repository in NotLogin.
        AuthServer.kickOff(12, "signed in elsewhere");
        SignIn.await(() -> !kickOffs.isEmpty());
        assertEquals(12, kickOffs.get(0).kickType);
        assertEquals("signed in elsewhere", kickOffs.get(0).reason);
        assertEquals(LoginStateType.NotLogin, repository.getLoginState());
    }

    @Test
    public void unansweredQuickLoginRequestsReportTheTimeout() throws Exception {
        List<AuthInfoEventArgs> auth = SignIn.collect(AuthInfoEventArgs.class);
        List<CodeFlagEventArgs> checks = SignIn.collect(CodeFlagEventArgs.class);
        // Two quick-login requests that the service never answers. The test expects each to report
        // uiAction 1 on its own event type, which it reads as the timeout report.
        LoginProcessor.InstanceHolder.getInstance().authLogin(60001, "key", "tv", "android");
        LoginProcessor.InstanceHolder.getInstance().getAuthorizingAppInfoFromNetwork("key", "1.0", "tv", "android");
        SignIn.await(() -> !auth.isEmpty() && !checks.isEmpty());
        assertEquals(1, auth.get(0).uiAction);
        assertEquals(1, checks.get(0).uiAction);
    }

    @Test
    public void qrPageCommandWithATokenSignsIn() throws Exception {
        List<BizLoginHolder> pageAnswers = SignIn.collect(BizLoginHolder.class);
        String url = "https://login.example/open/qrcode/init.do?appid=YOUR_APP_ID";
        // The web activity loads the URL from its intent extra; the page fragment is then found by
        // its tag.
        JsWebViewCommonActivity activity = Robolectric.buildActivity(JsWebViewCommonActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);

        // The service confirms the QR login as if a phone had scanned it, and returns the token
        // the page would receive.
        String token = AuthServer.confirmQrLogin("viewer");
        LoginBridge external = (LoginBridge) shadowOf(page.getWebView()).getJavascriptInterface("external");
        // Calls the bridge the way the page's script would, with code 0 and the token as
        // login_data. The bridge posts the BizLoginHolder before returning, so it is read without
        // awaiting.
        external.sendCommand("login", "{\"code\":0,\"login_data\":\"" + token + "\",\"extra\":\"\"}");
        assertEquals(token, pageAnswers.get(0).bizLogin.getLoginData());

        repository.loginByQrCode(pageAnswers.get(0).bizLogin);
        SignIn.await(() -> !results.isEmpty());
        assertTrue(results.get(0).success);
        assertEquals(60001, repository.getLoginUid());
        // The same token a second time must fail with ERR_QR_TOKEN, so a token signs in only once.
        repository.loginByQrCode(pageAnswers.get(0).bizLogin);
        SignIn.await(() -> results.size() == 2);
        assertEquals(AuthServer.ERR_QR_TOKEN, results.get(1).error.code);
    }

    @Test
    public void qrPageRecreatedKeepsItsBridge() throws Exception {
        String url = "https://login.example/open/qrcode/init.do?appid=YOUR_APP_ID";
        // recreate() destroys the activity and builds a new one; the new page's WebView must carry
        // the LoginBridge again under "external".
        JsWebViewCommonActivity activity = Robolectric.buildActivity(JsWebViewCommonActivity.class,
                new Intent().putExtra("url", url)).setup().recreate().get();
        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);

        assertTrue(shadowOf(page.getWebView()).getJavascriptInterface("external") instanceof LoginBridge);
    }
}
