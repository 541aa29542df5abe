/*
 * Single-constant enum that the plugin manager drives through three calls. initialize boots
 * AppBootstrap via getInstance, passing this plugin's native library path. mainEntry routes an
 * intent action to the splash or main screen. terminate ends the app statistics flow.
 */
package com.duowan.yytvmain;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.duowan.framework.utils.StringUtils2;
import com.duowan.yytvmain.app.TerminalReportManager;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.android.small.pluginbase.IPluginManager;

import java.io.File;

import tv.yy.com.ylog.YLog;

public enum PluginEntryPoint implements IPluginEntryPoint {

    INSTANCE;

    private static final String TAG = "PluginEntryPoint";

    @Override
    public final void initialize(IPluginManager pluginManager) {
        String pluginId = BuildConfig.PLUGIN_ID;
        // With PLUGIN_ID "30", a returned library path of /data/lib becomes /data/lib/armeabi-v7a.
        String libPath = pluginManager.getLibraryPath(pluginId) + File.separator + "armeabi-v7a";

        /**
         * 用于初始化应用配置
         */
        AppBootstrap.getInstance()
                .setLibraryPath(libPath)
                .initialize();

    }

    @Override
    public final void mainEntry(Intent intent,@Nullable Activity activity,
                                @Nullable  ViewGroup container) {
        String action = intent.getAction();
        YLog.infoFormat(TAG, "main entry action: %s", action);
        // A null or unmatched action, or a null activity, does nothing beyond the log line above.
        if (action != null) {
            if (StringUtils2.isEqual(action, PluginActions.ACTION_TO_PLUGIN_SPLASH)) {
                if (activity != null) {
                    NavigationUtils.navToLaunch(activity);
                    YLog.info(TAG, "main entry action:ACTION_TO_PLUGIN_SPLASH to splash");
                }
            } else if(StringUtils2.isEqual(action, PluginActions.ACTION_START_MAIN_PLUGIN)) {
                if (activity != null) {
                    NavigationUtils.navToMain(activity);
                    YLog.info(TAG, "main entry action:ACTION_START_MAIN_PLUGIN to main");
                }
            }
        }
    }

    @Override
    public final void terminate(IPluginManager iPluginManager) {
        // Ends the statistics flow that AppBootstrap's background thread starts.
        TerminalReportManager.getInstance().endAppStatistic();
    }

}
