/*
 * Process-wide singleton holding SDK paths: a settable native-library folder, and a log folder
 * derived from AppDirs on each call.
 */
package com.duowan.datacore.sdkwrapper.config;

import com.duowan.framework.core.AppDirs;

import java.io.File;

/**
 * Where the vendor SDKs find their native libraries and write their logs.
 */
public class SdkEnvironment {

    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    /**
     * Folder of the native libraries; null when they come from the app's own library folder.
     */
    private volatile String libraryName;

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }

    private SdkEnvironment() {
    }

    /**
     * The field is volatile, so a value set on one thread is seen by readers on other threads.
     */
    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    /**
     * The SDK log folder, "sdklog" under the app's log folder (the crash report lists its files).
     */
    public String getLogDir() {
        // Rebuilt on every call, so it follows AppDirs.Paths.logDir. The folder is not created
        // here.
        return AppDirs.Paths.logDir + File.separator + "sdklog";
    }
}
