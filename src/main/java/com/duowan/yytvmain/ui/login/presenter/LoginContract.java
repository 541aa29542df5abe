/*
 * Ties the login screens together: views receive a LoginPresenter, and the presenter drives a
 * StepView by step type.
 */
package com.duowan.yytvmain.ui.login.presenter;

public interface LoginContract {

    /**
     * Step types passed to switchLoginType and setLoginType; the success and failure steps for a
     * login result use TYPE_RESULT.
     */
    int TYPE_QR_CODE = 0;
    int TYPE_INPUT = 1;
    int TYPE_NEXT_VERIFY = 2;
    int TYPE_RESULT = 3;

    interface LoginView extends PresenterReceiver<LoginContract.LoginPresenter> {
        void onLoginStart();
        void onLoginSuccess();
        void onLoginFailure();
    }

    interface StepView {
        void setLoginType(int type);
        void showSuccessStep(int type);
        void showFailureStep(int type);
    }

    interface LoginPresenter extends BasePresenter {
        void switchLoginType(int type);
        void onRetry();
        void loginWithCredentials(String username, String password);
    }
}
