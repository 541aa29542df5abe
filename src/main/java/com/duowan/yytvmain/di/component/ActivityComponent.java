/*
 * Declares a per-activity graph that depends on AppComponent and exposes the Activity supplied
 * through ActivityModule.
 */
package com.duowan.yytvmain.di.component;

import android.app.Activity;

import com.duowan.yytvmain.di.PerActivity;
import com.duowan.yytvmain.di.module.ActivityModule;

import dagger.Component;

@PerActivity
@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
interface ActivityComponent {
    Activity activity();
}
