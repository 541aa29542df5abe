/*
 * Application class that boots AppBootstrap with itself as context, registers audience video
 * sampling, and reapplies screen scaling on configuration changes.
 */
package com.duowan.yytvmain;

import android.app.Application;
import android.content.res.Configuration;

import com.duowan.yytvmain.ui.live.audience.AudienceVideoSampling;

public class YYTVApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppBootstrap.createInstance(this).initialize();

        AudienceVideoSampling.getInstance().register();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reuses the instance created in onCreate.
        AppBootstrap.createInstance(this).adjustScreenScale(newConfig);
    }
}
