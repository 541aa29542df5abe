package com.duowan.yytvmain.di.module;

import com.duowan.yytvmain.ui.DialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for DialogManager. get() calls AppModule.provideMainController, which builds a
 * new DialogManager around the Application on each call, so this factory alone never reuses an
 * instance.
 */
public final class MainControllerFactory implements Factory<DialogManager> {
    private final AppModule module;

    public MainControllerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public final DialogManager get() {
        return proxyProvideMainController(this.module);
    }

    public static MainControllerFactory create(AppModule module) {
        return new MainControllerFactory(module);
    }

    public static DialogManager proxyProvideMainController(AppModule module) {
        // The module constructs with new, so for the module shown this check does not fail.
        return Preconditions.checkNotNull(module.provideMainController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
