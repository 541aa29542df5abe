/*
 * Shared set-up for the HTTP tests. start repeats the steps of the app start that the network code
 * reads, in order: context, then feature switches for the base URL, then a new database, then an
 * emptied store. Only after that does it route the JVM's HTTP through the local server. io and
 * awaitOnMain cover the two ways results come back: as blocking streams on the io scheduler, or as
 * callbacks on the main looper.
 */
package com.duowan.yytvmain.env;

import android.app.Application;
import android.os.Looper;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.yytvmain.setting.FeatureSetup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import localserver.ApiServer;
import localserver.DataStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up shared by the HTTP tests: the parts of the app start that the network code reads
 * (context, feature switches for NetServices' base URL, database), a fresh store, and the local API
 * server as the JVM's HTTP proxy.
 */
public final class LocalApi {

    private LocalApi() {
    }

    /**
     * The caller owns the returned server and must stop it, usually in tearDown.
     */
    public static ApiServer start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setContext(app);
        FeatureSetup.initFeatures();
        // a database built in an earlier test keeps that test's closed connection
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        DatabaseManager.init(app);
        DataStore.reset();
        return ApiServer.start().useAsHttpProxy();
    }

    /** First value of a source run on the io scheduler, as the app's use cases run it (Room refuses the main thread). */
    public static <T> T io(Observable<T> source) {
        // Blocks the caller until the first item arrives. If the source fails, the error is
        // rethrown here.
        return source.subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** Runs the main looper (where Retrofit delivers Call callbacks) until the latch opens or 20 s pass. */
    public static boolean awaitOnMain(CountDownLatch latch) throws InterruptedException {
        // Real-time deadline. Each round runs the due main-looper tasks and then waits 10 ms on
        // the latch, and a timeout returns false rather than throwing.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(10, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }
}
