// Stand-in for the plug-in framework: a plug-in runs inside the host's process, and getContext()
// gives the host process's Application.
package com.yy.android.small;

import android.app.ActivityThread;
import android.app.Application;

public final class Small {

    private Small() {
    }

    public static Application getContext() {
        return ActivityThread.currentApplication();
    }
}
