/*
 * Builds fixed external-storage paths for logs and downloads under a folder named after the app,
 * e.g. <external root>/yytv/logs.
 */
package com.duowan.framework.core;

import android.os.Environment;

import com.duowan.framework.BuildConfig;

import java.io.File;

public class AppDirs {
    public static class Paths {
        public static final String APP_NAME = BuildConfig.APP_NAME;

        public static final String statisticServerKey = "input_hiido_statistic_server";
        /**
         * Resolved once when Paths is loaded, so a later storage change won't update these
         * strings.
         */
        public static final String logDir = Environment.getExternalStorageDirectory() + File.separator + APP_NAME + File.separator + "logs";
        public static final String downloadDir = Environment.getExternalStorageDirectory() + File.separator + APP_NAME + File.separator + "download";
    }
}
