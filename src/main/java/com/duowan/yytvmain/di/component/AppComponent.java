/*
 * Declares the application-wide dependency graph, built from AppModule and implemented by
 * DaggerAppComponent. Its inject methods fill fields of activities, fragments and the feedback
 * presenter. Its getter methods expose the shared services to graphs that depend on it, such as
 * ActivityComponent and DaggerLiveSubComponent. Each binding is cached per built component, so
 * callers share the same objects only when they use the same component instance.
 */
package com.duowan.yytvmain.di.component;

import android.content.Context;

import com.duowan.datacore.bizapi.feedback.FeedbackRepository;
import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.di.module.AppModule;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.BaseDialogFragment;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.DialogManager;
import com.duowan.yytvmain.ui.feedback.FeedbackPresenter;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment;
import com.duowan.yytvmain.ui.login.AuthInputLoginFragment;
import com.duowan.yytvmain.ui.login.LoginNextVerifyFragment;
import com.duowan.yytvmain.ui.login.QRCodeLoginFragment;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The singleton scope matches the DoubleCheck wrapping in DaggerAppComponent, giving at most one
 * instance of each binding per component.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    // These are member-injection methods: the object is created elsewhere, and the component only
    // fills its injectable fields.
    void injectActivity(BaseActivity activity);

    void injectFragment(BaseFragment fragment);

    void injectDialogFragment(BaseDialogFragment dialogFragment);

    void injectFeedback(FeedbackPresenter feedbackPresenter);

    void injectAuthInputLogin(AuthInputLoginFragment fragment);

    void injectQRCodeLogin(QRCodeLoginFragment qrCodeLoginFragment);

    void injectLoginNextVerify(LoginNextVerifyFragment loginNextVerifyFragment);

    void injectFollowedLiveMain(FollowedLiveMainFragment mFollowedLiveMainFragment);

    // This fragment receives both the login repository and the user service that the login
    // repository is built around.
    void injectPersonalMain(PersonalMainFragment personalMainFragment);

    /**
     * Expose the Context to sub graphs.
     */
    Context getContext();

    // These provision methods are the only way dependent graphs reach app bindings.
    // DaggerLiveSubComponent reads the executor, the schedulers and the login repository through them.
    BackgroundExecutor getBackgroundExecutor();

    SchedulerProvider getSchedulerProvider();

    HomeDataService getHomeService();

    LoginRepository getLoginRepository();

    UserIdCallback getUserIdCallback();

    FeedbackRepository getFeedbackService();

    DialogManager getDialogManager();
}
