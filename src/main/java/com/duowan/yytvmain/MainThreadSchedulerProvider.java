/*
 * Singleton-scoped SchedulerProvider that Dagger builds through its package-private injectable
 * constructor; getScheduler returns RxAndroid's main-thread scheduler on every call.
 */
package com.duowan.yytvmain;

import com.duowan.framework.repository.scheduling.SchedulerProvider;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MainThreadSchedulerProvider implements SchedulerProvider {
    @Inject
    MainThreadSchedulerProvider() {
    }

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
