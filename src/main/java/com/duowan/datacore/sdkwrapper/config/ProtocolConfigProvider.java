/*
 * Builds ProtoConfig.InitParams lazily and caches them in a process-wide singleton. extraData is
 * assembled from the package manager, SdkEnvironment's log folder and HiidoManager's device id.
 * HiidoManager.initHiido should run before the first call, or the cached device id stays empty.
 */
package com.duowan.datacore.sdkwrapper.config;

import android.app.Application;
import android.content.pm.PackageManager;

import com.bratevik.base.ProtoConfig;
import com.duowan.datacore.sdkwrapper.statistic.HiidoManager;

import java.nio.charset.Charset;

import tv.yy.com.ylog.YLog;

/**
 * Builds the start-up parameters of the protocol and media SDKs once per process: the app's
 * package, version, SDK log folder and device id, as "key=value" lines in extraData.
 */
public class ProtocolConfigProvider {

    private static final String TAG = "ProtocolConfigProvider";

    private static final ProtocolConfigProvider INSTANCE = new ProtocolConfigProvider();

    private ProtoConfig.InitParams initParams;

    public static ProtocolConfigProvider getInstance() {
        return INSTANCE;
    }

    private ProtocolConfigProvider() {
    }

    /**
     * Synchronized, so concurrent first calls build the params only once. Later calls return the
     * cached object and ignore their application argument.
     */
    public synchronized ProtoConfig.InitParams getProtocolConfig(Application application) {
        if (initParams == null) {
            String version = "";
            try {
                // If the package lookup fails, version stays "" and the line reads "appVer=". A
                // null versionName would instead print "appVer=null".
                version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                YLog.error(TAG, "getProtocolConfig no package info " + e);
            }
            // The lines are joined with "\n" and have no trailing newline. The values are not
            // escaped, so a "\n" inside one would split it into two lines.
            String extra = "appName=" + application.getPackageName() + "\n"
                    + "appVer=" + version + "\n"
                    + "logDir=" + SdkEnvironment.getInstance().getLogDir() + "\n"
                    + "deviceId=" + HiidoManager.getDeviceId();
            initParams = new ProtoConfig.InitParams();
            initParams.extraData = extra.getBytes(Charset.forName("UTF-8"));
        }
        return initParams;
    }
}
