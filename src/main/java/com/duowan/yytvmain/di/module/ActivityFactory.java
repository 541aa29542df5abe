package com.duowan.yytvmain.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Activity binding. Both get() and the static proxy route through
 * ActivityModule.provideActivity, which returns the activity stored in the module.
 */
public final class ActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Activity get() {
        return proxyProvideActivity(this.module);
    }

    public static ActivityFactory create(ActivityModule module) {
        return new ActivityFactory(module);
    }

    public static Activity proxyProvideActivity(ActivityModule module) {
        // Throws NullPointerException with this message if the module was built with a null
        // activity, because the binding is not marked @Nullable.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
