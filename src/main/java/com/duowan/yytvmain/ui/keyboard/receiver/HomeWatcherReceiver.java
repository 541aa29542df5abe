/*
 * Reacts to the system-dialog-closing broadcast by reading its reason extra and, only for the two
 * reasons named below, asking the FloatActionController singleton to hide.
 */
package com.duowan.yytvmain.ui.keyboard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.yytvmain.ui.keyboard.FloatActionController;

/**
 * Watches the home and recent-apps keys (ACTION_CLOSE_SYSTEM_DIALOGS) and hides the floating key
 * window when the app leaves the screen: its keys only reach this app's own windows.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action the receiver may be registered for.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(KEY_REASON);
        // Comparing from the constants keeps a missing reason extra, which is null, from throwing.
        if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
            FloatActionController.getInstance().notifyHide();
        }
    }
}
