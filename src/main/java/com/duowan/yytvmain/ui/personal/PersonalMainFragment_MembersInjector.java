/*
 * Fills the fragment's two @Inject fields from Dagger providers. injectMembers asks each provider
 * for an instance and assigns it, the login repository first, then the user-id callback. The
 * static inject methods each set a single field directly and need no injector instance. Each
 * injectMembers call calls get() again, so whether fragments share an instance depends on the
 * provider's binding.
 */
package com.duowan.yytvmain.ui.personal;

import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.yytvmain.login.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalMainFragment_MembersInjector implements MembersInjector<PersonalMainFragment> {
    private final Provider<LoginRepository> loginManagerProvider;
    private final Provider<UserIdCallback> userManagerProvider;

    public PersonalMainFragment_MembersInjector(Provider<LoginRepository> loginManagerProvider,
                                                Provider<UserIdCallback> userManagerProvider) {
        this.loginManagerProvider = loginManagerProvider;
        this.userManagerProvider = userManagerProvider;
    }

    /**
     * Keeps the two providers; nothing is resolved until injectMembers runs.
     */
    public static MembersInjector<PersonalMainFragment> create(Provider<LoginRepository> loginManagerProvider, Provider<UserIdCallback> userManagerProvider) {
        return new PersonalMainFragment_MembersInjector(loginManagerProvider, userManagerProvider);
    }

    @Override
    public void injectMembers(PersonalMainFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(PersonalMainFragment instance) {
        injectLoginManager(instance, loginManagerProvider.get());
        injectUserManager(instance, userManagerProvider.get());
    }

    public static void injectLoginManager(PersonalMainFragment instance, LoginRepository loginManager) {
        instance.loginManager = loginManager;
    }
    public static void injectUserManager(PersonalMainFragment instance, UserIdCallback userManager) {
        instance.userManager = userManager;
    }

}
