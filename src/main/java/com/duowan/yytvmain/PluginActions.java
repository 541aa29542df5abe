/*
 * Intent action names that PluginEntryPoint.mainEntry matches to open the splash or main screen.
 */
package com.duowan.yytvmain;

public class PluginActions {

    public static final String ACTION_TO_PLUGIN_SPLASH = "ACTION_TO_PLUGIN_SPLASH";
    public static final String ACTION_START_MAIN_PLUGIN = "ACTION_START_MAIN_PLUGIN";
}
