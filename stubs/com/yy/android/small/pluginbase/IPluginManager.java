// Stand-in for the plug-in framework: what the host hands a plug-in about its installation.
package com.yy.android.small.pluginbase;

public interface IPluginManager {

    /** The folder holding the native libraries of the plug-in with this id. */
    String getLibraryPath(String pluginId);
}
