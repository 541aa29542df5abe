/*
 * Starts the sign-in side of the app for a test and provides the two helpers every login test
 * shares. collect gathers bus events of one type into a list; await polls a condition while
 * draining the main looper. start or startServices must run first, because the bus traffic, the
 * database and LoginProcessor that the helpers observe only exist once they are set up.
 */
package com.duowan.yytvmain.login;

import android.app.Application;
import android.os.Looper;

import com.duowan.datacore.sdkwrapper.login.LoginProcessor;
import com.duowan.datacore.yyprotocol.v2.SignalServer;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.user.repository.UserInfoRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in part of the app start for tests: protocol cores and store (SignalServer), the
 * database, LoginProcessor.initialize (as LiveKitInitializer.init2 does) and, for the repository
 * tests, a LoginRepository wired to the UserInfoRepository, as the DI graph joins them.
 */
public final class SignIn {

    /**
     * Builds the repository after the services so it connects to a running bus and store.
     * SignalServer.idle then lets start-up traffic settle before the test sends its own requests.
     */
    static LoginRepository start() {
        startServices();
        LoginRepository repository = new LoginRepository();
        UserHolderMembersInjector.setUser(repository, new UserInfoRepository());
        SignalServer.idle();
        return repository;
    }

    /** Everything but the repository: what AppBootstrap.initialize sets up before the screens. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        SignalServer.start();
        // Clears the singleton so that init builds a database for this test's application instead
        // of reusing the previous test's one.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        DatabaseManager.init(app);
        // initialize runs once per process, as LiveKitInitializer.init2 calls it
        LoginProcessor.InstanceHolder.getInstance().initialize(app, "YOUR_APP_ID", "YOUR_APP_SECRET");
    }

    public static <T> List<T> collect(Class<T> type) {
        // Synchronized because events::add runs on whatever thread the bus delivers from, while
        // the test reads the list on its own thread.
        final List<T> events = Collections.synchronizedList(new ArrayList<T>());
        EventBus.getInstance().observe(type).subscribe(events::add);
        return events;
    }

    /** Runs the main looper until the condition holds (the SDK answers on its own thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s. The looper is drained before each check so that posts queued for the
        // main thread run first, and the 10 ms sleep gives the SDK thread time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(10);
        }
    }
}
