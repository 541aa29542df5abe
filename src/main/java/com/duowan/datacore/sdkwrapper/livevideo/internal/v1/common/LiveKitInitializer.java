/*
 * Brings up the live video stack in one pass: logging, login, the protocol manager, the media
 * engine and the video player library, then the protocol processor. Later stages use objects
 * prepared earlier, such as the LiveSdk core that both the protocol modules and the media engine
 * attach to, so the steps should keep their order. ApplicationHolder is filled before any stage
 * runs.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common;

import android.app.Application;
import android.os.Build;

import com.duowan.datacore.sdkwrapper.common.ProtocolProcessor;
import com.duowan.datacore.sdkwrapper.config.ProtocolConfigProvider;
import com.duowan.datacore.sdkwrapper.config.SdkEnvironment;
import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.log.VideoPlayerLogger;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.log.BrateVikLogger;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.VideoLibInfoImpl;
import com.duowan.datacore.sdkwrapper.login.LoginProcessor;
import com.duowan.datacore.yyprotocol.v2.ThrottledExecutor;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.VersionUtils;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.duowan.mobile.utils.SdkLogger;
import com.yy.MediaEngineProvider;
import com.yy.mobile.LiveSdk;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.utils.YMFLog;
import com.bratevik.base.ProtoConfig;
import com.bratevik.base.ProtoManager;
import com.bratevik.log.Logger;

import tv.yy.com.ylog.YLog;

/**
 * 初始化管理器
 */
public class LiveKitInitializer {

    /**
     * Tag for every progress line init2 writes.
     */
    public static final String LOG_TAG = "LiveKitConfigManager";

    static {
        // Runs once when the class is initialized; if the native library cannot be loaded,
        // UnsatisfiedLinkError is thrown and init2 is never reached.
        System.loadLibrary("yyprotolitesdk");
    }

    public static void init2(Application application) {
        YLog.kw(LOG_TAG, "[init] :start");
        ApplicationHolder.setApplication(application);
        // One logger instance serves as the sink for both the protocol Logger and SdkLogger, so
        // their output goes to the same place.
        BrateVikLogger brateVikLogger = new BrateVikLogger();
        Logger.setLogSink(brateVikLogger);
        SdkLogger.setExternalLogger(brateVikLogger);

        YMFLog.registerLogger(new VideoPlayerLogger());
        YLog.kw(LOG_TAG, "[init] :registerLogger");

        LiveSdk liveSdk = LiveVideoManager.getInstance().getCore();
        // Read here and reused for the media engine, while ProtoManager.init below asks the
        // provider again.
        ProtoConfig.InitParams protoConfig = ProtocolConfigProvider.getInstance().getProtocolConfig(application);
        LoginProcessor.InstanceHolder.getInstance().initialize(BasicConfig.getInstance().getContext(), "YOUR_APP_ID", "YOUR_APP_SECRET");

        LoginProcessor.InstanceHolder.getInstance().insertVerifyAppid("YOUR_VERIFY_APP_ID_1");
        LoginProcessor.InstanceHolder.getInstance().insertVerifyAppid("YOUR_VERIFY_APP_ID_2");

        YLog.kw(LOG_TAG, "[init] :LoginProtocol initialized");
        // 协议配置初始化
        ProtoManager protoMgr = ProtoManager.getInstance();
        ThrottledExecutor executor = new ThrottledExecutor();
        // The executor is installed before init, so it is already in place when ProtoManager
        // starts.
        protoMgr.setExecutor(executor);
        protoMgr.init(application, ProtocolConfigProvider.getInstance().getProtocolConfig(application));
        // The modules are fetched only after init, and the same LiveSdk core from above is
        // attached to each.
        ProtoManager.getInstance().getLoginModule().watch(liveSdk);
        ProtoManager.getInstance().getSessionModule().watch(liveSdk);
        ProtoManager.getInstance().getServiceModule().addWatcher(liveSdk);

        YLog.kw(LOG_TAG, "[init] :IProtoMgr watched IProtoMgr");
        // 媒体初始化
        MediaEngineProvider.getInstance().getMediaEngine().init(application, protoConfig);
        MediaEngineProvider.getInstance().getMediaEngine().addLiveSdk(liveSdk);
        // The engine is handed to MediaManager only after init and addLiveSdk have run on it.
        MediaManager.getInstance().setMediaVideo(MediaEngineProvider.getInstance().getMediaEngine());
        YLog.kw(LOG_TAG, "[init] :IMediaVideoSDK instanced");

        // 播放SDK初始化
        String appName = VersionUtils.getInstance(application).getVersionName();
        // The version name goes in the app name slot, alongside the OS release, device model and
        // the log directory from SdkEnvironment.
        YYVideoLibMgr.instance().init(application, appName, "YOUR_APP_ID", Build.VERSION.RELEASE, Build.MODEL, SdkEnvironment.getInstance().getLogDir());
        VideoLibInfoImpl videoLibInfo = new VideoLibInfoImpl(application.getApplicationContext());
        YYVideoLibMgr.instance().setVideoInfoListener(videoLibInfo);
        // Turned on only after YYVideoLibMgr has been initialized and given its info listener.
        YVideoViewLayout.setUseYYVideoLib(true);
        YLog.kw(LOG_TAG, "[init] :YYVideoLibMgr instanced");

        ProtocolProcessor.Factory.getInstance().initialize();

        YLog.kw(LOG_TAG, "[init] :finish");
    }
}
