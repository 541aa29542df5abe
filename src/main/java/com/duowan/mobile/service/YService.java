/*
 * Runs the BizModel objects from a ModelContainer through start, login, logout and stop, and owns
 * one lazily created background HandlerThread that serves as a shared task queue. startInternal
 * sets started and runs startTask inline or on that thread, and startTask starts each model at
 * most once, guarded by modelsStarted. stop clears started and posts a task that stops the models
 * in reverse order. Login and logout toggle a separate flag, and every call into a model catches
 * and logs its Throwable so the other models still run.
 */
package com.duowan.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.NativeLibLoader;
import com.duowan.framework.utils.StringUtils;
import com.duowan.mobile.utils.SdkLogger;
import com.duowan.mobile.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class YService {
    private static final YService INSTANCE = new YService();
    /**
     * Null until the first post and reset to null by quitThread, so the next post builds a fresh
     * thread; the atomic read lets ensureHandler skip the lock once it is set.
     */
    private static AtomicReference<Handler> handlerRef = new AtomicReference<>();
    private static HandlerThread handlerThread;
    private final ModelContainer modelContainer;
    /**
     * Tracks whether the models themselves are running, apart from started, so startTask and
     * stopAllModels each act at most once per start and stop cycle.
     */
    private AtomicBoolean modelsStarted;
    private AtomicBoolean started;
    private AtomicBoolean loggedIn;
    private Runnable startTask;

    private YService() {
        this.modelContainer = new ModelContainer();
        this.modelsStarted = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
        this.loggedIn = new AtomicBoolean(false);
        // Starts every model once, in registration order
        this.startTask = new Runnable() {
            @Override
            public final void run() {
                SdkLogger.logVerbose("xiaoming", "YService.start");
                SdkLogger.logInfo(this, "YService.start begin in thread %s", Thread.currentThread().getName());
                // Guards against starting the models twice, for example when a later start finds
                // them still running because the posted stop task skipped them.
                if (YService.this.modelsStarted.compareAndSet(false, true)) {
                    YService.this.prepareModels();
                    List<BizModel> models = YService.this.getModels();
                    if (!CollectionUtils.isEmpty(models)) {
                        SdkLogger.logDebug("xiaoming", "YService.start, models.size = " + models.size());
                        for (BizModel m: models) {
                            YService.this.launchModel(m);
                        }
                    }
                }
                SdkLogger.logVerbose("xiaoming", "after YService.start");
            }
        };
    }

    // Logs anything the task throws instead of letting it reach the service thread
    private static Runnable wrapTask(final Runnable task) {
        return new Runnable() {
            @Override
            public final void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    SdkLogger.logError("YService", "error in wrapTask e: %s", e);
                }
            }
        };
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        // The original runnable is the token, so removeTask(runnable) can find the wrapped copy;
        // the time is now, so it runs after tasks that are already due.
        handlerRef.get().postAtTime(wrapTask(runnable), runnable, SystemClock.uptimeMillis());
    }

    public static void postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        ensureHandler();
        handlerRef.get().postAtTime(wrapTask(runnable), runnable, SystemClock.uptimeMillis() + unit.toMillis(delay));
    }

    public static void removeTask(Runnable runnable) {
        Handler handler = handlerRef.get();
        // Before the first post there is no handler and nothing to cancel; otherwise every pending
        // copy filed under this token is removed, however often it was posted.
        if (handler != null && runnable != null) {
            handler.removeCallbacksAndMessages(runnable);
        }
    }

    static void quitThread() {
        synchronized (YService.class) {
            // Clearing the reference first makes the next post create a new thread instead of
            // posting to a dead looper; quit drops the tasks still waiting in the queue.
            handlerRef.set(null);
            handlerThread.quit();
        }
    }

    private static void ensureHandler() {
        // Double-checked: the outer test skips the lock once the handler exists, and the inner one
        // stops two racing callers from each starting a thread.
        if (handlerRef.get() == null) {
            synchronized (YService.class) {
                if (handlerRef.get() == null) {
                    handlerThread = new HandlerThread("ServiceThread");
                    handlerThread.start();
                    Handler handler = new Handler(handlerThread.getLooper());
                    handlerRef.set(handler);
                }
            }
        }
    }

    public static void loadLibrary(String libName) {
        try {
            // Any load failure, including native link errors, is caught and only logged, so the
            // caller gets no sign of whether the library loaded.
            if (!StringUtils.isEmpty(libName)) {
                NativeLibLoader.loadLibrary(libName);
            }
        } catch (Throwable e) {
            SdkLogger.logError("YService", "fail to load library %s, %s", libName, e);
        }
    }

    public static YService getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> cls) {
        return (T) this.modelContainer.getService(cls);
    }

    public boolean hasService(Class<?> cls) {
        return this.modelContainer.hasService(cls);
    }

    public void clearModels() {
        this.modelContainer.clearModels();
    }

    public List<BizModel> getModels() {
        return this.modelContainer.getModels();
    }

    public boolean isStarted() {
        return this.started.get();
    }

    private void prepareModels() {
    }

    public void start(boolean async) {
        startInternal(async);
    }

    public void startInternal(boolean async) {
        SdkLogger.logInfo(this, "YService.start, mStart = %b", this.started.get());
        // Only the first call after construction or after stop goes on; repeated calls only log.
        if (this.started.compareAndSet(false, true)) {
            Context context = YYApp.appContext;
            if (ProxyService.getInstance() == null) {
                context.startService(new Intent(context, ProxyService.class));
            }
            // With async the models start on the service thread and the call returns at once;
            // otherwise the caller's thread runs every model's start before returning.
            if (async) {
                post(this.startTask);
            } else {
                this.startTask.run();
            }
        }
    }

    private void prepareModel(BizModel m) {
    }

    private void startModel(BizModel m) {
        try {
            SdkLogger.logDebug("xiaoming", "YService.doStart, model = " + m);
            // A model that throws is logged, and startTask goes on with the next model.
            m.start();
            SdkLogger.logDebug(this, "succ to start " + m);
        } catch (Throwable e) {
            SdkLogger.logError(this, "start model %s failed, %s", m, e);
        }
    }

    private void launchModel(BizModel m) {
        prepareModel(m);
        startModel(m);
    }

    public void syncLogin() {
        SdkLogger.logWarn("xiaoming", "YSerivce.syncLoginForModels, mLogin = " + this.loggedIn.get());
        // Only a change from false to true notifies the models, so repeated calls without a logout
        // do nothing; the callbacks run on the caller's thread.
        if (this.loggedIn.compareAndSet(false, true)) {
            SdkLogger.logVerbose(this, "YSerivce.syncLoginForModels");
            SdkLogger.logWarn("xiaoming", "YSerivce.syncLoginForModels begin");
            for (BizModel model : getModels()) {
                loginModel(model);
            }
            SdkLogger.logWarn("xiaoming", "YSerivce.syncLoginForModels end");
        }
    }

    private void loginModel(BizModel model) {
        try {
            model.onLogin();
        } catch (Throwable e) {
            SdkLogger.logError(this, "onLogin of %s fail, %s", model, e);
        }
    }

    public void syncLogout() {
        SdkLogger.logWarn("xiaoming", "YSerivce.syncLogoutForModels, mLogin = " + this.loggedIn.get());
        if (this.loggedIn.compareAndSet(true, false)) {
            SdkLogger.logVerbose(this, "YSerivce.syncLogoutForModels");
            SdkLogger.logWarn("xiaoming", "YSerivce.syncLogoutForModels begin");
            for (BizModel model : getModels()) {
                logoutModel(model);
            }
            SdkLogger.logWarn("xiaoming", "YSerivce.syncLogoutForModels end");
        }
    }

    private void logoutModel(BizModel model) {
        try {
            model.onLogout();
        } catch (Throwable e) {
            SdkLogger.logError(this, "onLogout of %s fail, %s", model, e);
        }
    }

    public void stop() {
        SdkLogger.logInfo(this, "YService.stop, mStart = %b", this.started.get());
        if (this.started.compareAndSet(true, false)) {
            post(new Runnable() {
                @Override
                public final void run() {
                    // Rechecks the flag on the service thread. After start, stop and start in
                    // quick succession, the second start sets started again, so this task skips,
                    // and startTask then finds modelsStarted still true and leaves the models
                    // running.
                    if (!YService.this.started.get()) {
                        YService.this.stopAllModels();
                    }
                }
            });
        }
    }

    // Stops the models in reverse start order
    private void stopAllModels() {
        // Acts only if the models were started, and resets the flag so a later startTask can start
        // them again.
        if (this.modelsStarted.compareAndSet(true, false)) {
            prepareModels();
            List<BizModel> models = getModels();
            if (!CollectionUtils.isEmpty(models)) {
                // Counts down from the last index, so models registered as A, B, C stop as C, B,
                // A.
                for (int i = CollectionUtils.lastIndex(models); i >= 0; i--) {
                    stopModel(models.get(i));
                }
            }
        }
    }

    public void stopModel(BizModel model) {
        SdkLogger.logVerbose(this, "YService.stopBizModel");
        try {
            // Public, so a single model can be stopped directly; a throw is logged with the
            // model's class name and is not rethrown.
            model.stop();
        } catch (Throwable e) {
            SdkLogger.logError(this, "YService.stop, stop %s fail, %s", model.getClass().getName(), e);
        }
    }

}
