// Stand-in for the video player's GL check (com.yy.videoplayer.decoder.GLVersionUtils): reads the
// OpenGL ES version the device reports.
package com.yy.videoplayer.decoder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GLVersionUtils {

    private static int glEsVersion;

    public static void holdGLVersion(Context context) {
        ActivityManager manager = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        ConfigurationInfo info = manager != null ? manager.getDeviceConfigurationInfo() : null;
        glEsVersion = info != null ? info.reqGlEsVersion : 0;
    }

    public static boolean isGLES20Supported() {
        return glEsVersion >= 0x20000;
    }
}
