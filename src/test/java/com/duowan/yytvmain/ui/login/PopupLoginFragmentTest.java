/*
 * Tests the login popup's QR, account and second-step pages, and the relogin dialog shown after a
 * kick-off, against a local sign-in service driven through SignIn and AuthServer. Setup starts
 * those services, creates the AppBootstrap instance and injects a Dagger app component by
 * reflection. It then shows PopupLoginFragment on a bare FragmentActivity and waits for the QR
 * page. Pages are the popup's child fragments, found by tag. A test clicks and types on them, then
 * waits with SignIn.await until the popup has left the activity, which counts as a finished
 * sign-in.
 */
package com.duowan.yytvmain.ui.login;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.datacore.bizapi.login.LoginQrCodeParams;
import com.duowan.datacore.bizapi.login.LoginType;
import com.duowan.datacore.bizapi.login.session.SmsDownResultEvent;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.bizapi.webviewbiz.WebViewFragment;
import com.duowan.datacore.bizapi.webviewbiz.WebViewParam;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.framework.jsbridge.LoginBridge;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.DaggerAppComponent;
import com.duowan.yytvmain.di.module.AppModule;
import com.duowan.yytvmain.login.SignIn;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.login.presenter.LoginContract;
import com.yy.udbauth.AuthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login popup with its QR, account and second-step pages, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupLoginFragmentTest {

    private FragmentActivity activity;
    private PopupLoginFragment popup;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before anything is shown, so the popup's pages can reach the service as soon as
        // they are created.
        SignIn.startServices();
        // as AppBootstrap.initialize builds the app component
        ReflectionHelpers.setField(AppBootstrap.createInstance(app), "appComponent",
                DaggerAppComponent.builder().setModule(new AppModule(app)).build());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        popup = PopupLoginFragment.newInstance();
        // show() commits asynchronously, so the QR page is awaited instead of being read straight
        // away.
        popup.show(activity.getSupportFragmentManager(), PopupLoginFragment.TAG);
        SignIn.await(() -> page(QRCodeLoginFragment.TAG) != null);
    }

    @Test
    public void qrPageCommandSignsInAndCloses() throws Exception {
        Fragment qr = page(QRCodeLoginFragment.TAG);
        // The QR page hosts a WebViewFragment tagged WebViewFragment, whose WebViewParam is
        // parcelled in its arguments under WEB_VIEW_PARAM_KEY.
        WebViewFragment web = (WebViewFragment) qr.getChildFragmentManager().findFragmentByTag("WebViewFragment");
        WebViewParam param = web.getArguments().getParcelable("WEB_VIEW_PARAM_KEY");
        assertTrue(param.getLoadUrl().startsWith("https://login.example/open/qrcode/init.do?appid=YOUR_APP_ID&clientType=tv"));

        // confirmQrLogin returns a login token as if account viewer had scanned and approved the
        // code.
        String token = AuthServer.confirmQrLogin("viewer");
        // Calling the bridge registered under the name external directly plays the part of the web
        // page reporting a login.
        LoginBridge external = (LoginBridge) shadowOf(web.getWebView()).getJavascriptInterface("external");
        // A payload with code 0 and the token as login_data must close the popup and make viewer's
        // uid, 60001, the login uid.
        external.sendCommand("login", "{\"code\":0,\"login_data\":\"" + token + "\",\"extra\":\"\"}");
        SignIn.await(this::closed);
        assertEquals(60001, LoginAccountStore.INSTANCE.getLoginUid());
    }

    @Test
    public void accountPageChecksItsFieldsAndSignsIn() throws Exception {
        // btn_switch_login replaces the QR page with the account page.
        page(QRCodeLoginFragment.TAG).getView().findViewById(R.id.btn_switch_login).performClick();
        SignIn.await(() -> page(AuthInputLoginFragment.TAG) != null);

        // Clicking with both fields empty signs nothing in and shows the account-empty toast
        // instead.
        page(AuthInputLoginFragment.TAG).getView().findViewById(R.id.btn_auth_login).performClick();
        assertEquals(activity.getString(R.string.str_login_account_empty_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // fill sets the text straight on the EditText, without key events.
        fill(AuthInputLoginFragment.TAG, R.id.edit_account, "viewer");
        fill(AuthInputLoginFragment.TAG, R.id.edit_pwd, "viewer123");
        page(AuthInputLoginFragment.TAG).getView().findViewById(R.id.btn_auth_login).performClick();
        SignIn.await(this::closed);
        assertTrue(LoginAccountStore.INSTANCE.isLogined());
    }

    @Test
    public void backOnTheAccountPageReturnsToQr() throws Exception {
        // setLoginType opens the account page directly, without the switch button.
        popup.setLoginType(LoginContract.TYPE_INPUT);
        SignIn.await(() -> page(AuthInputLoginFragment.TAG) != null);
        // onKey returns true, consuming back: on the account page it returns to QR instead of
        // closing the popup.
        assertTrue(popup.onKey(popup.getDialog(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        SignIn.await(() -> page(QRCodeLoginFragment.TAG) != null);
    }

    @Test
    public void secondStepPageSendsTheCodeAndSignsIn() throws Exception {
        // Collection starts before the send, so the SmsDownResultEvent cannot be missed.
        List<SmsDownResultEvent> sms = SignIn.collect(SmsDownResultEvent.class);
        popup.setLoginType(LoginContract.TYPE_INPUT);
        SignIn.await(() -> page(AuthInputLoginFragment.TAG) != null);
        fill(AuthInputLoginFragment.TAG, R.id.edit_account, "careful");
        fill(AuthInputLoginFragment.TAG, R.id.edit_pwd, "careful123");
        page(AuthInputLoginFragment.TAG).getView().findViewById(R.id.btn_auth_login).performClick();
        // Account careful needs a second step: after the password, the popup shows
        // LoginNextVerifyFragment instead of closing.
        SignIn.await(() -> page(LoginNextVerifyFragment.TAG) != null);

        Fragment verify = page(LoginNextVerifyFragment.TAG);
        // The tip must show the account's phone number in its masked form.
        assertTrue(((TextView) verify.getView().findViewById(R.id.tv_verify_code_tip)).getText().toString().contains("138****8000"));
        verify.getView().findViewById(R.id.btn_send_again).performClick();
        SignIn.await(() -> !sms.isEmpty());
        // The inbox is read only after the SMS event has arrived, so the code is there.
        String code = AuthServer.smsInbox("careful");
        assertNotNull(code);
        fill(LoginNextVerifyFragment.TAG, R.id.edit_verify_code, code);
        verify.getView().findViewById(R.id.btn_verify_confirm).performClick();
        SignIn.await(this::closed);
        // Confirming the code signs careful in with uid 60002.
        assertEquals(60002, LoginAccountStore.INSTANCE.getLoginUid());
    }

    @Test
    public void kickOffOffersTheRelogin() throws Exception {
        // A bare BaseActivity provides loginController and hosts the relogin dialogs.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.loginController.login("viewer", "viewer123", LoginType.Passport, UserInfo.OnlineState.Online);
        SignIn.await(() -> screen.loginController.isOnline());
        // The kick-off must both take the controller offline and raise a new dialog, told apart
        // from the old one by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        AuthServer.kickOff(12, "signed in elsewhere");
        SignIn.await(() -> !screen.loginController.isOnline() && ShadowDialog.getLatestDialog() != before);
        // a password account signs in again with its stored credentials
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        SignIn.await(() -> screen.loginController.isOnline());

        // Second round: a QR-token sign-in is kicked off the same way.
        LoginQrCodeParams qr = new LoginQrCodeParams();
        qr.setLoginData(AuthServer.confirmQrLogin("viewer"));
        screen.loginController.loginByQrCode(qr);
        SignIn.await(() -> LoginAccountStore.INSTANCE.isLogined());
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        AuthServer.kickOff(12, "signed in elsewhere");
        // Compared with the dialog current after the QR sign-in, so only a dialog raised by the
        // second kick-off counts.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != passwordDialog);
        // a QR sign-in has nothing to replay: the popup asks again
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        SignIn.await(() -> screen.getSupportFragmentManager().findFragmentByTag("PopupLoginFragment") != null);
    }

    private Fragment page(String tag) {
        // Returns null until the popup is added, so await conditions can poll before show()
        // commits.
        return popup.isAdded() ? popup.getChildFragmentManager().findFragmentByTag(tag) : null;
    }

    private void fill(String page, int id, String text) {
        ((EditText) page(page).getView().findViewById(id)).setText(text);
    }

    private boolean closed() {
        // Closed means the popup fragment is no longer in the activity's fragment manager.
        return activity.getSupportFragmentManager().findFragmentByTag(PopupLoginFragment.TAG) == null;
    }
}
