/*
 * Dagger module that binds the Activity passed to its constructor, so each activity-scoped
 * component gets its own activity.
 */
package com.duowan.yytvmain.di.module;

import android.app.Activity;

import com.duowan.yytvmain.di.PerActivity;

import dagger.Provides;

@dagger.Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @PerActivity
    @Provides
    Activity provideActivity() {
        return activity;
    }
}
