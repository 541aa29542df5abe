/*
 * Bootstraps the app process: sets up logging, feature flags, crash and statistics reporting, the
 * Dagger component, database, SDK, UI helpers and background reporters in one fixed order. There
 * is one shared instance. Whichever of createInstance (given the host Application) or getInstance
 * (using the Small plugin context) runs first sets the static appContext that every later step
 * uses. Callers set the library path first and then call initialize once. getComponent returns
 * null until initialize has run.
 */
package com.duowan.yytvmain;

import android.app.Application;
import android.content.res.Configuration;

import com.duowan.datacore.common.ConnectivityManager;
import com.duowan.datacore.sdkwrapper.config.SdkEnvironment;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitInitializer;
import com.duowan.datacore.sdkwrapper.statistic.HiidoManager;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.duowan.framework.core.AppDirs;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.framework.crash.UncatchCrashReporter;
import com.duowan.yytvmain.crash.CrashSdkInit;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.component.DaggerAppComponent;
import com.duowan.yytvmain.di.module.AppModule;
import com.duowan.yytvmain.app.ForegroundMonitor;
import com.duowan.yytvmain.ui.GlobalActivityManager;
import com.duowan.yytvmain.app.TerminalReportManager;
import com.duowan.yytvmain.report.ChannelHeartBeatReporter;
import com.duowan.yytvmain.heartbeat.VideoHeartBeatReporter;
import com.duowan.yytvmain.config.ServerConfig;
import com.duowan.yytvmain.setting.FeatureSetup;
import com.duowan.yytvmain.setting.LogcatSetting;
import com.duowan.yytvmain.ui.live.layout.ParserRegistry;
import com.facebook.stetho.Stetho;
import com.yy.android.small.Small;

import tv.yy.com.ylog.LogConfig;
import tv.yy.com.ylog.YLog;
import tv.yy.com.ylog.flattener.LogFlattener;
import tv.yy.com.ylog.printer.AndroidPrinter;
import tv.yy.com.ylog.printer.Printer;
import tv.yy.com.ylog.printer.file.FilePrinter;
import tv.yy.com.ylog.printer.file.naming.DefaultFileNaming;

/**
 * It is responsible for the basic (necessary) initialization of the app.
 */
public class AppBootstrap {

    private static final String TAG = "YYTVFakeApp";
    private static AppBootstrap instance;
    private static Application appContext;

    /**
     * Static, so initialize passes the SDK environment whatever path was last set. It stays null
     * when setLibraryPath is never called, as on the YYTVApp start path.
     */
    private static String libraryPath;

    private AppBootstrap(Application application) {
        appContext = application;
    }

    public static AppBootstrap getInstance() {
        if (instance == null) {
            synchronized (AppBootstrap.class) {
                if (instance == null) {
                    instance = new AppBootstrap(Small.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Once an instance exists, the argument is ignored, so a later call with another Application
     * still gets the first instance.
     */
    public static AppBootstrap createInstance(Application application) {
        if (instance == null) {
            synchronized (AppBootstrap.class) {
                if (instance == null) {
                    instance = new AppBootstrap(application);
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return appContext;
    }

    private AppComponent appComponent;

    /**
     * Returns this so the call can chain straight into initialize, which must follow for the path
     * to take effect.
     */
    public AppBootstrap setLibraryPath(String libPath) {
        libraryPath = libPath;

        return this;
    }


    public void initialize() {
        BasicConfig.getInstance().setContext(appContext);
        BasicConfig.getInstance().setLogEnabled(true);
        // Features are set up before initLog because, in non-debug builds, initLog asks
        // FeatureManager for the LogcatSetting feature to choose its console printer.
        FeatureSetup.initFeatures();
        initLog();
        YLog.info(TAG, String.format("initialize loadsdcard yytvmain test version: %s", "45"));
        HiidoManager.initHiido(appContext);
        HiidoStatisticReporter.instance().init(appContext);
        initModules();
        initComponent();

        YLog.info(TAG, "[initialize] running");

        DatabaseManager.init(appContext);

        SdkEnvironment.getInstance().setLibraryName(libraryPath);

        ServerConfig.init(appContext);

        LiveKitInitializer.init2(appContext);

        ParserRegistry.registerParsers();

        Stetho.initializeWithDefaults(appContext);

        (new DensityUtil(appContext, 1920.0F)).apply();

        GlobalActivityManager.INSTANCE.init(appContext);

        // Runs last. Its work happens on a separate thread, so initialize can return before those
        // reporters exist.
        initBackgroundTasks();

        YLog.info(TAG, "[initialize] :end ");
    }

    /**
     * Builds the Dagger graph from an AppModule around appContext and keeps it for getComponent.
     */
    private void initComponent() {
        appComponent = DaggerAppComponent.builder()
                      .setModule(new AppModule(appContext))
                      .build();
    }

    public AppComponent getComponent() {
        return appComponent;
    }

    /**
     * Landscape uses a 1920 design width and portrait uses 1080; any other orientation leaves the
     * scaling as it is. For example, rotating to portrait rescales against 1080 instead of the
     * 1920 applied in initialize.
     */
    public void adjustScreenScale(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            DensityUtil.setDesignWidth(appContext, 1920.0F);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            DensityUtil.setDesignWidth(appContext, 1080.0F);
        }
    }

    /**
     * Logs always go to a file printer in AppDirs.Paths.logDir. Debug builds also add an
     * AndroidPrinter. Other builds take the printer from the active LogcatSetting feature, and
     * when that printer is null only the file printer is installed.
     */
    private void initLog() {
        LogConfig logConfig = new LogConfig.Builder()
                .logLevel(Integer.MIN_VALUE)
                .tag("YLog").build();
        FilePrinter filePrinter = new FilePrinter
                .Builder(AppDirs.Paths.logDir)
                .fileNameGenerator(new DefaultFileNaming())
                .flattener(new LogFlattener())
                .build();

        if (BuildConfig.DEBUG) {
            YLog.init(logConfig, new AndroidPrinter(), filePrinter);
        } else {
            Printer androidPrinter = FeatureManager.getFeature(LogcatSetting.class).getLogPrinter();
            if (androidPrinter != null) {
                YLog.init(logConfig, androidPrinter, filePrinter);
            } else {
                YLog.init(logConfig, filePrinter);
            }
        }
        YLog.info(TAG, "[initYlog] BuildConfig.DEBUG=" + BuildConfig.DEBUG);
    }

    /**
     * Creates the statistics, heartbeat and connectivity singletons off the calling thread; the
     * getInstance results are discarded, so those calls only force creation. Lifecycle callbacks
     * are registered last, from this thread, so ForegroundMonitor misses activity events that
     * happen before that point.
     */
    private void initBackgroundTasks() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 启动应用统计流程
                TerminalReportManager.getInstance().startAppStatistic();

                // 初始化首页直播间心跳上报处理器
                ChannelHeartBeatReporter.getInstance();

                // 初始化视频心跳上报处理器
                VideoHeartBeatReporter.getInstance();

                // 启动应用级网络状态监控
                ConnectivityManager.getInstance();
                appContext.registerActivityLifecycleCallbacks(ForegroundMonitor.getInstance().getLifecycleCallbacks());
            }
        }.start();
    }

    private void initModules() {
        CrashSdkInit.initCrashSdk(appContext);
        UncatchCrashReporter.handleEvent(UncatchCrashReporter.TYPE_CREATE, appContext);
    }

    /**
     * LogcatSetting variant tied to the false boolean value. Returning null makes non-debug builds
     * log to file only.
     */
    @BooleanValue(value = false)
    public static class NoLogPrinterProvider extends LogcatSetting {
        @Override
        public AndroidPrinter getLogPrinter() {
            return null;
        }
    }

    /**
     * Variant tied to the true boolean value. It supplies a new AndroidPrinter, so non-debug
     * builds also log to the console.
     */
    @BooleanValue(value = true)
    public static class LogPrinterProvider extends LogcatSetting {
        @Override
        public AndroidPrinter getLogPrinter() {
            return new AndroidPrinter();
        }
    }
}
