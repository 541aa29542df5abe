/*
 * Builds the two protocol service contexts at startup from the YypEnvSetting feature. Each
 * DefaultServiceApp gets a service name, a port and the LiveSdk core. The first also creates the
 * ServiceCoreManager for DefaultServiceCoreFactory, and the second is registered with it
 * afterwards. The static fields keep both for other classes, such as ProtocolRegistry's mapper.
 * Two nested YypEnvSetting subclasses supply test and production port pairs.
 */
package com.duowan.yytvmain.config;

import android.app.Application;

import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.datacore.yyprotocol.v2.DefaultServiceApp;
import com.duowan.datacore.yyprotocol.v2.DefaultServiceCoreFactory;
import com.duowan.datacore.yyprotocol.v2.ServiceCoreManager;
import com.duowan.datacore.yyprotocol.v2.ProtocolContext;
import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.setting.YypEnvSetting;
import com.yy.mobile.LiveSdk;

import tv.yy.com.ylog.YLog;

/**
 * 服务器环境配置
 */
public final class ServerConfig {
    private static final String TAG = "MobileYYPServers";

    public static ProtocolContext primaryServer = null;
    public static ProtocolContext backupServer = null;

    public static void init(Application app) {
        YLog.info(TAG, "[MobileYYPServers] :init start");

        LiveSdk sdk = LiveVideoManager.getInstance().getCore();

        // 1.根据环境配置，启动第一台 yyp 服务器
        int envId = FeatureManager.getFeature(YypEnvSetting.class).getSecondaryPort();
        String evnName = FeatureManager.getFeature(YypEnvSetting.class).getServiceName();
        // The primary server pairs the secondary port with the service name, and the backup pairs
        // the primary port with the broadcast service name; e.g. with TestServerEnv the primary
        // gets 15013 and the backup 15029.
        primaryServer = new DefaultServiceApp(evnName, envId, sdk);
        YLog.infoFormat(TAG, "[MobileYYPServers] :init running, evnId=%s, serName=%s", new Object[]{envId, evnName});

        // 注册消息路由器工厂，把yyp服务器注册给工厂
        ServiceCoreManager.getInstance(DefaultServiceCoreFactory.class, primaryServer);


        // 2.根据环境配置，启动第二台 yyp 服务器
        int evnId2 = FeatureManager.getFeature(YypEnvSetting.class).getPrimaryPort();
        String evnName2 = FeatureManager.getFeature(YypEnvSetting.class).getBroadcastServiceName();
        backupServer = new DefaultServiceApp(evnName2, evnId2, sdk);
        // 把yyp服务器注册给工厂
        ServiceCoreManager.register(backupServer);

        YLog.infoFormat(TAG, "[MobileYYPServers] :init finish, evnId=%s, serName=%s", new Object[]{evnId2, evnName2});
    }

    /**
     * 测试环境
     */
    @BooleanValue(value = true)
    public static class TestServerEnv extends YypEnvSetting {
        /**
         * Only the ports are overridden here; both service names come from YypEnvSetting.
         */
        @Override
        public int getPrimaryPort() {
            return 15029;
        }
        @Override
        public int getSecondaryPort() {
            return 15013;
        }

    }
    /**
     * 生产环境
     */
    @BooleanValue(value = false)
    public static class ProdServerEnv extends YypEnvSetting {
        @Override
        public int getPrimaryPort() {
            return 60074;
        }
        @Override
        public int getSecondaryPort() {
            return 60035;
        }
    }

}
