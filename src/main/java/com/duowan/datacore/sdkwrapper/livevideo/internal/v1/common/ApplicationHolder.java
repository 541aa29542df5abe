/*
 * Static slot for the Application; getApplication returns null until setApplication runs, and each
 * later call replaces the stored value.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}
