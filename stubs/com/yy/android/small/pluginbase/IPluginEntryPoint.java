// Stand-in for the plug-in framework: what a plug-in gives its host. The host calls initialize once,
// mainEntry for each launch intent, then terminate.
package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface IPluginEntryPoint {

    void initialize(IPluginManager pluginManager);

    void mainEntry(Intent intent, Activity activity, ViewGroup container);

    void terminate(IPluginManager pluginManager);
}
