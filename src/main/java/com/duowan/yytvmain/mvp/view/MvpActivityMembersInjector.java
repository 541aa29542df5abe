/*
 * Dagger members injector for MvpActivity; it adds nothing of its own and hands the activity plus
 * a LoginRepository to BaseActivityMembersInjector.
 */
package com.duowan.yytvmain.mvp.view;

import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.ui.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MvpActivityMembersInjector<V extends MvpView, P extends Presenter<V>> implements MembersInjector<MvpActivity<V, P>> {
    private final Provider<LoginRepository> loginRepositoryProvider;

    public MvpActivityMembersInjector(Provider<LoginRepository> loginRepositoryProvider) {
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    public static <V extends MvpView, P extends Presenter<V>> MembersInjector<MvpActivity<V, P>> create(Provider<LoginRepository> loginRepositoryProvider) {
        return new MvpActivityMembersInjector<>(loginRepositoryProvider);
    }

    public void injectMembers(MvpActivity<V, P> activity) {
        // The provider is queried on every injection, so each activity receives whatever instance
        // the provider yields at that moment.
        BaseActivityMembersInjector.injectComponent(activity, this.loginRepositoryProvider.get());
    }
}
