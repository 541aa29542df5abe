/*
 * Static helpers shared by the protocol tests: start prepares the app once per test, idle runs
 * everything queued on the main looper, and answer turns a Flowable request into its single reply.
 */
package com.duowan.datacore.yyprotocol.v2;

import android.app.Application;
import android.os.Looper;

import com.bratevik.base.ProtoManager;
import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.framework.core.BasicConfig;
import com.duowan.yytvmain.config.ServerConfig;
import com.duowan.yytvmain.setting.FeatureSetup;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import localserver.DataStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The protocol part of the app start for tests: the SDK's service module watches the app's hub
 * (as LiveKitInitializer.init2 does) and ServerConfig.init registers the cores, all against the
 * local service stand-in on a fresh store.
 */
public final class SignalServer {
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setContext(app);
        DataStore.reset();
        FeatureSetup.initFeatures();
        ProtoManager.getInstance().getServiceModule().addWatcher(LiveVideoManager.getInstance().getCore());
        // ServerConfig.init runs only while primaryServer is unset, so later starts in the same
        // process reuse the registered cores against the freshly reset store.
        if (ServerConfig.primaryServer == null) {
            ServerConfig.init(app);
        }
        // Drains the set-up work so the cores are ready before a test sends.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subscribes, lets the main looper run, and returns the one answer. */
    public static <T> T answer(Flowable<T> request) {
        TestSubscriber<T> subscriber = request.test();
        idle();
        subscriber.assertNoErrors();
        // A missing or repeated reply fails here, so get(0) below always finds the one value.
        subscriber.assertValueCount(1);
        return subscriber.values().get(0);
    }
}
