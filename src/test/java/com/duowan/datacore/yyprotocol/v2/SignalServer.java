package com.duowan.datacore.yyprotocol.v2;

import android.app.Application;
import android.os.Looper;

import com.bratevik.base.ProtoManager;
import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.framework.core.BasicConfig;
import com.duowan.mobile.main.feature.DefaultFeatureRegistry;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.mobile.main.feature.FeatureMapSyringe;
import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.base.Option;
import com.duowan.yytvmain.config.ServerConfig;
import com.duowan.yytvmain.setting.FeatureSetup;
import com.duowan.yytvmain.setting.YypEnvSetting;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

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
    private static final DefaultFeatureRegistry FEATURES = new DefaultFeatureRegistry();

    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setContext(app);
        DataStore.reset();
        FeatureManager.init(new FeatureSetup.PreferenceStore(), FEATURES);
        feature(YypEnvSetting.class, com.duowan.mobile.setting.YypEnvSetting.class);
        ProtoManager.getInstance().getServiceModule().addWatcher(LiveVideoManager.getInstance().getCore());
        if (ServerConfig.primaryServer == null) {
            ServerConfig.init(app);
        }
        idle();
    }

    /** Plays FeatureMapSyringe$$tv's part for one switch the code under test reads. */
    public static void feature(final Class<? extends OptionValue> value, final Class<? extends Option> option) {
        FEATURES.register(new FeatureMapSyringe() {
            @Override
            public void injectFeatureInto(Map<String, Class<? extends OptionValue>> values,
                                          Map<Class<? extends OptionValue>, Class<? extends Option>> options) {
                options.put(value, option);
            }
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subscribes, lets the main looper run, and returns the one answer. */
    public static <T> T answer(Flowable<T> request) {
        TestSubscriber<T> subscriber = request.test();
        idle();
        subscriber.assertNoErrors();
        subscriber.assertValueCount(1);
        return subscriber.values().get(0);
    }
}
